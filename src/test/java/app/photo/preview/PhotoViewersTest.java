/*
 * Builds each viewer screen straight from an intent holding the extras its callers use. Each test
 * then drives the screen with synthetic touches and Robolectric looper control, and checks lock,
 * mask and play icons, the page count, saving to the public Pictures folder, and closing on a tap.
 * setUp writes a real PNG into the cache directory, and every image url in these tests points at
 * it, so images load from a local file. tap and longPress send raw down and up events and advance
 * the main looper. That timing is what separates a single tap from a double tap, and a press from
 * a long press.
 */
package app.photo.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.photo.MakeFriendPhotoActivity;
import com.telrerio.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.telrerio.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.telrerio.forum.entity.AttachesEntity;
import com.telrerio.forum.entity.my.PhotoInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo and video viewers (PhotoListAdapter, PreviewMediaPagerAdapter, ImagePreviewPagerAdapter) on their screens, opened with the extras their callers put in. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewersTest {
    /**
     * Recreated before each test; it is the source the photo save is expected to copy as
     * beach.png.
     */
    private File picture;

    @Before
    public void setUp() throws Exception {
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40x30 bitmap, matching the width and height the helpers give every entry.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void touch(View view, int action, long downTime) {
        // Every event lands at x 10, y 10 with no meta state; the shared downTime ties an up event
        // to its down event.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /** A finger's tap, then the wait that tells it from a double tap. */
    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down);
        touch(view, MotionEvent.ACTION_UP, down);
        // A second of looper time outlasts the double-tap timeout, so the lone tap is delivered as
        // a single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down);
        // The down is held for two seconds of looper time, past the long-press timeout, before the
        // up arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(view, MotionEvent.ACTION_UP, down);
    }

    /** Taps the item of a dialog's list that shows text. */
    private static void clickItem(View root, String text) {
        View item = ForumTestSupport.findText(root, text);
        // Climbs from the matched text to the row that is a direct child of the ListView, since
        // performItemClick needs that row and its position; a missing text fails with a
        // NullPointerException.
        while (!(item.getParent() instanceof android.widget.ListView)) {
            item = (View) item.getParent();
        }
        android.widget.ListView list = (android.widget.ListView) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        // Idling runs the work the item click posts, such as the save and its toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PhotoInfoEntity photo(String url, String video) {
        PhotoInfoEntity photo = new PhotoInfoEntity();
        photo.setUrl(url);
        photo.setBig_url(url);
        photo.setWidth(40);
        photo.setHeight(30);
        photo.setVideo_url(video);
        return photo;
    }

    private MakeFriendPhotoActivity album(int mask, int tips) {
        // Three photos with a video in the middle, so the grid checks cover the open first item, a
        // locked video and a later plain photo.
        ArrayList<PhotoInfoEntity> photos = new ArrayList<>(Arrays.asList(photo(picture.getPath(), ""),
                photo(picture.getPath(), "http://127.0.0.1:18080/video/1.mp4"), photo(picture.getPath(), "")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeFriendPhotoActivity.class)
                .putExtra("PHOTO_DETAIL", photos).putExtra("MASK_STATUS", mask).putExtra("TIPS_STATUS", tips);
        MakeFriendPhotoActivity activity = Robolectric.buildActivity(MakeFriendPhotoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int shown(RecyclerView grid, int position, int id) {
        // Throws if the position has no bound holder; the three-item grid is expected to bind all
        // of them.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id).getVisibility();
    }

    @Test
    public void theAlbumGridLocksAllButTheFirstPhotoOfAProtectedAlbum() throws Exception {
        RecyclerView grid = album(1, 4).rv_content;
        assertEquals(View.GONE, shown(grid, 0, R.id.iv_lock));
        assertEquals(View.GONE, shown(grid, 0, R.id.iv_gray));
        assertEquals(View.VISIBLE, shown(grid, 1, R.id.iv_lock));
        assertEquals(View.VISIBLE, shown(grid, 1, R.id.iv_gray));
        assertEquals("a locked video hides its play icon", View.GONE, shown(grid, 1, R.id.imv_play));

        // a blurred album (2): locked, without the grey mask
        grid = album(2, 4).rv_content;
        assertEquals(View.VISIBLE, shown(grid, 2, R.id.iv_lock));
        assertEquals(View.GONE, shown(grid, 2, R.id.iv_gray));

        // With both statuses 0, nothing is locked and the play icon follows video_url: shown for
        // the video at 1, hidden for the photo at 2.
        grid = album(0, 0).rv_content;
        assertEquals(View.GONE, shown(grid, 1, R.id.iv_lock));
        assertEquals(View.VISIBLE, shown(grid, 1, R.id.imv_play));
        assertEquals(View.GONE, shown(grid, 2, R.id.imv_play));
    }

    private static AttachesEntity attach(String url, String video) {
        AttachesEntity attach = new AttachesEntity();
        attach.setUrl(url);
        attach.setBig_url(url);
        attach.setWidth(40);
        attach.setHeight(30);
        attach.setVideo_url(video);
        return attach;
    }

    private static PhotoSeeAndSaveActivity viewer(AttachesEntity... attaches) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveActivity.class)
                .putExtra("photo_list", new ArrayList<>(Arrays.asList(attaches))).putExtra("position", 0);
        PhotoSeeAndSaveActivity activity = Robolectric.buildActivity(PhotoSeeAndSaveActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theViewerPagesPhotosAndVideosAndSavesAPhotoOnALongPress() throws Exception {
        String videoUrl = "http://127.0.0.1:18080/video/clip.mp4";
        // The viewer is expected to look for a played video at cache/video/ plus the hex of the
        // url's hashCode and .mp4, so the test puts four bytes there in place of a download.
        File cached = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "video"), Integer.toHexString(videoUrl.hashCode()) + ".mp4");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{0, 0, 0, 1});
        }
        final PhotoSeeAndSaveActivity activity = viewer(attach(picture.getPath(), ""), attach(picture.getPath(), videoUrl));
        assertEquals("1/2", activity.numView.getText().toString());

        // viewCache holds page views by index; the long-click listener may be attached after
        // setup, so the test waits for it.
        final View image = activity.adapter.viewCache.get(0);
        ForumTestSupport.waitUntil(() -> image.hasOnLongClickListeners());
        longPress(image);
        Dialog menu = ShadowDialog.getLatestDialog();
        clickItem(menu.getWindow().getDecorView(), "保存到手机");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已保存到"));
        // The saved copy keeps the source file name in the public Pictures directory.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.png").isFile());

        activity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", activity.numView.getText().toString());
        View video = activity.adapter.viewCache.get(1);
        video.findViewById(R.id.imv_play).performClick();
        // Playback counts as started once playingView is set and the progress circle is hidden
        // again.
        ForumTestSupport.waitUntil(() -> activity.playingView != null && video.findViewById(R.id.circleProgressView).getVisibility() == View.GONE);
        assertEquals(View.GONE, video.findViewById(R.id.imv_play).getVisibility());

        // a tap on a photo closes the viewer
        activity.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Paging back first makes the tap land on the photo page, whose single tap finishes the
        // activity.
        tap(image);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLongPressOnAPlayedVideoSavesThatVideoAndKeepsTheViewerOpen() throws Exception {
        AttachesEntity[] pages = new AttachesEntity[2];
        File[] cached = new File[2];
        for (int i = 0; i < 2; i++) {
            String url = "http://127.0.0.1:18080/video/clip" + i + ".mp4";
            // Each URL gets its own cache file named from its hash, so both pages can play without
            // a download.
            cached[i] = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "video"), Integer.toHexString(url.hashCode()) + ".mp4");
            cached[i].getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(cached[i])) {
                out.write(new byte[]{0, 0, 0, 1});
            }
            pages[i] = attach(picture.getPath(), url);
        }
        final PhotoSeeAndSaveActivity activity = viewer(pages);
        for (int i = 0; i < 2; i++) {
            final View video = activity.adapter.viewCache.get(i);
            video.findViewById(R.id.imv_play).performClick();
            ForumTestSupport.waitUntil(() -> video.findViewById(R.id.circleProgressView).getVisibility() == View.GONE);
        }
        // The long press goes to video page 0's rl_root, after both videos were played, and unlike
        // a tap on a photo it leaves the viewer open.
        longPress(activity.adapter.viewCache.get(0).findViewById(R.id.rl_root));
        assertFalse(activity.isFinishing());
        clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存到手机");
        // The saved video keeps its cached file name, so page 0's file is the one expected in
        // Pictures.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), cached[0].getName()).isFile());
    }

    @Test
    public void aVideoThatFailsToDownloadClosesTheViewer() throws Exception {
        // The URL is on the configured host, but nothing is cached for it and its path is expected
        // to be missing, so the download fails; with one page the count is hidden.
        final PhotoSeeAndSaveActivity activity = viewer(attach(picture.getPath(), RuntimeEnvironment.getApplication().getString(R.string.host) + "video/missing.mp4"));
        assertEquals(View.GONE, activity.numView.getVisibility());
        View video = activity.adapter.viewCache.get(0);
        video.findViewById(R.id.imv_play).performClick();
        // With no cached file the progress circle shows at once, and the failed download then
        // finishes the activity.
        assertEquals(View.VISIBLE, video.findViewById(R.id.circleProgressView).getVisibility());
        ForumTestSupport.waitUntil(activity::isFinishing);
    }

    @Test
    public void aServiceAccountsPhotoOpensWithoutACountAndATapClosesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveChatActivity.class)
                .putExtra("hide_num", true).putExtra("photo_list", new ArrayList<>(Arrays.asList(picture.getPath(), picture.getPath())))
                .putExtra("position", 1);
        final PhotoSeeAndSaveChatActivity activity = Robolectric.buildActivity(PhotoSeeAndSaveChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 opens the second of the two photo paths.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.GONE, activity.numView.getVisibility());
        View page = null;
        // The shown page is found as the child whose left edge equals the pager's scroll offset,
        // because ViewPager's child order need not match page order.
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            if (((ViewGroup) activity.viewPager).getChildAt(i).getLeft() == activity.viewPager.getScrollX()) {
                page = activity.viewPager.getChildAt(i);
            }
        }
        assertNotNull(page);
        tap(page);
        assertTrue(activity.isFinishing());
        // With hide_num true, the count must not be visible while hideNum is set.
        assertFalse(activity.hideNum && activity.numView.getVisibility() == View.VISIBLE);
    }
}
