package com.telrerio.forum.fragment.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.NoDataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J13: the empty-list row. No screen creates NoDataAdapter, so it is driven directly in a module list. */
@RunWith(RobolectricTestRunner.class)
public class NoDataAdapterTest {

    @Test
    public void theRowShowsTheEntitysMessageOrTheDefaultWithoutOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        DelegateAdapter host = new DelegateAdapter(layoutManager);
        list.setAdapter(host);
        activity.setContentView(list);

        NoDataEntity entity = new NoDataEntity();
        entity.setText("这里还没有内容");
        host.setAdapters(Arrays.<DelegateAdapter.Adapter>asList(new NoDataAdapter(activity, entity), new NoDataAdapter(activity, null)));
        host.notifyDataSetChanged();
        ForumTestSupport.waitUntil(() -> list.getChildCount() == 2);

        assertEquals(Arrays.asList("这里还没有内容", activity.getString(R.string.no_data)), ForumTestSupport.visibleTexts(list));
    }
}
