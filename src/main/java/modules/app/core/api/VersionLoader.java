package modules.app.core.api;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * The app-update check. The type parameter names the reply callers expect; the reply is parsed
 * into the callback's own type.
 */
public class VersionLoader<T> {

    /** Asks for the newest version (url, content, version_name) for this app build. */
    public void checkVersion(String type, String versionName, String versionCode, JsonCallback<?> callback) {
        // All three values go in as strings; a null would be sent as "null" by param().
        HttpRequest.get(ApiPaths.site_update_remote)
                .param("type", type)
                .param("version_name", versionName)
                .param("version_code", versionCode)
                .execute(callback);
    }
}
