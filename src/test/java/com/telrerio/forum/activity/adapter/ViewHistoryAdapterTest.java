package com.telrerio.forum.activity.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.greendao.ViewHistoryItemEntityDao;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.PostActivity;
import com.telrerio.forum.activity.Pai.PaiDetailActivity;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.ViewHistoryItemEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.db.CityDbManager;

/** Browse history: no screen of the build hosts ViewHistoryAdapter, so it is driven directly over the local database. */
@RunWith(RobolectricTestRunner.class)
public class ViewHistoryAdapterTest {
    private Activity activity;
    private RecyclerView list;
    private ViewHistoryAdapter adapter;

    @Before
    public void setUp() throws Exception {
        ViewHistoryItemEntityDao dao = DbManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getViewHistoryItemEntityDao();
        dao.insert(new ViewHistoryItemEntity(null, 11, 1, "周末去哪儿玩", "test", "1小时前", 3, 5));
        dao.insert(new ViewHistoryItemEntity(null, 12, 0, "晒晒今天的晚霞", "小明", "昨天", -1, 0));
        // a pai with the same number as the post
        dao.insert(new ViewHistoryItemEntity(null, 11, 0, "路边的小猫", "test", "前天", 1, 1));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ViewHistoryAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setItems(CityDbManager.getInstance().getViewHistoryQueryBuilder().list());
        ForumTestSupport.waitUntil(() -> list.getChildCount() == 3);
    }

    private String text(int row, int id) {
        TextView view = list.getChildAt(row).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static List<Integer> storedSideIds() {
        List<Integer> ids = new ArrayList<>();
        for (ViewHistoryItemEntity item : CityDbManager.getInstance().getViewHistoryQueryBuilder().list()) {
            ids.add(item.getSide_id());
        }
        return ids;
    }

    @Test
    public void theRowsComeFromTheDatabaseAndATapOpensThePostOrThePai() {
        assertEquals("周末去哪儿玩", text(0, R.id.content));
        assertEquals("test", text(0, R.id.user_name));
        assertEquals("1小时前", text(0, R.id.time));
        assertEquals("3", text(0, R.id.num_like));
        assertEquals("5", text(0, R.id.num_comment));
        // a like count of -1 hides the likes
        assertEquals(null, text(1, R.id.num_like));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(0).findViewById(R.id.container).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("11", post.getStringExtra("tid"));
        list.getChildAt(1).findViewById(R.id.container).performClick();
        Intent pai = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), pai.getComponent().getClassName());
        assertEquals("12", pai.getStringExtra("id"));
    }

    @Test
    public void removingOneAndClearingAllChangeTheDatabaseAndTheList() throws Exception {
        // removing the post 11 keeps the pai 11
        adapter.removeItem(0);
        ForumTestSupport.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("晒晒今天的晚霞", text(0, R.id.content));
        assertEquals(Arrays.asList(12, 11), storedSideIds());

        adapter.clearHistory();
        ForumTestSupport.waitUntil(() -> list.getChildCount() == 0);
        assertEquals(0, storedSideIds().size());
    }
}
