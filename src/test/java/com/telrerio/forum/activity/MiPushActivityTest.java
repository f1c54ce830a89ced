/*
 * Checks what a tapped push notification leads to. push builds MiPushActivity with the raw message
 * string under the body extra, and tapped drains the main looper, requires the activity to be
 * finishing and returns the Intent it started. The first test then builds MainTabActivity from
 * that Intent, with a browser registered so an ACTION_VIEW Intent for the link has a handler. The
 * second test covers a message with no extra block and a body that is not JSON.
 */
package com.telrerio.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped vendor-channel push: the Umeng stand-in hands MiPushActivity the Intent with the message as "body". */
@RunWith(RobolectricTestRunner.class)
public class MiPushActivityTest {
    /**
     * The target link travels in the message's extra.direct field and is expected back both as the
     * direct extra and as the data of the view Intent.
     */
    private static final String LINK = "http://127.0.0.1:18080/wap/activity?id=3";

    private static Intent tapped(MiPushActivity push) {
        // Idling the main looper first lets the activity's posted work run, so the finish and the
        // started Intent are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(push.isFinishing());
        // getNextStartedActivity removes the Intent it returns, so each call yields the next one
        // started.
        return shadowOf(push).getNextStartedActivity();
    }

    private static MiPushActivity push(String body) {
        // The whole message goes in as one string extra, whether it is JSON or not.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiPushActivity.class).putExtra("body", body);
        return Robolectric.buildActivity(MiPushActivity.class, intent).setup().get();
    }

    @Test
    public void aTappedPushOpensItsTargetThroughTheMainScreen() throws Exception {
        // Title and text sit under body and the link under extra.direct; only the link is checked
        // to reach the main screen.
        Intent main = tapped(push("{\"body\":{\"title\":\"新活动\",\"text\":\"报名开始\"},\"extra\":{\"direct\":\"" + LINK + "\"}}"));
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(LINK, main.getStringExtra("direct"));

        // the main screen, opened with that Intent, opens the link (here a browser handles it)
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Registering a resolve info for exactly this view Intent gives the link a handler to
        // resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), browser);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        Intent opened = null;
        // Every Intent the main screen started is drained and the last view one is kept, so other
        // starts do not matter; if no view Intent was started, opened stays null and the assert
        // sees null data.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                opened = next;
            }
        }
        assertEquals(Uri.parse(LINK), opened == null ? null : opened.getData());
    }

    @Test
    public void aPushWithoutExtrasOrUnreadableOpensTheMainScreen() {
        Intent main = tapped(push("{\"body\":{\"title\":\"通知\",\"text\":\"内容\"}}"));
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra("direct"));

        // A body that is not JSON still leads to the main screen, but with no direct extra at all,
        // which is why hasExtra is checked here instead of a null string.
        main = tapped(push("not json"));
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("direct"));
    }
}
