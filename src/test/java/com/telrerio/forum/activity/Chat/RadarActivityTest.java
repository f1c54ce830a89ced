/*
 * Tests of RadarActivity whose location comes from a JVM-wide system property. setUp sets the
 * property and tearDown clears it, so it cannot carry over into other tests. Each test builds the
 * activity through open() and polls for results with ForumTestSupport.waitUntil. dialogRoot lets
 * those polls see the current dialog, and users returns the container of found-user dots under the
 * radar. Server-side effects are checked through the store's my_location entry.
 */
package com.telrerio.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.LocationClient;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.activity.Pai.PaiNearActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.lib.util.PreferenceHelper;
import forum.server.ForumServer;

/** The radar (MainTabActivity's shortcut 2 opens it): locate the user, show the people nearby, clear the place. */
@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Before
    public void setUp() throws Exception {
        // Gives every test a fixed place to find. The third test clears it to simulate no fix.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "22.54,113.95,深圳市,南山区科技园");
    }

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    private static RadarActivity open() {
        // setup() takes the activity through create, start and resume, so its location request and
        // login check have already run when this returns.
        return Robolectric.buildActivity(RadarActivity.class, new Intent(RuntimeEnvironment.getApplication(), RadarActivity.class)).setup().get();
    }

    private static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so the isShowing check is what lets
        // waitUntil(dialogRoot() == null) at 310 see the dismissal.
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /** The dots of the users found, under the radar. */
    private static ViewGroup users(RadarActivity activity) {
        // The dots sit in radarView's second child; the tests expect the seed to yield two of
        // them.
        return (ViewGroup) activity.radarView.getChildAt(1);
    }

    @Test
    public void theFirstSearchShowsTheNoticeThenThePeopleNearbyAndADotOpensTheirPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        ForumTestSupport.login(1, "test");
        final RadarActivity activity = open();
        // On the first search the notice comes before any results, and the bottom bar stays GONE
        // until then.
        ForumTestSupport.waitUntil(() -> dialogRoot() != null && ForumTestSupport.findText(dialogRoot(), "知道了") != null);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_bottom).getVisibility());
        ForumTestSupport.clickText(dialogRoot(), "知道了");

        // The people nearby load only after the notice is dismissed.
        ForumTestSupport.waitUntil(() -> users(activity).getChildCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_delete_location).getVisibility());
        assertNotNull("the server keeps where the user is", ForumServer.store().getJSONObject("my_location"));
        assertFalse("the notice shows once", PreferenceHelper.getInstance().getBoolean("showRadarNotity", true));

        users(activity).getChildAt(1).performClick();
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), person.getComponent().getClassName());
        // The second dot belongs to uid 22.
        assertEquals("22", person.getStringExtra("uid"));

        activity.findViewById(R.id.tv_view_dynamic).performClick();
        Intent dynamic = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiNearActivity.class.getName(), dynamic.getComponent().getClassName());
        assertTrue(dynamic.getBooleanExtra("show_dynamic", false));
    }

    @Test
    public void clearingThePlaceTellsTheServerAndLeavesAndAFailureLetsTheUserStay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        PreferenceHelper.getInstance().putBoolean("showRadarNotity", false);
        ForumTestSupport.login(1, "test");
        final RadarActivity activity = open();
        ForumTestSupport.waitUntil(() -> users(activity).getChildCount() == 2);

        // The first delete fails: its dialog closes but the activity stays and my_location is
        // kept. The second delete succeeds.
        ForumServer.failNext("user/del-lbs-info");
        activity.findViewById(R.id.rl_delete_location).performClick();
        ForumTestSupport.clickText(dialogRoot(), "确定");
        ForumTestSupport.waitUntil(() -> dialogRoot() == null);
        assertFalse(activity.isFinishing());
        assertNotNull(ForumServer.store().getJSONObject("my_location"));

        activity.findViewById(R.id.rl_delete_location).performClick();
        ForumTestSupport.clickText(dialogRoot(), "确定");
        ForumTestSupport.waitUntil(activity::isFinishing);
        assertEquals("已清除地理位置", ShadowToast.getTextOfLatestToast());
        assertNull(ForumServer.store().getJSONObject("my_location"));
    }

    @Test
    public void aRefusedPermissionOrNoFixAsksForTheSettingsAndCancelLeaves() throws Exception {
        ForumTestSupport.login(1, "test");
        final RadarActivity refused = open();
        // No permission was granted, so opening the activity requests it. The test answers both as
        // denied with the request code passed here.
        String[] asked = shadowOf(refused).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        refused.onRequestPermissionsResult(124, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNotNull(ForumTestSupport.findText(dialogRoot(), "请检查是否打开定位权限"));
        ForumTestSupport.clickText(dialogRoot(), "取消");
        // Cancelling the settings prompt finishes the activity.
        assertTrue(refused.isFinishing());

        // granted, but the device finds no place and has neither GPS nor Wi-Fi on
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
        // With no place from the property and GPS off, the search finds nothing.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        final RadarActivity noFix = open();
        ForumTestSupport.waitUntil(() -> dialogRoot() != null && ForumTestSupport.findText(dialogRoot(), "请检查是否开启GPS或Wifi") != null);
        // Without a fix, no location reaches the server.
        assertNull(ForumServer.store().getJSONObject("my_location"));
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() {
        // Not logging in means the activity starts LoginActivity and finishes at once.
        RadarActivity activity = open();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
