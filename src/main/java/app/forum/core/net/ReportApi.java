/*
 * Builds one POST per kind of reported content, each to its own admin path with the content id
 * and, for all but the pai post, the author's uid. Every report goes through one shared sender,
 * which runs the request and toasts either the server's own text on success or a fixed failure
 * message on error.
 */
package app.forum.core.net;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Reports content to the site's moderators and toasts the server's answer.
 */
public class ReportApi {

    /**
     * tid names the thread and authorId its poster, sent under the key "uid" like the other
     * reports.
     */
    public static void reportThread(Context context, int tid, int authorId) {
        send(context, HttpRequest.post(ApiPaths.admin_thread).param("tid", tid).param("uid", authorId));
    }

    /** Reports a thread reply. */
    public static void reportReply(Context context, int id, int uid) {
        send(context, HttpRequest.post(ApiPaths.admin_thread_reply).param("id", id).param("uid", uid));
    }

    /** Reports a classified info. */
    public static void reportClassify(Context context, int id, int uid) {
        send(context, HttpRequest.post(ApiPaths.fenlei_deal).param("id", id).param("uid", uid));
    }

    /** Reports a pai post. */
    public static void reportPai(Context context, int id) {
        // Only the id is sent; the pai report carries no user.
        send(context, HttpRequest.post(ApiPaths.admin_side).param("id", id));
    }

    /** Reports a user's reply on a pai post. */
    public static void reportUserPai(Context context, int id, int uid) {
        send(context, HttpRequest.post(ApiPaths.admin_side_reply).param("id", id).param("uid", uid));
    }

    private static void send(final Context context, HttpRequest request) {
        request.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                // The toast shows the reply's "text" field, so its wording comes from the server.
                Toast.makeText(context, reply.getString("text"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                // Any failed request, whatever the cause, shows the same fixed message.
                Toast.makeText(context, "举报失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
