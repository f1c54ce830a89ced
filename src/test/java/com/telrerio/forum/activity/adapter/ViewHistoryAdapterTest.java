/*
 * Checks the browse history end to end: viewing posts and a pai writes rows to the local history
 * table, the history screen lists them, and its row actions open, remove or clear entries. The
 * view helper opens a screen and then waits for the table. This waiting lets the test assert an
 * exact stored order afterwards. The stored helper reads the table directly, so each UI action can
 * be checked against what was actually kept.
 */
package com.telrerio.forum.activity.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.PostActivity;
import com.telrerio.forum.activity.My.ViewHistoryActivity;
import com.telrerio.forum.activity.Pai.PaiDetailActivity;
import com.wangjing.dbhelper.model.ViewHistoryItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.db.CityDbManager;
import forum.server.ForumServer;

/**
 * Browse history: opening a post and a pai records them; the My tab's row opens the history
 * (ViewHistoryActivity with ViewHistoryAdapter), where a row opens its item, a long press removes
 * it and "清空" clears all.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewHistoryAdapterTest {

    /**
     * Lists each stored row as "type:side_id" in the query builder's order. The assertions show
     * this order is oldest first, with the newest view last.
     */
    private static List<String> stored() {
        List<String> rows = new ArrayList<>();
        for (ViewHistoryItemEntity item : CityDbManager.getInstance().getViewHistoryQueryBuilder().list()) {
            rows.add(item.getType() + ":" + item.getSide_id());
        }
        return rows;
    }

    /** Opens the screen as its caller does, and waits until the view is recorded as the newest row. */
    private static void view(Class<? extends Activity> screen, String extra, String id) throws Exception {
        // Posts are recorded with type 1 and any other screen with type 0. For example,
        // PostActivity with id "201" gives "1:201", and PaiDetailActivity with id "201" gives
        // "0:201".
        final String row = (screen == PostActivity.class ? 1 : 0) + ":" + id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, id);
        Robolectric.buildActivity(screen, intent).setup();
        // Waits until the row is the last one stored. This covers both a new row and a repeat view
        // that moves an existing row to the end.
        ForumTestSupport.waitUntil(() -> stored().indexOf(row) == stored().size() - 1);
    }

    /**
     * Taps "确定" in the latest dialog, so it must follow the action that opened that dialog.
     */
    private static void confirm() {
        ForumTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void viewedPostsAndPaiAreListedNewestFirstAndOneCanBeOpenedRemovedOrAllCleared() throws Exception {
        // a post with the number of a pai
        JSONObject thread = new JSONObject();
        // This thread gives post 201 a title, author and reply count that the history row can show
        // next to pai 201.
        thread.put("tid", 201);
        thread.put("uid", 2);
        thread.put("title", "二〇一号帖子");
        thread.put("replies", 4);
        thread.put("postdate", "2024-05-06 08:00");
        ForumServer.store().getJSONArray("threads").add(thread);
        view(PostActivity.class, "tid", "1");
        view(PostActivity.class, "tid", "201");
        view(PaiDetailActivity.class, "id", "201");
        view(PostActivity.class, "tid", "1");
        // Post 1 was viewed twice but has one row, moved to the end. Post 201 and pai 201 share
        // the id 201 but differ in type, so both stay.
        assertEquals(Arrays.asList("1:201", "0:201", "1:1"), stored());

        // The screen lists the stored rows in reverse, newest first: post 1, then pai 201, then
        // post 201.
        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class, ForumTestSupport.tapMyTabRow("浏览历史")).setup().get();
        final RecyclerView list = history.findViewById(R.id.rv_list);
        // Each inner list holds one row's visible texts in order. The pai row carries one more
        // number than the post rows.
        assertEquals(Arrays.asList(
                Arrays.asList("周末去哪儿玩？推荐几个好地方", "test", "2024-05-01 09:00", "12"),
                Arrays.asList("圈子动态内容 1", "用户2", "2024-05-01 10:00", "1", "2"),
                Arrays.asList("二〇一号帖子", "小明", "2024-05-06 08:00", "4")), ForumTestSupport.rowTexts(list));

        // Position 1 is the pai row. Its click starts PaiDetailActivity with the id passed as the
        // string "201".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pai = shadowOf(history).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), pai.getComponent().getClassName());
        assertEquals("201", pai.getStringExtra("id"));

        // removing the post 201 keeps the pai 201
        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        // The long press asks for confirmation before removing the row.
        confirm();
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Only the type-1 row for 201 is gone, so matching on id alone would have removed both.
        assertEquals(Arrays.asList("0:201", "1:1"), stored());

        // "清空" also asks for confirmation, and afterwards both the adapter and the table must be
        // empty.
        ForumTestSupport.clickText(history.getWindow().getDecorView(), "清空");
        confirm();
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, stored().size());
    }
}
