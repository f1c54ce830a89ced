package app.forum.core.api;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Pai ("side") requests: replies, likes, topics, delete and collect. The type parameter names the
 * reply callers expect; the reply is parsed into the callback's own type.
 */
public class DataLoader2<T> {

    /** One page of a pai post's replies. */
    public void getReplyList(String id, int page, int cursor, int lastId, JsonCallback<?> callback) {
        // page, cursor and lastId are all sent on every call.
        HttpRequest.get(ApiPaths.side_reply_list)
                .param("id", id)
                .param("page", page)
                .param("cursor", cursor)
                .param("last_id", lastId)
                .execute(callback);
    }

    /** Deletes reply id of the user uid. */
    public void deleteReply(int id, int uid, JsonCallback<?> callback) {
        // Sent with both the reply id and its author's uid.
        HttpRequest.post(ApiPaths.side_delete_reply).param("id", id).param("uid", uid).execute(callback);
    }

    /** Likes the item id of the given type. */
    public void request(String id, int type, JsonCallback<?> callback) {
        // Sends no is_lost, unlike requestLike.
        HttpRequest.post(ApiPaths.side_like).param("id", id).param("type", type).execute(callback);
    }

    /** Likes the item id of the given type, or takes the like back when isLost. */
    public void requestLike(String id, boolean isLost, int type, JsonCallback<?> callback) {
        // isLost goes as 1 or 0.
        HttpRequest.post(ApiPaths.side_like)
                .param("id", id)
                .param("type", type)
                .param("is_lost", isLost ? 1 : 0)
                .execute(callback);
    }

    /** Follows or unfollows a pai topic. */
    public void followTopic(String topicId, JsonCallback<?> callback) {
        // No flag is sent, so one call serves both follow and unfollow.
        HttpRequest.post(ApiPaths.side_follow_topic).param("id", topicId).execute(callback);
    }

    public void deleteThread(int id, JsonCallback<?> callback) {
        // Deletes the pai post id.
        HttpRequest.post(ApiPaths.side_delete).param("id", id).execute(callback);
    }

    /** Collects or uncollects a pai post. */
    public void collectTopic(String id, JsonCallback<?> callback) {
        // No flag is sent, so one call serves both collect and uncollect.
        HttpRequest.post(ApiPaths.side_collect).param("id", id).execute(callback);
    }
}
