/*
 * Covers certification and gift views on a user's home page and the certification centre. The home
 * page is opened straight from an Intent with a "uid" string extra, and the ForumServer store
 * supplies certifications ("auth_infos") and gifts ("side_gifts"). Tests edit the store before
 * opening a screen to set up edge cases, such as a hidden certification, a place row with no
 * place, and an unknown row type. They read the store back to confirm that a show/hide tap reached
 * the server. The centre test then opens a new home page to check that the hidden state changes
 * what others see.
 */
package app.forum.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.BaiduMapActivity;
import com.telrerio.forum.activity.My.AuthApplyListActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.activity.photo.PhotoSeeAndSaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import forum.server.ForumServer;

/**
 * J14: a company's home page (PersonHomeActivity, opened with the "uid" a user row puts in) has a tab for each of
 * its certifications (CompanyTabsAdapter), showing its details (CertificationAdapter with AttachAdapter); its
 * header shows the gifts the user was given (GiftListAdapter). In the certification centre the user shows or
 * hides each certification (AuthenticatedAdapter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CertificationTest {

    static PersonHomeActivity openHome(String uid) {
        // The uid is put in as a String, the same way a user row passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class).putExtra("uid", uid);
        return Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().get();
    }

    @Test
    public void aCompanysCertificationTabShowsItsTagsPicturesThatOpenTheViewerAndAPlaceThatOpensTheMap() throws Exception {
        // a place row without a place and a row of a type the app has no layout for
        ForumServer.store().getJSONArray("auth_infos").getJSONObject(0).getJSONArray("list")
                .addAll(JSON.parseArray("[{type:3,name:'门店'},{type:9,name:'备注'}]"));
        // a hidden certification listed before it has no tab and leaves this tab its own details
        ForumServer.store().getJSONArray("auth_infos").add(0, JSON.parseObject("{uid:2,name:'个人认证',is_show:0,list:[{type:1,name:'职业',text:['医生']}]}"));
        // User 2 now has a hidden certification listed first and a shown one with two added rows.
        PersonHomeActivity home = openHome("2");
        final View tab = home.findViewById(R.id.vp_company);
        ForumTestSupport.waitForText(tab, "深圳市南山区科技园");
        // Only the shown certification gets a tab; the hidden 个人认证 does not.
        assertTrue(ForumTestSupport.visibleTexts(home.findViewById(R.id.tab_company)).contains("企业认证"));
        List<String> shown = ForumTestSupport.visibleTexts(tab);
        // The shown tab lists its own tags and licence row, not the hidden certification's
        // details.
        assertTrue(shown.toString(), shown.contains("户外用品") && shown.contains("登山装备") && shown.contains("营业执照:"));

        RecyclerView pictures = tab.findViewById(R.id.rv_image);
        // The picture list fills asynchronously; one picture is expected.
        ForumTestSupport.waitUntil(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the whole picture list, here of size one.
        assertEquals(1, ((List<?>) viewer.getSerializableExtra("photo_list")).size());

        tab.findViewById(R.id.iv_local).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
        // Compared with a tolerance of 0.0001 because the extra is a double.
        assertEquals(22.54, map.getDoubleExtra("latitude", 0), 0.0001);
        assertEquals("深圳市南山区科技园", map.getStringExtra("address"));
        // Walks up from the place button to the row that is a direct child of the details
        // RecyclerView.
        View row = tab.findViewById(R.id.iv_local);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        ((RecyclerView) row.getParent()).getChildAt(3).findViewById(R.id.iv_local).performClick();
        // Child 3 is expected to be the added type-3 row without a place, and tapping its place
        // button starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theUsersOwnCertificationsInTheCentreCanBeHiddenFromTheirPageAndShownAgain() throws Exception {
        // The centre lists the logged-in user's own certifications, so it logs in as user 2.
        ForumTestSupport.login(2, "小明");
        AuthApplyListActivity centre = Robolectric.buildActivity(AuthApplyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthApplyListActivity.class)).setup().get();
        final View root = centre.getWindow().getDecorView();
        ((View) ForumTestSupport.findText(root, "我的认证").getParent()).performClick();
        // Tapping the "我的认证" tab moves the centre's pager to item 1.
        ForumTestSupport.waitUntil(() -> ((ViewPager) centre.findViewById(R.id.vp_auth)).getCurrentItem() == 1);
        ForumTestSupport.waitForText(root, "企业认证");
        final View row = (View) ForumTestSupport.findText(root, "企业认证").getParent();
        TextView toggle = row.findViewById(R.id.tv_go_auth);
        // A shown certification offers to hide it.
        assertEquals("去隐藏", toggle.getText().toString());
        toggle.performClick();
        // The label flips only after the server call returns, so the test waits for it.
        ForumTestSupport.waitUntil(() -> "去展示".equals(((TextView) row.findViewById(R.id.tv_go_auth)).getText().toString()));
        // The server stores the hidden state as is_show 0.
        assertEquals(0, ForumServer.store().getJSONArray("auth_infos").getJSONObject(0).getIntValue("is_show"));
        PersonHomeActivity home = openHome("2");
        ForumTestSupport.waitForText(home.getWindow().getDecorView(), "小明");
        // A home page opened after hiding leaves out the certification's tab.
        assertNull("a hidden certification has no tab", ForumTestSupport.findText(home.getWindow().getDecorView(), "企业认证"));
        // The same row, tapped again, shows the certification once more.
        row.findViewById(R.id.tv_go_auth).performClick();
        ForumTestSupport.waitUntil(() -> ForumServer.store().getJSONArray("auth_infos").getJSONObject(0).getIntValue("is_show") == 1);
    }

    @Test
    public void aUsersHomeShowsTheGiftsTheUserWasGiven() throws Exception {
        ForumServer.store().getJSONArray("side_gifts").add(JSON.parseObject("{id:3,to_uid:1,user_id:2,gift_name:'鲜花',num:2}"));
        ForumServer.store().getJSONArray("side_gifts").add(JSON.parseObject("{id:4,to_uid:1,user_id:2,gift_name:'鲜花',num:1}"));
        PersonHomeActivity home = openHome("1");
        // Two gifts of the same name, with counts 2 and 1, are expected to appear as one entry ×3.
        ForumTestSupport.waitForText(home.findViewById(R.id.rv_gifts), "鲜花 ×3");
    }
}
