/*
 * Exercises the album editor both on its own and when reached from the owner's home page. open
 * builds CompanyEditAlbumActivity with three photos under COMPANY_ALBUM and a limit of 9 under
 * MAX_NUM, then idles so the grid has view holders. at looks up a holder by adapter position,
 * tapDelete clicks its delete icon and idles, and saved clicks the save action and turns the
 * RESULT_OK album into bare file names. The home-page test hands the editor's result back to
 * PersonHomeActivity and checks both the server's stored company module and the home page's album
 * strip.
 */
package com.telrerio.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.telrerio.forum.entity.common.CommonAttachEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.forum.drag.ItemDragCallback;
import forum.server.ForumServer;

/**
 * Editing a company album (CompanyEditAlbumActivity with PhotoGridAdapter, opened by the owner's
 * company header on the home page): delete, drag to reorder, save; the home page keeps the album.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyEditAlbumActivityTest {

    private CompanyEditAlbumActivity open() {
        ArrayList<CommonAttachEntity> album = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.gif", "c.jpg"}) {
            CommonAttachEntity photo = new CommonAttachEntity();
            // Only the URLs are set; saved keeps the text after the last slash, so the tests
            // identify each photo by its file name.
            photo.setUrl("http://127.0.0.1:1/" + name);
            album.add(photo);
        }
        // as the company header's "edit album" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyEditAlbumActivity.class)
                .putExtra("COMPANY_ALBUM", album).putExtra("MAX_NUM", 9);
        CompanyEditAlbumActivity activity = Robolectric.buildActivity(CompanyEditAlbumActivity.class, intent).setup().get();
        // Idling lets the grid lay out, so holders exist for the positions at() asks for.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView.ViewHolder at(CompanyEditAlbumActivity activity, int position) {
        // Returns null when no holder is laid out at that position, and every caller here then
        // fails with a NullPointerException.
        return activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static void tapDelete(CompanyEditAlbumActivity activity, int position) {
        at(activity, position).itemView.findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static List<String> saved(CompanyEditAlbumActivity activity) {
        // The result is read right after the click, with no idling in between.
        activity.findViewById(R.id.tv_list_action).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<String> urls = new ArrayList<>();
        for (CommonAttachEntity photo : (List<CommonAttachEntity>) shadow.getResultIntent().getSerializableExtra("COMPANY_ALBUM")) {
            // For a URL ending in /b.gif, lastIndexOf finds that final slash and the substring
            // after it is b.gif.
            urls.add(photo.getUrl().substring(photo.getUrl().lastIndexOf('/') + 1));
        }
        return urls;
    }

    @Test
    public void theOwnersEditedAlbumIsSavedAndShownOnTheHomePage() throws Exception {
        // Logging in as uid 2, the owner of the page opened below, is what makes the edit-album
        // link available.
        ForumTestSupport.login(2, "小明");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class).putExtra("uid", "2");
        final PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().get();
        // the company header, below the person header
        ForumTestSupport.waitUntil(() -> ((RecyclerView) home.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 1);
        ((RecyclerView) home.findViewById(R.id.rv_list)).scrollToPosition(1);
        // The company header is the page list's second item, so the list is scrolled to position 1
        // and the wait holds until the header's album strip exists with both photos.
        ForumTestSupport.waitUntil(() -> home.findViewById(R.id.rv_album) != null
                && ((RecyclerView) home.findViewById(R.id.rv_album)).getAdapter().getItemCount() == 2);
        home.findViewById(R.id.tv_edit_album).performClick();
        // The edit link starts the editor for a result, and building the editor from that same
        // Intent opens it with the album the home page sent.
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        CompanyEditAlbumActivity editor = Robolectric.buildActivity(CompanyEditAlbumActivity.class, edit.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = editor.findViewById(R.id.tv_list_title);
        // The title counts photos against MAX_NUM: 2 of 9 here, and 1 of 9 after the delete.
        assertEquals("2/9张，长按拖动排序", title.getText().toString());
        // The photo at position 1 is a gif, so it shows the gif badge.
        assertEquals(android.view.View.VISIBLE, at(editor, 1).itemView.findViewById(R.id.iv_gif).getVisibility());
        tapDelete(editor, 0);
        assertEquals("1/9张，长按拖动排序", title.getText().toString());
        assertEquals(java.util.Arrays.asList("album-2.gif"), saved(editor));

        // Delivers the editor's result to the home page as though the editor had returned; the
        // wait then requires both the stored attaches and the strip's item count to drop from 2 to
        // 1.
        shadowOf(home).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        final JSONObject company = ForumServer.store().getJSONArray("profile_modules").getJSONObject(0).getJSONObject("data");
        ForumTestSupport.waitUntil(() -> company.getJSONArray("attaches").size() == 1
                && ((RecyclerView) home.findViewById(R.id.rv_album)).getAdapter().getItemCount() == 1);
        assertEquals("http://127.0.0.1:1/album-2.gif", company.getJSONArray("attaches").getJSONObject(0).getString("url"));
    }

    @Test
    public void afterADragTheMovedPhotosDeleteAndOpenThemselves() {
        CompanyEditAlbumActivity activity = open();
        // ItemTouchHelper reports the drag of the first photo onto the second
        new ItemDragCallback(activity.adapter).onMove(activity.recyclerView, at(activity, 0), at(activity, 1));
        // onMove is called directly, as ItemTouchHelper would call it during a drag, and the idle
        // lets the moved rows rebind before position 0 is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // the photo now first opens the viewer at itself
        at(activity, 0).itemView.performClick();
        // Position 0 in the viewer's extra shows that the click uses the photo's position after
        // the move, not the one it was first bound at.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("position", -1));

        // After the move the order is b.gif, a.jpg, c.jpg, so deleting position 0 removes b.gif
        // and leaves a.jpg then c.jpg.
        tapDelete(activity, 0);
        assertEquals(java.util.Arrays.asList("a.jpg", "c.jpg"), saved(activity));
    }

    @Test
    public void aSecondQuickTapOnADeletedPhotosIconDeletesNoMore() {
        CompanyEditAlbumActivity activity = open();
        android.view.View delete = at(activity, 0).itemView.findViewById(R.id.iv_delete);
        // Two clicks land on the same icon with no idling between them; the second must not remove
        // another photo, so only a.jpg goes.
        delete.performClick();
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("b.gif", "c.jpg"), saved(activity));
    }
}
