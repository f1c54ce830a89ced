package app.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.activity.Chat.JoinGroupConfirmActivity;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Starts joining a chat group: asks the server whether the user can still join (group/can-add);
 * if so, the join confirmation screen opens, else the group is full.
 */
public class JoinRequestHelper {

    /** Told that the group can take no more members. */
    public interface Callback {
        void onFull();
    }

    public static void joinGroup(final Context context, final int gid, String eid, String name, String cover, final Callback callback) {
        // Asks only by gid, before any confirm screen opens.
        HttpRequest.get(ApiPaths.group_can_add).param("gid", gid).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                // A null reply or any non-zero ret is reported as full, whatever the server's
                // reason.
                if (reply != null && reply.getIntValue("ret") == 0) {
                    // The context must be an Activity, because no NEW_TASK flag is added here.
                    Intent intent = new Intent(context, JoinGroupConfirmActivity.class);
                    intent.putExtra("gid", gid);
                    context.startActivity(intent);
                } else {
                    callback.onFull();
                }
            }
        });
    }
}
