/*
 * Robolectric tests for the emoji panel of the pai publish screen. openPublishScreen logs in,
 * launches the main tab, drains the activities that launch started, then follows the publish link
 * and builds PaiPublishActivity from the intent it produced. The tests tap the 表情 button, let the
 * main looper run so the pager's fragments attach, and check the page sizes and what taps on each
 * grid write into the input.
 */
package app.pai.emoji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Pai.PaiPublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.util.ChatNavigator;
import app.util.DensityUtils;

/** The emoji panel of the pai publish screen: the pages of the emoji table (ForumPagerAdapter → EmojiFragment). */
@RunWith(RobolectricTestRunner.class)
public class EmojiFragmentTest {

    /** The pai publish screen, as the circle tab's publish button opens it (its link). */
    public static PaiPublishActivity openPublish() {
        return openPublishScreen().get();
    }

    private static ActivityController<PaiPublishActivity> openPublishScreen() {
        ForumTestSupport.login(1, "test");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Each call pops one started intent; the empty loop discards all of them so the intent
        // read below is the one the link opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the launch itself started
        }
        DensityUtils.openDirect(main, ChatNavigator.withScheme("://paipublishvideo"), true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PaiPublishActivity.class, intent).setup();
    }

    private static void tap(GridView grid, int position) {
        // Passes the child at that position, and the position again as the id, which fires the
        // grid's item-click listener.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void tappingEmojisTypesThemIntoTheInputAndTheDeleteKeyRemovesTheLastWhole() {
        PaiPublishActivity activity = openPublish();
        ForumTestSupport.clickText(activity.getWindow().getDecorView(), "表情");
        ViewPager pager = activity.emojiPager;
        // Runs the posted work so the pager's fragments exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        EmojiFragment page = (EmojiFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The first page shows 20 emojis with the delete key at position 20; with 4 more on the
        // second page, the table holds 24.
        assertEquals("twenty emojis and the delete key", 21, page.gridView.getAdapter().getCount());
        tap(page.gridView, 0);
        tap(page.gridView, 2);
        EditText input = activity.findViewById(R.id.pai_publish_et_input);
        assertEquals("[微笑][色]", input.getText().toString());
        // The delete key removes the whole [色] token, not just its last character.
        tap(page.gridView, 20);
        assertEquals("[微笑]", input.getText().toString());

        // the second page holds the four left and the delete key
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        EmojiFragment second = (EmojiFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals(5, second.gridView.getAdapter().getCount());
        // Position 3 is the last of the four emojis on the second page, appended after the
        // remaining [微笑].
        tap(second.gridView, 3);
        assertEquals("[微笑][傲慢]", input.getText().toString());
    }

    @Test
    public void theEmojiPagesShowTheirSlicesAgainAfterTheScreenIsRecreated() {
        ActivityController<PaiPublishActivity> screen = openPublishScreen();
        ForumTestSupport.clickText(screen.get().getWindow().getDecorView(), "表情");
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation rebuilds the fragments from saved state; each page must still get its own
        // slice of the table.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        EmojiFragment page = (EmojiFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals("twenty emojis and the delete key", 21, page.gridView.getAdapter().getCount());
    }
}
