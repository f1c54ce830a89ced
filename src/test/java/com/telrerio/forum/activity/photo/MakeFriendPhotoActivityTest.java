package com.telrerio.forum.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.EditPersonInfoActivity;
import com.telrerio.forum.entity.my.PhotoInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A dating profile's album (MakeFriendPhotoActivity with PHOTO_DETAIL and the gates MASK_STATUS, TIPS_STATUS,
 * review_status_me). No line of the program opens this screen yet; it is opened here as its code reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeFriendPhotoActivityTest {

    private static MakeFriendPhotoActivity open(int mask, int tips, int review) {
        ArrayList<PhotoInfoEntity> photos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            PhotoInfoEntity photo = new PhotoInfoEntity();
            photo.setUrl("http://127.0.0.1:1/p" + i + ".jpg");
            photo.setBig_url("http://127.0.0.1:1/p" + i + "-big.jpg");
            photos.add(photo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeFriendPhotoActivity.class)
                .putExtra("PHOTO_DETAIL", photos).putExtra("MASK_STATUS", mask).putExtra("TIPS_STATUS", tips)
                .putExtra("review_status_me", review);
        return Robolectric.buildActivity(MakeFriendPhotoActivity.class, intent).setup().get();
    }

    private static void tapCell(MakeFriendPhotoActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rv_content);
        grid.getChildAt(position).findViewById(R.id.sdv_photo).performClick();
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ForumTestSupport.visibleTexts(dialog.getWindow().getDecorView());
    }

    @Test
    public void anOpenAlbumShowsEveryPhotoAndAHiddenOneShowsOnlyTheFirst() {
        MakeFriendPhotoActivity open = open(0, 0, -1);
        tapCell(open, 2);
        Intent viewer = shadowOf(open).getNextStartedActivity();
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("position", -1));
        assertEquals(3, ((List<?>) viewer.getSerializableExtra("photo_list")).size());

        MakeFriendPhotoActivity hidden = open(1, 1, -1);
        tapCell(hidden, 0);
        assertEquals(1, ((List<?>) shadowOf(hidden).getNextStartedActivity().getSerializableExtra("photo_list")).size());
        tapCell(hidden, 1);
        assertNull(shadowOf(hidden).getNextStartedActivity());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("对不起，此信息私密无权查看"));
    }

    @Test
    public void theGatesSendTheViewerToLoginOrToTheirOwnProfile() {
        MakeFriendPhotoActivity loggedOut = open(1, 4, -1);
        tapCell(loggedOut, 1);
        ForumTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        MakeFriendPhotoActivity rejected = open(1, 0, 2);
        tapCell(rejected, 1);
        ForumTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去更新");
        Intent edit = shadowOf(rejected).getNextStartedActivity();
        assertEquals(EditPersonInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("type", 0));

        MakeFriendPhotoActivity pending = open(1, 0, 0);
        tapCell(pending, 1);
        assertNull(shadowOf(pending).getNextStartedActivity());
        assertTrue(dialogTexts().contains("资料审核中，请耐心等待"));
    }
}
