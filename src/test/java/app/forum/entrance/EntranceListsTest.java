/*
 * Opens two list screens directly by intent, lets them load from ForumServer, and checks the order
 * of their visible texts and the intents that their clicks start. The red-packet test reads a
 * sender, a wish, an amount and the rows of who took how much, and checks that the wallet link
 * asks for a login first. The certification test first gives one stored entry a direct link, then
 * checks the tip, the row order, the style of the go label and the link that opens. installBrowser
 * runs before each test.
 */
package app.forum.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.AuthApplyListActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.activity.My.wallet.MyWalletDetailActivity;
import com.telrerio.forum.activity.redpacket.RedPacketDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import forum.server.ForumServer;

/**
 * J16 and J14: the lists of the red-packet detail (PacketDetailAdapter in RedPacketDetailsActivity,
 * evnelope/user-evnelope) and of the certifications to apply for (AuthListAdapter in
 * AuthApplyListActivity, auth/list).
 */
@RunWith(RobolectricTestRunner.class)
public class EntranceListsTest {

    /**
     * Runs before each test, so both screens start with it in place.
     */
    @Before
    public void setUp() throws Exception {
        ForumTestSupport.installBrowser();
    }

    @Test
    public void aRedPacketShowsItsSenderWishAmountAndWhoTookHowMuchWithTheLuckiest() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetailsActivity.class);
        // pid selects which red packet the screen loads.
        intent.putExtra("pid", 1);
        RedPacketDetailsActivity activity = Robolectric.buildActivity(RedPacketDetailsActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // Bob is the last expected row, so once his name shows, the whole list has been bound.
        ForumTestSupport.waitForText(root, "Bob");
        List<String> shown = ForumTestSupport.visibleTexts(root);
        String[] inOrder = {"小明", "恭喜发财，大吉大利", "10.00", "元", "2/5个红包已领取", "test", "3.20元", "手气最佳", "Bob", "1.10元"};
        // Each expected text must sit after the previous one's index. last starts at -1 and
        // indexOf returns -1 for a missing text, so a missing text fails as well: for example, 小明
        // at 0 passes, and 元 must then be found at some index above the one found for 10.00.
        int last = -1;
        for (String text : inOrder) {
            assertTrue(text + " in " + shown, shown.indexOf(text) > last);
            last = shown.indexOf(text);
        }
        // The luckiest tag appears once, after the 3.20元 row of test, and not on Bob's row.
        assertEquals(1, java.util.Collections.frequency(shown, "手气最佳"));

        // Logged out, the wallet link starts LoginActivity. After logging in, the same link opens
        // the wallet detail.
        ForumTestSupport.clickText(root, "查看我的钱包");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ForumTestSupport.login(1, "test");
        ForumTestSupport.clickText(root, "查看我的钱包");
        assertEquals(MyWalletDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) ForumTestSupport.findText(root, "Bob").getParent().getParent()).findViewById(R.id.sdv_avatar).performClick();
        // The avatar, two levels above Bob's name, opens his home page with the uid passed as the
        // string "11", not as an int.
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("11", person.getStringExtra("uid"));
    }

    @Test
    public void theCertificationsToApplyForShowTheTipAndRowsInTheServersColourAndOpenTheirLinks() throws Exception {
        // The first entry of the first stored auth list gets a direct link, which the click below
        // must open.
        JSONObject first = ForumServer.store().getJSONArray("auth_lists").getJSONObject(0).getJSONArray("list").getJSONObject(0);
        first.put("direct", "http://127.0.0.1:18080/wap/auth?id=1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthApplyListActivity.class);
        // TYPE 0 is passed as an int extra.
        intent.putExtra("TYPE", 0);
        AuthApplyListActivity activity = Robolectric.buildActivity(AuthApplyListActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // 职业认证 is the last row expected, so waiting for it means the rows are bound.
        ForumTestSupport.waitForText(root, "职业认证");
        List<String> shown = ForumTestSupport.visibleTexts(root);
        // The tip comes before both rows, and 实名认证 comes before 职业认证.
        assertTrue(shown.toString(), shown.indexOf("完成认证后可获得专属标识") < shown.indexOf("实名认证")
                && shown.indexOf("实名认证") < shown.indexOf("职业认证"));
        // The go label is looked up within the parent of the row's title.
        TextView go = (TextView) ((View) ForumTestSupport.findText(root, "实名认证").getParent()).findViewById(R.id.tv_go_auth);
        assertEquals("去认证", go.getText().toString());
        // Compared as an ARGB int, so the alpha byte must be ff as well as the colour matching.
        assertEquals(0xff4c9ee8, go.getCurrentTextColor());

        ForumTestSupport.clickText(root, "实名认证");
        // The click starts an intent whose data is the link stored above.
        assertEquals("http://127.0.0.1:18080/wap/auth?id=1", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
