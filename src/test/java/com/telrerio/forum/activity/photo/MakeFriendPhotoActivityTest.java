/*
 * Tests user 2's dating album as reached from their home page while user 1 is logged in. openAlbum
 * opens the home page, taps the album row and builds the activity that row starts. The tests then
 * tap grid cells and read either the viewer intent or the latest dialog. Because openAlbum reads
 * the store at open time, the second test changes the owner's mask_status and tips_status first
 * and opens a fresh album after each change.
 */
package com.telrerio.forum.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import forum.server.ForumServer;

/**
 * A user's dating album (MakeFriendPhotoActivity), opened from the album row of the person header
 * on their home page, with the photos and the gates (mask, who may see them) the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeFriendPhotoActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test views the album as user 1, who is not the album's owner.
        ForumTestSupport.login(1, "test");
    }

    /** The dating profile of user 2 (小明) in the store. */
    private static JSONObject owner() {
        // Index 1 is the second stored user, and the tests write the gate fields straight into
        // this object.
        return ForumServer.store().getJSONArray("users").getJSONObject(1);
    }

    /** Opens user 2's home page (as a tap on their avatar does) and taps the album row. */
    private static MakeFriendPhotoActivity openAlbum() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class).putExtra("uid", "2");
        PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().get();
        // The header loads after setup, so the row is waited for before the tap. The count 3
        // matches the three photos the open-album test expects in the viewer.
        ForumTestSupport.waitForText(home.findViewById(R.id.rv_list), "交友相册（3张）");
        ForumTestSupport.clickText(home.findViewById(R.id.rv_list), "交友相册（3张）");
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(MakeFriendPhotoActivity.class.getName(), album.getComponent().getClassName());
        // Robolectric records started activities without running them, so the album intent is
        // built here by hand.
        return Robolectric.buildActivity(MakeFriendPhotoActivity.class, album).setup().get();
    }

    private static void tapCell(MakeFriendPhotoActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rv_content);
        // getChildAt counts laid-out children, which matches the grid position here because all
        // three cells are laid out from the top.
        grid.getChildAt(position).findViewById(R.id.sdv_photo).performClick();
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the visible texts of the most recent dialog; the assertions expect the gate's
        // message among them.
        return ForumTestSupport.visibleTexts(dialog.getWindow().getDecorView());
    }

    @Test
    public void anOpenAlbumShowsEveryPhotoFromTheOneTapped() throws Exception {
        MakeFriendPhotoActivity open = openAlbum();
        tapCell(open, 2);
        Intent viewer = shadowOf(open).getNextStartedActivity();
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer opens at the tapped cell's position, 2, and gets all three photos to swipe
        // through.
        assertEquals(2, viewer.getIntExtra("position", -1));
        assertEquals(3, ((List<?>) viewer.getSerializableExtra("photo_list")).size());
    }

    @Test
    public void aHiddenAlbumShowsOnlyTheFirstPhotoAndSaysWhyOrAsksForALogin() throws Exception {
        // With these two values set, the test expects only the first photo to be viewable.
        owner().put("mask_status", 1);
        owner().put("tips_status", 1);
        MakeFriendPhotoActivity hidden = openAlbum();
        tapCell(hidden, 0);
        // The first cell still opens the viewer, but its photo_list holds a single photo.
        assertEquals(1, ((List<?>) shadowOf(hidden).getNextStartedActivity().getSerializableExtra("photo_list")).size());
        tapCell(hidden, 1);
        // The second cell starts nothing. Instead it shows a dialog whose texts include
        // "对不起，此信息私密无权查看".
        assertNull(shadowOf(hidden).getNextStartedActivity());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("对不起，此信息私密无权查看"));

        // With tips_status 4 the blocked tap shows a dialog offering "立即登录", whose button starts
        // LoginActivity. A new album is opened so the changed value is read.
        owner().put("tips_status", 4);
        MakeFriendPhotoActivity loggedOut = openAlbum();
        tapCell(loggedOut, 1);
        ForumTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }
}
