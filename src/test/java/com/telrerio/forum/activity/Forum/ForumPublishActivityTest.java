/*
 * Drives the publish flow under Robolectric against the in-process ForumServer store. sortTypes
 * gives the second forum row two post types, the first with a one-option field and a picture
 * field, and it runs before any screen is built, so the changed row is already in the store when
 * the client asks for it. next turns each started Intent into a built activity, and pickPhoto
 * answers PhotoActivity's result request with one path. The first test follows the flow from the
 * forum tab's publish button to the last stored thread. The second opens the editor from its link
 * with no forum and checks that publishing only raises the forum dialog.
 */
package com.telrerio.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.photo.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import forum.server.ForumServer;

/**
 * Publishing a thread from a board page's publish button: SelectTypeActivity hands the board on to the publish
 * screen (ForumPublishActivity), where the user chooses another forum and its post type, fills the type's
 * classification fields (one option in SingleSelectActivity, a picture through PhotoActivity's request 521), adds
 * a photo and publishes; the server then holds the thread with all of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ForumPublishActivityTest {

    /** Board 2 gets the post types 出售 (fields 成色: one option of two, 实拍图: a picture) and 求购. */
    static void sortTypes() {
        // Index 1 is the second row of the forums array; the first test picks position 1 of the
        // forum dialog and expects fid 2 on the saved thread, so this is the row that gets the
        // types.
        JSONObject board = ForumServer.store().getJSONArray("forums").getJSONObject(1);
        board.put("type", "1");
        // Kind 5 (type 1) is filled through SingleSelectActivity and kind 6 (type 3) through the
        // photo picker in the first test; option ids are strings, so choosing the second option
        // later stores '52' under key '5'.
        board.put("sort", JSON.parseObject("{types:[{typeid:1,typename:'出售',kinds:["
                + "{kindid:5,title:'成色',type:1,select:[{content:'全新',optionid:'51'},{content:'九成新',optionid:'52'}]},"
                + "{kindid:6,title:'实拍图',type:3}]},{typeid:2,typename:'求购'}]}"));
    }

    /** The activity that activity started last, built from the Intent it started it with. */
    static <T extends Activity> T next(Activity activity, Class<T> type) {
        // The pending start is taken off the shadow's record, and null comes back when there is
        // none, so a missing start fails at getComponent with a NullPointerException rather than
        // at the assertion.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out and its Intent extras read before the test touches it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** PhotoActivity, started by activity for a result, hands back a picked path as it does. */
    static void pickPhoto(Activity activity, String path) {
        // Only a start made for a result appears here, so both the field picture and the
        // attachment photo have to be requested that way for this helper to work.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The reply copies OPTION_ID from the request, or 0 when the request had none, so an
        // editor that routes the picture by OPTION_ID gets back the value it sent; photo_list
        // holds the single given path.
        Intent data = new Intent().putStringArrayListExtra("photo_list", new ArrayList<>(Arrays.asList(path)))
                .putExtra("OPTION_ID", picker.intent.getIntExtra("OPTION_ID", 0));
        // receiveResult delivers RESULT_OK and the data to the activity's onActivityResult under
        // the request code recorded for this Intent.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void aPostGoesToTheChosenForumWithItsTypeAClassificationValueAPictureAndAPhoto() throws Exception {
        sortTypes();
        // User id 1 is what the saved thread's uid is compared with at the end.
        ForumTestSupport.login(1, "test");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = main.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitForText(tabs, "论坛");
        ForumTestSupport.clickText(tabs, "论坛");
        ForumTestSupport.waitUntil(() -> tabs.getCurrentFragment().getView() != null);
        ForumTestSupport.waitForText(tabs.getCurrentFragment().getView(), "本地吃喝玩乐");
        tabs.getCurrentFragment().getView().findViewById(R.id.tv_plate_publish).performClick();

        // board 1 has no post types: straight on to the publish screen
        final SelectTypeActivity boardTypes = next(main, SelectTypeActivity.class);
        // Board 1 has no types, so SelectTypeActivity forwards and finishes on its own; waiting
        // for isFinishing ensures it has started the editor before next reads its starts.
        ForumTestSupport.waitUntil(boardTypes::isFinishing);
        final ForumPublishActivity editor = next(boardTypes, ForumPublishActivity.class);
        final View screen = editor.getWindow().getDecorView();
        ForumTestSupport.waitForText(screen, "发表到：本地生活");

        editor.findViewById(R.id.rl_tips).performClick();
        ForumTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog forums = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("二手市场", forums.getListView().getAdapter().getItem(1));
        // Position 1 is the entry checked just above, so the thread should end up with fid 2.
        forums.getListView().performItemClick(null, 1, 1);
        // A forum that has types sends the editor to a fresh SelectTypeActivity, and the heading
        // below changes only once the chosen type comes back.
        SelectTypeActivity types = next(editor, SelectTypeActivity.class);
        final View typeList = types.getWindow().getDecorView();
        ForumTestSupport.waitForText(typeList, "出售");
        ForumTestSupport.clickText(typeList, "出售");
        ForumTestSupport.waitForText(screen, "发表到：二手市场 出售");

        ForumTestSupport.clickText(screen, "成色");
        SingleSelectActivity options = next(editor, SingleSelectActivity.class);
        ForumTestSupport.waitForText(options.getWindow().getDecorView(), "九成新");
        ForumTestSupport.clickText(options.getWindow().getDecorView(), "九成新");
        ForumTestSupport.waitForText(screen, "九成新");

        // Going from the 实拍图 label to its parent row finds this field's own rv_kind_images, not
        // the image list of another field.
        RecyclerView picture = ((View) ForumTestSupport.findText(screen, "实拍图").getParent()).findViewById(R.id.rv_kind_images);
        // Before any pick the list shows one slot, which is the one tapped to add a picture.
        ForumTestSupport.waitUntil(() -> picture.getChildCount() == 1);
        picture.getChildAt(0).findViewById(R.id.item_image).performClick();
        pickPhoto(editor, "/sdcard/DCIM/a.jpg");
        // The delete icon appears only once the slot holds a picture, so this waits for the result
        // to be applied.
        ForumTestSupport.waitUntil(() -> picture.getChildAt(0).findViewById(R.id.icon_pic_del).getVisibility() == View.VISIBLE);

        // Called before each later click that has to register, so a click that follows the last
        // one quickly is not swallowed.
        ForumTestSupport.passTheDoubleTapGuard();
        editor.findViewById(R.id.img_photo).performClick();
        pickPhoto(editor, "/sdcard/DCIM/b.jpg");
        ForumTestSupport.waitUntil(() -> editor.rv_add_content.getChildCount() == 1);
        // a long press on a photo picks it up to drag it elsewhere
        View photo = editor.rv_add_content.getChildAt(0);
        // Both events share this downTime, so they form one gesture: down now and up 900 ms later.
        long now = android.os.SystemClock.uptimeMillis();
        editor.rv_add_content.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN,
                photo.getX() + 5, photo.getY() + 5, 0));
        // The light gray background shows the long press took hold and the item was picked up for
        // dragging.
        ForumTestSupport.waitUntil(() -> photo.getBackground() instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) photo.getBackground()).getColor() == android.graphics.Color.LTGRAY);
        // Releasing at the same point ends the drag without a move, so the single photo stays
        // where it was.
        editor.rv_add_content.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 900, android.view.MotionEvent.ACTION_UP,
                photo.getX() + 5, photo.getY() + 5, 0));

        ((EditText) editor.findViewById(R.id.et_title)).setText("出闲置自行车");
        ((EditText) editor.findViewById(R.id.et_content)).setText("九成新，自提");
        ForumTestSupport.passTheDoubleTapGuard();
        editor.findViewById(R.id.tv_forum_publish).performClick();
        // The editor finishes after a successful publish, so the store is read only after the
        // thread is written.
        ForumTestSupport.waitUntil(editor::isFinishing);

        JSONArray threads = ForumServer.store().getJSONArray("threads");
        // The new thread is appended, so it is the array's last element.
        JSONObject thread = threads.getJSONObject(threads.size() - 1);
        assertEquals("出闲置自行车", thread.getString("title"));
        assertEquals("九成新，自提", thread.getString("content"));
        assertEquals(2, thread.getIntValue("fid"));
        assertEquals(1, thread.getIntValue("typeid"));
        assertEquals(1, thread.getIntValue("uid"));
        assertEquals(JSON.parseObject("{'5':['52'],'6':['/sdcard/DCIM/a.jpg']}"), thread.getJSONObject("sort"));
        assertEquals(JSON.parseArray("['file:///sdcard/DCIM/b.jpg']"), thread.getJSONArray("attaches"));
    }

    @Test
    public void fromThePublishLinkThePostWaitsForItsForumToBeChosen() throws Exception {
        ForumTestSupport.login(1, "test");
        // The link carries no fid, so the editor has no forum to publish to.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("forum://forumpublish"))
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), ForumPublishActivity.class);
        ForumPublishActivity editor = Robolectric.buildActivity(ForumPublishActivity.class, link).setup().get();
        ForumTestSupport.waitForText(editor.getWindow().getDecorView(), "发表到：选择版块");
        ((EditText) editor.findViewById(R.id.et_title)).setText("无版块");
        ((EditText) editor.findViewById(R.id.et_content)).setText("内容");
        // Thread count before publishing, compared afterwards to show nothing was stored.
        int before = ForumServer.store().getJSONArray("threads").size();
        editor.findViewById(R.id.tv_forum_publish).performClick();
        // With no forum chosen, publishing opens the forum dialog instead of sending the post.
        ForumTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("本地生活", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0));
        assertEquals(before, ForumServer.store().getJSONArray("threads").size());
    }
}
