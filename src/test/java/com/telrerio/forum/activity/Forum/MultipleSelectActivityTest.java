package com.telrerio.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.forum.MultiLevelEntity;
import com.telrerio.forum.entity.forum.SortTypeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.event.MultiSelectEvent;

/**
 * A multiple-choice field of a post (MultipleSelectActivity with MU_SELECT, SELECTED, MAX_CHOICE); the choice
 * goes back on the app bus. No line of the program opens this screen yet; it is opened here as its code reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleSelectActivityTest {

    /** Hears what the screen sends back. */
    public static class Listener {
        public MultiSelectEvent committed;

        public void onEvent(MultiSelectEvent event) {
            if ("mu_commite".equals(event.getType())) {
                committed = event;
            }
        }
    }

    private static MultiLevelEntity option(String id, String content) {
        MultiLevelEntity option = new MultiLevelEntity();
        option.setOptionid(id);
        option.setContent(content);
        return option;
    }

    @Test
    public void theChosenOptionsUpToTheLimitGoBackAndAChosenOneCanBeUnchosenAtTheLimit() {
        SortTypeEntity.DataBean field = new SortTypeEntity.DataBean();
        field.setKindid(5);
        field.setSelect(new ArrayList<>(Arrays.asList(option("1", "停车位"), option("2", "电梯"), option("3", "阳台"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleSelectActivity.class)
                .putExtra("MU_SELECT", field)
                .putStringArrayListExtra("SELECTED", new ArrayList<>(Arrays.asList("电梯")))
                .putExtra("MAX_CHOICE", 2);
        MultipleSelectActivity activity = Robolectric.buildActivity(MultipleSelectActivity.class, intent).setup().get();
        Listener listener = new Listener();
        MyApplication.getBus().register(listener);
        View list = activity.findViewById(R.id.rv_content);
        assertTrue(activity.findViewById(R.id.tv_forum_publish).isEnabled());

        ForumTestSupport.clickText(list, "停车位");
        ForumTestSupport.clickText(list, "阳台");
        assertEquals("最多选择2个", ShadowToast.getTextOfLatestToast());
        // at the limit, a chosen option can still be unchosen, and then another chosen
        ForumTestSupport.clickText(list, "电梯");
        ForumTestSupport.clickText(list, "阳台");

        activity.findViewById(R.id.tv_forum_publish).performClick();
        // lets ButterKnife's tap guard open again
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("停车位", "阳台"), listener.committed.getContents());
        assertEquals(Arrays.asList("1", "3"), listener.committed.getOptionIds());
        assertEquals(5, listener.committed.getKindId());
        assertTrue(activity.isFinishing());
        MyApplication.getBus().unregister(listener);
    }
}
