/*
 * Tests the company header on uid 2's home page; openCompany builds PersonHomeActivity and waits
 * until the shop name appears in the page list. The first test puts a position object into the
 * company module in ForumServer's store before opening, so the header shows an address. Clicking
 * that address must start the map activity with the coordinates and address, and clicking the
 * phone must show a dialog and dial only after its positive button. The second test checks that
 * the owner's edit link starts the album editor for a result, then, as another user with the album
 * emptied, that the album frame is hidden while the rest of the header still shows.
 */
package com.telrerio.forum.activity.My.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.BaiduMapActivity;
import com.telrerio.forum.activity.My.CompanyEditAlbumActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import forum.server.ForumServer;

/** The company header of a profile page (PersonHomeActivity, module 135): the address, the phone, the owner's album edit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CompanyHeaderModuleAdapterTest {

    private static PersonHomeActivity openCompany() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class).putExtra("uid", "2");
        final PersonHomeActivity activity = Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().get();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(activity.findViewById(R.id.rv_list), "小明户外店") != null);
        return activity;
    }

    @Test
    public void theAddressOpensTheMapAndThePhoneAsksThenDials() throws Exception {
        JSONObject company = ForumServer.store().getJSONArray("profile_modules").getJSONObject(0).getJSONObject("data");
        // The store is changed before the page opens so the page loads the address; lat and lng
        // are strings here but must arrive as the doubles 22.54 and 113.95.
        company.put("position", JSON.parseObject("{\"address\":\"深圳市南山区科技园\",\"lat\":\"22.54\",\"lng\":\"113.95\"}"));
        final PersonHomeActivity activity = openCompany();
        View page = activity.findViewById(R.id.rv_list);

        ForumTestSupport.clickText(page, "深圳市南山区科技园");
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
        // Compared with a tolerance of 1e-9 because the values are parsed into doubles; a missing
        // extra reads as the default 0 and fails.
        assertEquals(22.54, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(113.95, map.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("深圳市南山区科技园", map.getStringExtra("address"));

        ForumTestSupport.clickText(page, "0755-12345678");
        // The dialog's message is the number itself, and only its positive button is pressed here.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0755-12345678", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's work run before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The data is the number as a tel URI with its dashes kept.
        assertEquals(Uri.parse("tel:0755-12345678"), dial.getData());
    }

    @Test
    public void theOwnerEditsTheAlbumAndVisitorsOfAnEmptyAlbumSeeNone() throws Exception {
        ForumTestSupport.login(2, "小明");
        PersonHomeActivity own = openCompany();
        View edit = own.findViewById(R.id.tv_edit_album);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        ShadowActivity.IntentForResult editor = shadowOf(own).getNextStartedActivityForResult();
        assertEquals(CompanyEditAlbumActivity.class.getName(), editor.intent.getComponent().getClassName());
        // The editor is started with request code 1000 and MAX_NUM 9, and the album's two photos
        // are passed under COMPANY_ALBUM.
        assertEquals(1000, editor.requestCode);
        assertEquals(9, editor.intent.getIntExtra("MAX_NUM", 0));
        assertEquals(2, ((List<?>) editor.intent.getSerializableExtra("COMPANY_ALBUM")).size());

        // Switching to uid 1 makes this second page a visitor's view, and the album is emptied in
        // the store before it opens.
        ForumTestSupport.login(1, "test");
        ForumServer.store().getJSONArray("profile_modules").getJSONObject(0).getJSONObject("data").put("attaches", new com.alibaba.fastjson.JSONArray());
        PersonHomeActivity visitor = openCompany();
        // With no photos the whole album frame is hidden for a visitor, while the header's other
        // text is still shown.
        assertEquals(View.GONE, visitor.findViewById(R.id.fl_album).getVisibility());
        assertTrue(ForumTestSupport.visibleTexts(visitor.findViewById(R.id.rv_list)).contains("专营户外用品"));
    }
}
