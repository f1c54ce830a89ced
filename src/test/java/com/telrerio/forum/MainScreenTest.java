/*
 * Launches the main screen while the forum server answers. Checks that the bottom bar shows five
 * tabs from the config with the first one selected, and waits until the first tab's content shows
 * more than three texts. Prints tabs and content to standard output and draws the whole window
 * into target/main-screen.png; NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.telrerio.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samluys.tablib.QFBottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.lib.util.PreferenceHelper;

/** The start: the launcher with the server up. Also the README's start command: it prints the screen and draws it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @Test
    public void theBottomTabsComeFromTheConfigAndTheFirstTabShowsTheFeed() throws Exception {
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        // Six children are awaited while five labels are expected below, since visibleTexts keeps
        // only shown, non-empty text views.
        ForumTestSupport.waitUntil(() -> ((ViewGroup) tabs).getChildCount() == 6);

        List<String> tabNames = ForumTestSupport.visibleTexts(tabs);
        System.out.println("Tabs: " + tabNames);
        assertEquals(Arrays.asList("首页", "论坛", "圈子", "消息", "我的"), tabNames);
        assertEquals(0, tabs.getCurrentTab());

        View content = activity.findViewById(R.id.fl_maintab);
        // More than three texts means the feed request was answered and rows were laid out. The
        // assertion repeats the check so a failure prints what was shown.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.visibleTexts(content).size() > 3);
        List<String> shown = ForumTestSupport.visibleTexts(content);
        System.out.println("First tab shows: " + shown);
        assertTrue(shown.toString(), shown.size() > 3);
        // Drawn after the waits so the image holds the loaded feed; screenshot creates the target
        // folder if it is missing.
        ForumTestSupport.screenshot(root, new File("target/main-screen.png"));
    }
}
