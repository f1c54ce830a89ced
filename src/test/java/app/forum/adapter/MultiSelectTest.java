package app.forum.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.MultipleSelectActivity;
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
import java.util.List;

import app.event.MultiSelectEvent;

/** J13: picking up to N options of a post's category (MultipleSelectActivity with MultiSelectAdapter). */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectTest {

    /** Hears what the screen hands back on the app's bus. */
    public static class Receiver {
        public final List<MultiSelectEvent> events = new ArrayList<>();

        public void onEvent(MultiSelectEvent event) {
            events.add(event);
        }
    }

    static boolean ticked(View list, String option) {
        return ((View) ForumTestSupport.findText(list, option).getParent()).findViewById(R.id.iv_select).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aThirdOptionIsRefusedWithATipUntilOneIsTakenBackAndTheChoiceIsHandedBack() throws Exception {
        SortTypeEntity.DataBean sort = new SortTypeEntity.DataBean();
        List<MultiLevelEntity> options = new ArrayList<>();
        for (String name : new String[]{"整租", "合租", "短租"}) {
            MultiLevelEntity option = new MultiLevelEntity();
            option.setContent(name);
            option.setOptionid("id-" + name);
            options.add(option);
        }
        sort.setSelect(options);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleSelectActivity.class);
        intent.putExtra("MU_SELECT", sort);
        intent.putExtra("MAX_CHOICE", 2);
        MultipleSelectActivity activity = Robolectric.buildActivity(MultipleSelectActivity.class, intent).setup().get();
        Receiver receiver = new Receiver();
        MyApplication.getBus().register(receiver);
        final View list = activity.findViewById(R.id.rv_content);
        ForumTestSupport.waitForText(list, "短租");

        ForumTestSupport.clickText(list, "整租");
        ForumTestSupport.clickText(list, "合租");
        ForumTestSupport.clickText(list, "短租");
        assertEquals("最多选择2个", ShadowToast.getTextOfLatestToast());
        assertTrue(ticked(list, "整租") && ticked(list, "合租") && !ticked(list, "短租"));

        ForumTestSupport.clickText(list, "整租");
        ForumTestSupport.clickText(list, "短租");
        assertTrue(!ticked(list, "整租") && ticked(list, "合租") && ticked(list, "短租"));

        activity.findViewById(R.id.tv_forum_publish).performClick();
        MultiSelectEvent chosen = receiver.events.get(receiver.events.size() - 1);
        assertEquals("mu_commite", chosen.getType());
        assertEquals(Arrays.asList("合租", "短租"), chosen.getContents());
        assertEquals(Arrays.asList("id-合租", "id-短租"), chosen.getOptionIds());
        assertTrue(activity.isFinishing());
    }
}
