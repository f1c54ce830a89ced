/*
 * Opens SelectTypeActivity as a draft would, from a MyDraftEntity inserted into the local
 * database, after types has given a forum a sort list on the server. With two or more types the
 * screen lists them, and a tap starts ForumPublishActivity with the fid, the tapped position and
 * the draft data. With one type, no sort or an empty list it forwards at once and finishes. The
 * other cases cover a failed forum-info load followed by a retry, and a logged-out user being sent
 * to LoginActivity.
 */
package com.telrerio.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.activity.LoginActivity;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.MyDraftEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import forum.server.ForumServer;

/** Publishing from a draft (MyDraftActivity opens SelectTypeActivity): pick the post type of the draft's forum. */
@RunWith(RobolectricTestRunner.class)
public class SelectTypeActivityTest {

    /** Gives forum fid these sort type names on the server. */
    private static void types(int fid, String... names) {
        // Type ids count from 1 in argument order: types(2, "求助", "分享") builds
        // {"typeid":1,"typename":"求助"},{"typeid":2,"typename":"分享"}, and types(4) with no names
        // leaves the list empty.
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            list.append(i == 0 ? "" : ",").append("{\"typeid\":").append(i + 1).append(",\"typename\":\"").append(names[i]).append("\"}");
        }
        // The forum row is looked up by its fid value, not by its position in the array.
        JSONObject forum = ForumTestSupport.storedRow("forums", "fid", fid);
        forum.put("type", "1");
        forum.put("sort", JSON.parseObject("{\"types\":[" + list + "]}"));
    }

    /** A draft of forum fid in the local database, opened as MyDraftActivity opens it. */
    private static SelectTypeActivity openDraft(String fid) {
        // insert returns the new row's id; the Intent carries only that id, so the activity has to
        // read the draft's forum from the database.
        long id = DbManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getMyDraftEntityDao()
                .insert(new MyDraftEntity(null, fid, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTypeActivity.class)
                .putExtra("edit_draft_forum", true)
                .putExtra("edit_draft_database_id", id);
        assertNotNull("SelectTypeActivity is declared", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(SelectTypeActivity.class, intent).setup().get();
    }

    @Test
    public void aDraftsForumShowsItsPostTypesAndTheChosenOneOpensTheEditor() throws Exception {
        ForumTestSupport.login(1, "test");
        types(2, "求助", "分享");
        final SelectTypeActivity activity = openDraft("2");
        final View root = activity.getWindow().getDecorView();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(root, "分享") != null);
        assertTrue(ForumTestSupport.visibleTexts(root).contains("求助"));

        ForumTestSupport.clickText(root, "分享");
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("2", publish.getStringExtra("fid"));
        // The position is zero-based in list order: 分享 was the second name given, so it is 1.
        assertEquals(1, publish.getIntExtra("type_position", -1));
        assertNotNull(publish.getSerializableExtra("PUBLISH_DATA"));
        assertTrue(publish.getBooleanExtra("edit_draft_forum", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aForumWithOneTypeOrNoneGoesStraightToTheEditor() throws Exception {
        ForumTestSupport.login(1, "test");
        types(2, "求助");
        final SelectTypeActivity one = openDraft("2");
        ForumTestSupport.waitUntil(one::isFinishing);
        Intent publish = shadowOf(one).getNextStartedActivity();
        assertEquals(ForumPublishActivity.class.getName(), publish.getComponent().getClassName());
        // A single type is forwarded as position 0.
        assertEquals(0, publish.getIntExtra("type_position", -1));

        // Forum 3 is given no sort by this test, so it has no types to offer.
        final SelectTypeActivity none = openDraft("3");
        ForumTestSupport.waitUntil(none::isFinishing);
        publish = shadowOf(none).getNextStartedActivity();
        assertEquals(ForumPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("3", publish.getStringExtra("fid"));

        // a sort whose types list is empty has none to choose either
        types(4);
        final SelectTypeActivity empty = openDraft("4");
        ForumTestSupport.waitUntil(empty::isFinishing);
        assertEquals("4", shadowOf(empty).getNextStartedActivity().getStringExtra("fid"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryShowsTheTypesOnce() throws Exception {
        ForumTestSupport.login(1, "test");
        types(2, "求助", "分享");
        // Only the next forum-info request fails, so the retry below gets a normal reply.
        ForumServer.failNext("forum/forum-info");
        final SelectTypeActivity activity = openDraft("2");
        final View root = activity.getWindow().getDecorView();
        ForumTestSupport.waitUntil(() -> activity.loadingView.isError());

        // The loading view's first visible text is what the test taps to retry, whatever its
        // wording.
        ForumTestSupport.clickText(root, ForumTestSupport.visibleTexts(activity.loadingView).get(0));
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(root, "分享") != null);
        // Exactly two items shows the retry replaced the list rather than adding the types a
        // second time.
        assertEquals(2, activity.getTypeAdapter().getItemCount());
        assertFalse("the error no longer covers the list", activity.loadingView.isShowing());
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() {
        // No login is done here, and the fid comes as an extra instead of from a draft.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTypeActivity.class).putExtra("fid", "2");
        SelectTypeActivity activity = Robolectric.buildActivity(SelectTypeActivity.class, intent).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
