package app.util;

import com.alibaba.fastjson.JSONObject;
import com.wangjing.dbhelper.model.ViewHistoryItemEntity;

import app.common.db.CityDbManager;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * The browse history that ViewHistoryAdapter shows: a view of a post (by tid) or a pai (by id) is
 * recorded as the server has the item, one row per item, the latest view last.
 */
public class ViewHistory {
    /** The row types that ViewHistoryAdapter opens: 0 a pai, 1 a post. */
    public static final int TYPE_PAI = 0;
    public static final int TYPE_POST = 1;

    public static void record(final int type, String id) {
        // Only TYPE_POST reads the thread endpoint by tid. Every other type goes to the pai
        // endpoint by id.
        HttpRequest request = type == TYPE_POST ? HttpRequest.get(ApiPaths.wap_view_thread_advance).param("tid", id)
                : HttpRequest.get(ApiPaths.side_view).param("id", id);
        // The row is built from the server's copy of the item, not from what the caller showed.
        request.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                JSONObject item = reply.getJSONObject("data");
                // Nothing is saved when the server refuses or sends no data.
                if (reply.getIntValue("ret") != 0 || item == null) {
                    return;
                }
                // a post has no like count: -1 hides it
                CityDbManager.getInstance().saveViewHistory(type == TYPE_POST
                        ? new ViewHistoryItemEntity(null, item.getIntValue("tid"), type, item.getString("title"),
                        item.getString("author"), item.getString("postdate"), -1, item.getIntValue("replies"))
                        : new ViewHistoryItemEntity(null, item.getIntValue("id"), type, item.getString("content"),
                        item.getString("nickname"), item.getString("created_at"), item.getIntValue("like_num"), item.getIntValue("reply_num")));
            }
        });
    }
}
