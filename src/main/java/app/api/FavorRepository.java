package app.api;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Forum and thread requests: collect, delete, publish setup. The type parameter names the reply
 * callers expect; the reply is parsed into the callback's own type.
 */
public class FavorRepository<T> {

    /** The publish setup (sort types) of forum fid. */
    public void requestForumInit(String fid, JsonCallback<?> callback) {
        // The reply is parsed into the callback's type, whatever T the repository was made with.
        HttpRequest.get(ApiPaths.forum_forum_info).param("fid", fid).execute(callback);
    }

    /** Collects (favor 1) or uncollects (favor 0) the sub-forum fid. */
    public void collectSubForum(String fid, int favor, JsonCallback<?> callback) {
        // Same parameters as collectForum; only the path differs for a sub-forum.
        HttpRequest.post(ApiPaths.forum_collect_forum_alt).param("fid", fid).param("is_collect", favor).execute(callback);
    }

    /** Collects (favor 1) or uncollects (favor 0) the forum fid. */
    public void collectForum(String fid, int favor, JsonCallback<?> callback) {
        HttpRequest.post(ApiPaths.forum_collect_forum).param("fid", fid).param("is_collect", favor).execute(callback);
    }

    /** Collects (1) or uncollects (0) the thread tid. */
    public void collectPost(int tid, int isCollect, JsonCallback<?> callback) {
        // tid is an int here but a String in deleteTopic; both go out under the same parameter
        // name.
        HttpRequest.post(ApiPaths.forum_collect_thread).param("tid", tid).param("is_collect", isCollect).execute(callback);
    }

    /** Deletes the user's own thread tid of forum fid. */
    public void deleteTopic(String tid, String fid, JsonCallback<?> callback) {
        // The forum id is sent along with the thread id.
        HttpRequest.post(ApiPaths.forum_delete_my_thread).param("tid", tid).param("fid", fid).execute(callback);
    }
}
