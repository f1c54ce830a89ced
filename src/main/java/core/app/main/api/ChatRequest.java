package core.app.main.api;

import app.network.api.ApiPaths;
import core.app.main.callback.ResponseCallback;
import lib.http.request.HttpRequest;

/**
 * Contacts request. The type parameter names the reply callers expect; the reply is parsed into the
 * callback's own type.
 */
public class ChatRequest<T> {

    /** The user's contacts. */
    public void getAllContacts(ResponseCallback<?> callback) {
        // A GET with no parameters. The reply or the error goes to callback, parsed into the
        // callback's type.
        HttpRequest.get(ApiPaths.user_contacts).execute(callback);
    }
}
