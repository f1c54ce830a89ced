/*
 * Covers the place row of the pai publish screen. setUp starts the place server on the port of the
 * app's map API host and grants both location permissions, and tearDown clears the location
 * property and stops the server. choosePlace clicks the place row, keeps the started Intent in
 * pickerIntent and builds the picker from it; publish types text, taps publish, waits for the
 * success toast and returns the first entry of the store's sides array. One test sets a location,
 * lists the nearby places and returns the picked one to the publish screen; the other sets none
 * and cancels the picker.
 */
package com.telrerio.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.pai.emoji.EmojiFragmentTest;
import forum.server.ForumServer;
import place.server.PlaceServer;

/** Picking the place of a pai post from the publish screen's place row (PaiPublishChoosePoiActivity, the place stand-in). */
@RunWith(RobolectricTestRunner.class)
public class PaiPublishChoosePoiActivityTest {

    @Before
    public void setUp() throws Exception {
        // The place server listens on the port taken from the map_api_host string, so the app's
        // place searches reach it.
        PlaceServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.map_api_host)).getPort());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // A system property outlives the test that set it, so it is cleared here before the next
        // test runs.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
        PlaceServer.stop();
    }

    /**
     * choosePlace sets this, and receiveResult needs the same Intent that started the picker to
     * route a result back to the publish screen.
     */
    private Intent pickerIntent;

    /** Taps the place row of the publish screen; the place picker it opens. */
    private PaiPublishChoosePoiActivity choosePlace(PaiPublishActivity publish) {
        ForumTestSupport.clickText(publish.getWindow().getDecorView(), "所在位置");
        Intent intent = shadowOf(publish).getNextStartedActivity();
        pickerIntent = intent;
        assertEquals(PaiPublishChoosePoiActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PaiPublishChoosePoiActivity.class, intent).setup().get();
    }

    /** Publishes text; the post the server then holds. */
    private static JSONObject publish(PaiPublishActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.pai_publish_et_input)).setText(text);
        ForumTestSupport.clickText(activity.getWindow().getDecorView(), "发布");
        ForumTestSupport.waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // Entry 0 of sides is read as the post just published.
        return ForumServer.store().getJSONArray("sides").getJSONObject(0);
    }

    @Test
    public void thePlacesNearTheUserAreListedNearestFirstAndThePickedOneIsPublished() throws Exception {
        // Latitude, longitude, city and address are given as one comma-separated value; the second
        // test sets no such value.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "30.2741,120.1551,杭州市,浙江省杭州市西湖区");
        PaiPublishActivity publish = EmojiFragmentTest.openPublish();
        final PaiPublishChoosePoiActivity picker = choosePlace(publish);
        final RecyclerView places = picker.findViewById(R.id.choosepoi_recyclerView);
        // Opening, the map searches at its own centre and, once the fix is in, at the user's place; here
        // the fix is at once, so the two answers may come back in either order. The reset button asks again.
        ForumTestSupport.waitUntil(() -> places.getAdapter().getItemCount() > 0);
        // The half-second sleep lets both opening searches finish before the reset, so neither can
        // replace the reset's list after the wait below.
        Thread.sleep(500);
        picker.findViewById(R.id.btn_reset_location).performClick();
        ForumTestSupport.waitForText(places, "武林广场");
        // Each row's texts come out as the place name followed by its address.
        List<List<String>> rows = ForumTestSupport.rowTexts(places);
        // within 3 km of the user, nearest first
        assertEquals(Arrays.asList(Arrays.asList("武林广场", "浙江省杭州市下城区体育场路"), Arrays.asList("西湖文化广场", "浙江省杭州市下城区中山北路"),
                Arrays.asList("断桥残雪", "浙江省杭州市西湖区北山街")), rows);

        // Picking a row finishes the picker with RESULT_OK, and that result is handed to the
        // publish screen, which must show the place name and send it as the post's address.
        ForumTestSupport.clickText(places, "西湖文化广场");
        assertEquals(true, picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(publish).receiveResult(pickerIntent, Activity.RESULT_OK, picked);
        assertNotNull(ForumTestSupport.findText(publish.getWindow().getDecorView(), "西湖文化广场"));
        assertEquals("西湖文化广场", publish(publish, "在广场").getString("address"));
    }

    @Test
    public void withNoLocationThePickerSaysSoAndThePostHasNoPlace() throws Exception {
        PaiPublishActivity publish = EmojiFragmentTest.openPublish();
        PaiPublishChoosePoiActivity picker = choosePlace(publish);
        // With no location set, the picker shows a dialog instead of a list of places.
        ForumTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(ForumTestSupport.visibleTexts(ask).toString(), ForumTestSupport.findText(ask, "定位失败，请检查是否打开定位权限"));
        // either button closes the picker, with no place
        ForumTestSupport.clickText(ask, "取消");
        assertEquals(true, picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // A cancelled picker returns no Intent, so null is passed back; the row keeps its default
        // label and the post's address is an empty string.
        shadowOf(publish).receiveResult(pickerIntent, Activity.RESULT_CANCELED, null);
        assertNotNull(ForumTestSupport.findText(publish.getWindow().getDecorView(), "所在位置"));
        assertEquals("", publish(publish, "没有位置").getString("address"));
    }
}
