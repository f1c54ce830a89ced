package com.telrerio.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import forum.server.ForumServer;

/**
 * A several-options field of a post type on the publish screen (reached from the forum tab's publish button): the
 * field opens MultipleSelectActivity with MU_SELECT, SELECTED and MAX_CHOICE; the options chosen up to the limit
 * come back to the field.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleSelectActivityTest {

    /**
     * The option's text sits directly in its row, so the row's tick icon is read through the
     * text's parent.
     */
    static boolean ticked(View list, String option) {
        return ((View) ForumTestSupport.findText(list, option).getParent()).findViewById(R.id.iv_select).getVisibility() == View.VISIBLE;
    }

    /** The field 配套 of the publish screen opens its options. */
    static MultipleSelectActivity openField(ForumPublishActivity editor) {
        // The field is opened twice in a test, so the guard must let the second click through.
        ForumTestSupport.passTheDoubleTapGuard();
        ForumTestSupport.clickText(editor.getWindow().getDecorView(), "配套");
        return ForumTestSupport.openNext(editor, MultipleSelectActivity.class);
    }

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.login(1, "test");
    }

    @Test
    public void theOptionsChosenUpToTheLimitFillTheFieldAndAreTickedWhenItIsOpenedAgain() throws Exception {
        // Forum 0 is the forum tab's board. With a single type, SelectTypeActivity skips its list.
        JSONObject board = ForumServer.store().getJSONArray("forums").getJSONObject(0);
        board.put("type", "1");
        // Kind type 2 is a several-options field, and max 2 is sent to the picker as MAX_CHOICE.
        board.put("sort", JSON.parseObject("{types:[{typeid:3,typename:'出租',kinds:[{kindid:7,title:'配套',type:2,max:2,select:["
                + "{content:'停车位',optionid:'1'},{content:'电梯',optionid:'2'},{content:'阳台',optionid:'3'}]}]}]}"));
        // the forum tab's publish button; its board's one post type goes straight on to the publish screen
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = main.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitForText(tabs, "论坛");
        ForumTestSupport.clickText(tabs, "论坛");
        ForumTestSupport.waitUntil(() -> tabs.getCurrentFragment().getView() != null);
        tabs.getCurrentFragment().getView().findViewById(R.id.tv_plate_publish).performClick();
        SelectTypeActivity types = ForumTestSupport.openNext(main, SelectTypeActivity.class);
        ForumTestSupport.waitUntil(types::isFinishing);
        ForumPublishActivity editor = ForumTestSupport.openNext(types, ForumPublishActivity.class);

        MultipleSelectActivity options = openField(editor);
        View list = options.findViewById(R.id.rv_content);
        ForumTestSupport.waitForText(list, "阳台");
        ForumTestSupport.clickText(list, "停车位");
        ForumTestSupport.clickText(list, "电梯");
        ForumTestSupport.clickText(list, "阳台");
        // A third choice at the limit only shows this toast and leaves the option unticked.
        assertEquals("最多选择2个", ShadowToast.getTextOfLatestToast());
        assertTrue(ticked(list, "停车位") && ticked(list, "电梯") && !ticked(list, "阳台"));
        // at the limit, a chosen option can still be unchosen, and then another chosen
        ForumTestSupport.clickText(list, "电梯");
        // Unticking 电梯 frees a place, so 阳台 can be chosen.
        ForumTestSupport.clickText(list, "阳台");
        options.findViewById(R.id.tv_forum_publish).performClick();
        assertTrue(options.isFinishing());
        // The chosen options come back joined with 、.
        ForumTestSupport.waitForText(editor.getWindow().getDecorView(), "停车位、阳台");

        MultipleSelectActivity again = openField(editor);
        View shown = again.findViewById(R.id.rv_content);
        ForumTestSupport.waitForText(shown, "阳台");
        // The reopened picker receives the earlier choices as SELECTED and shows them ticked.
        assertTrue(ticked(shown, "停车位") && !ticked(shown, "电梯") && ticked(shown, "阳台"));
    }
}
