package app.pai.emoji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An emoji page of the pai publish input (no publish screen in the build hosts it): taps type and delete emojis. */
@RunWith(RobolectricTestRunner.class)
public class EmojiFragmentTest {

    @After
    public void tearDown() {
        MainTabActivity.EMOJI_TAB_CONTENT = 0;
    }

    /** A screen with the publish input and one emoji page under it; answers the input. */
    private static EditText showPage(FragmentActivity activity, EmojiFragment page) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(activity);
        input.setId(R.id.pai_publish_et_input);
        root.addView(input);
        FrameLayout pager = new FrameLayout(activity);
        pager.setId(android.R.id.custom);
        root.addView(pager);
        activity.setContentView(root);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return input;
    }

    private static void tap(EmojiFragment page, int position) {
        GridView grid = page.gridView;
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void tappingEmojisTypesThemAndTheDeleteKeyRemovesTheLastWhole() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmojiFragment page = new EmojiFragment(0, 0);
        EditText input = showPage(activity, page);
        assertEquals("twenty emojis and the delete key", 21, page.gridView.getAdapter().getCount());
        tap(page, 0);
        tap(page, 2);
        assertEquals("[微笑][色]", input.getText().toString());
        tap(page, 20);
        assertEquals("[微笑]", input.getText().toString());

        // the second page holds the four left
        EmojiFragment second = new EmojiFragment(1, 0);
        assertEquals(5, second.emojis.size());
    }

    @Test
    public void withSeveralEmojiTabsAPageHasNoDeleteKeyAndItsLastEmojiTypes() {
        MainTabActivity.EMOJI_TAB_CONTENT = 2;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmojiFragment page = new EmojiFragment(0, 0);
        EditText input = showPage(activity, page);
        int count = page.gridView.getAdapter().getCount();
        assertEquals(24, count);
        tap(page, count - 1);
        assertEquals("[傲慢]", input.getText().toString());
    }
}
