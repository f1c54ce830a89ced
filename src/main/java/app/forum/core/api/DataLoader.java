package app.forum.core.api;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Home and site requests: privacy policy, base settings, activities, topics. The type parameter
 * names the reply callers expect; the reply is parsed into the callback's own type.
 */
public class DataLoader<T> {

    public void requestPrivacyPolicy(JsonCallback<?> callback) {
        HttpRequest.get(ApiPaths.home_privacy_policy).execute(callback);
    }

    /** The site's base settings (login status, search, JS bundle, open/closed site ...). */
    public void requestBaseSetting(JsonCallback<?> callback) {
        // The base settings come from the login-status path.
        HttpRequest.get(ApiPaths.user_is_login).execute(callback);
    }

    /** One page (from 1) of the site's activities. */
    public void getActivityList(int page, JsonCallback<?> callback) {
        HttpRequest.get(ApiPaths.home_activities).param("page", page).execute(callback);
    }

    /** One page of a special topic's list for a tag, after lastTime (0 for the first page). */
    public void load(int colId, int tagId, int page, int lastTime, JsonCallback<?> callback) {
        // colId goes to the server as "sid"; a lastTime of 0 asks for the first page.
        HttpRequest.get(ApiPaths.subject_new_index)
                .param("sid", colId)
                .param("tag_id", tagId)
                .param("page", page)
                .param("last_time", lastTime)
                .execute(callback);
    }

    /** One page of a topic's newest posts. */
    public void requestHomeTopic(int colId, int page, JsonCallback<?> callback) {
        // colId goes to the server as "id".
        HttpRequest.get(ApiPaths.side_topic_new_list).param("id", colId).param("page", page).execute(callback);
    }
}
