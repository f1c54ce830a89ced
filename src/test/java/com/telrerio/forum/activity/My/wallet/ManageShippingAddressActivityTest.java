/*
 * Walks from the My tab's settings row through account settings to the shipping address screen,
 * with uid 1 logged in before each test. Tapping the province field opens a dialog that lists a
 * heading and then the server's provinces. Picking one closes the dialog and fills the field.
 * Adding the address must then leave two entries in both the server's store and the list, with the
 * new one second and its row text built from the fields.
 */
package com.telrerio.forum.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.activity.Setting.SettingAccountActivity;
import com.telrerio.forum.activity.Setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import forum.server.ForumServer;

/** A new shipping address whose province is picked from the server's provinces (AddressProvinceAdapter). */
@RunWith(RobolectricTestRunner.class)
public class ManageShippingAddressActivityTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.login(1, "test");
    }

    @Test
    public void aPickedProvinceGoesIntoTheNewAddress() throws Exception {
        // My tab, 设置, 账号设置, then its address row
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, ForumTestSupport.tapMyTabRow("设置")).setup().get();
        ForumTestSupport.clickText(settings.getWindow().getDecorView(), "账号设置");
        SettingAccountActivity account = ForumTestSupport.openNext(settings, SettingAccountActivity.class);
        ForumTestSupport.passTheDoubleTapGuard();
        ForumTestSupport.clickText(account.getWindow().getDecorView(), "收货地址");
        final ManageShippingAddressActivity activity = ForumTestSupport.openNext(account, ManageShippingAddressActivity.class);

        activity.provinceEdit.performClick();
        // The wait holds until the dialog shows its heading, and the looper is idled before the
        // rows are read.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "省份") != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The texts come in order: the heading first, then the provinces in the order the server
        // lists them.
        assertEquals(Arrays.asList("省份", "北京市", "上海市", "广东省", "浙江省"), ForumTestSupport.visibleTexts(picker.getWindow().getDecorView()));
        ForumTestSupport.clickText(picker.getWindow().getDecorView(), "广东省");
        assertFalse(picker.isShowing());
        assertEquals("广东省", activity.provinceEdit.getText().toString());

        activity.nameEdit.setText("李四");
        activity.mobileEdit.setText("13900000000");
        activity.cityEdit.setText("广州市");
        activity.detailEdit.setText("天河路1号");
        activity.addText.performClick();
        // The store already held one address, so the new one makes two and sits at index 1; the
        // list count must also reach 2 once the screen shows it.
        ForumTestSupport.waitUntil(() -> ForumServer.store().getJSONArray("addresses").size() == 2 && activity.listView.getCount() == 2);
        JSONArray addresses = ForumServer.store().getJSONArray("addresses");
        assertEquals("广东省", addresses.getJSONObject(1).getString("province"));
        // The row joins name and mobile with two spaces, then a newline, then province, city and
        // detail with nothing between them.
        assertEquals("李四  13900000000\n广东省广州市天河路1号", activity.listView.getItemAtPosition(1));
    }
}
