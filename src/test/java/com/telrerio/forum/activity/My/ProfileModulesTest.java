/*
 * Opens uid 2's home page as a visitor on a 3000dp-tall screen so that more of the module list is
 * laid out, waits until a group chat's name is visible, and checks the company header, the album
 * strip and the group chats by their shown texts. It then checks the gif badges and the hidden
 * edit link, clicks the second album photo, and requires the photo viewer to start at position 1
 * with the album passed as AttachesEntity items.
 */
package com.telrerio.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.telrerio.forum.entity.AttachesEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A user's home page built from the server's modules (PersonHomeActivity with ProfileModuleAdapter):
 * the company header with its album strip (AttachPhotoAdapter) and the group chats
 * (GroupChatItemDelegate).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ProfileModulesTest {

    @Test
    public void aCompanysPageShowsItsHeaderAlbumAndGroupChatsAndAPhotoOpensTheViewer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class).putExtra("uid", "2");
        final PersonHomeActivity activity = Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().get();
        final View page = activity.findViewById(R.id.rv_list);
        // The wait watches one group chat's name, and the texts are then read once more for the
        // assertions that follow.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.visibleTexts(page).contains("装备交流群"));
        List<String> shown = ForumTestSupport.visibleTexts(page);
        // Prints the shown texts; the next assert also carries them as its failure message.
        System.out.println("Company page: " + shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("小明户外店", "0755-12345678", "专营户外用品",
                "周末户外群", "周末一起去爬山", "装备交流群", "聊聊登山装备")));

        RecyclerView album = activity.findViewById(R.id.rv_album);
        assertEquals(2, album.getAdapter().getItemCount());
        // The badge follows each photo's type: the jpg at index 0 hides it and the gif at index 1
        // shows it.
        assertEquals(View.GONE, album.getChildAt(0).findViewById(R.id.iv_gif).getVisibility());
        assertEquals(View.VISIBLE, album.getChildAt(1).findViewById(R.id.iv_gif).getVisibility());
        // a visitor sees the album but can't edit it
        assertEquals(View.GONE, activity.findViewById(R.id.tv_edit_album).getVisibility());

        album.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the whole album, not just the clicked photo: the first item carries its
        // big URL, the second its plain URL, and position picks which one is shown.
        assertEquals(1, viewer.getIntExtra("position", -1));
        @SuppressWarnings("unchecked")
        List<AttachesEntity> photos = (List<AttachesEntity>) viewer.getSerializableExtra("photo_list");
        assertEquals("http://127.0.0.1:1/album-1-big.jpg", photos.get(0).getBig_url());
        assertEquals("http://127.0.0.1:1/album-2.gif", photos.get(1).getUrl());
    }
}
