/*
 * Tests the photo gallery over a media store the test class provides itself. MediaStoreProvider
 * keeps inserted image rows in a static list and answers queries newest first by DATE_ADDED. setUp
 * writes three real PNG files and inserts them, and it keeps their paths in the same newest-first
 * order so tests can name photos by index. The first test goes from the launcher shortcut through
 * the pager, the selected-photo preview and the pai publish screen, and then checks the stored
 * post. The second test opens the gallery as a form field does and checks that the pick limit is
 * enforced and that its option id comes back in the result.
 */
package com.telrerio.forum.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Pai.PaiPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;

/** The gallery (PhotoActivity), opened by the launcher's "发个自拍" shortcut, over the device's media store. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /** The device's media store: the images inserted, listed newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The rows are static so that the insert calls made through the resolver and the later
         * queries share one list. onCreate empties it, so each registration in setUp starts with
         * no rows.
         */
        static final List<ContentValues> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            ROWS.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<ContentValues> rows = new ArrayList<>(ROWS);
            // Ignores selection and sortOrder and always sorts by DATE_ADDED descending. The
            // values 1001, 1002 and 1003 come back as 1003, 1002, 1001.
            rows.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Images.Media.DATE_ADDED), a.getAsLong(MediaStore.Images.Media.DATE_ADDED)));
            // The cursor's columns are exactly the requested projection. A column a row lacks is
            // filled with null, since ContentValues.get returns null for a missing key.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ROWS.add(values);
            // The returned uri ends in the running count, so the third insert ends in /3.
            return Uri.withAppendedPath(uri, String.valueOf(ROWS.size()));
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a PNG image, whatever it names.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletion changes nothing and reports zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }

    /**
     * The photo paths, newest first: index 0 is beach3, 1 is beach2 and 2 is beach1, matching the
     * grid's order.
     */
    private final List<String> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The permission is granted before any activity starts, so the gallery can query the
        // store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering under MediaStore.AUTHORITY routes the app's media queries and inserts to
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // taken one after the other: the newest (beach 3) comes first
        for (int i = 1; i <= 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A real 40 by 30 PNG is written so that each inserted path names an existing
                // image file.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            // i runs from 1 to 3, giving DATE_ADDED 1001 to 1003, so beach3 is the newest.
            values.put(MediaStore.Images.Media.DATE_ADDED, 1000L + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Each path is inserted at the front, so photos matches the provider's newest-first
            // order.
            photos.add(0, file.getPath());
        }
    }

    /** The gallery as the launcher's shortcut opens it. */
    private static PhotoActivity openFromShortcut() {
        // The action "publishPai" with shortcuts set to 1 is the shortcut intent. MainTabActivity
        // answers it by starting PhotoActivity, which is checked below.
        Intent shortcut = new Intent("publishPai", Uri.EMPTY, RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("shortcuts", 1);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, shortcut).setup().get();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), gallery.getComponent().getClassName());
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, gallery).setup().get();
        // Runs the queued main-thread work so the grid is filled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tapPhoto(PhotoActivity activity, int position) {
        RecyclerView grid = activity.photoList;
        // Uses the adapter position rather than the child index, because the grid has laid-out
        // views for the tapped cell.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sdv_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoPhotosPickedInThePagerGoThroughThePreviewToAStoredPaiPost() throws Exception {
        PhotoActivity activity = openFromShortcut();
        assertEquals(3, activity.photoList.getAdapter().getItemCount());
        // The counter reads picked over the limit; 9 applies when no PHOTO_NUM is given.
        assertEquals("完成(0/9)", activity.finishText.getText().toString());

        tapPhoto(activity, 0);
        assertEquals(View.VISIBLE, activity.pagerLayout.getVisibility());
        // Tapping position 0 opens the pager on the first of three photos.
        assertEquals("1/3", activity.positionText.getText().toString());
        activity.selectBox.performClick();
        activity.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", activity.positionText.getText().toString());
        // Moving to the third photo shows its own box, which is unchecked because only the first
        // photo is picked.
        assertFalse(activity.selectBox.isChecked());
        activity.selectBox.performClick();
        // Two photos are picked: positions 0 and 2, that is beach3 and beach1.
        assertEquals("完成(2/9)", activity.finishText.getText().toString());
        activity.onBackPressed();
        // With the pager open, back only hides it; the gallery stays open for the preview tap.
        assertEquals(View.GONE, activity.pagerLayout.getVisibility());

        // the preview shows the two picked; its "done" hands them back
        activity.previewText.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        FilePhotoSeeSelectedActivity seen = Robolectric.buildActivity(FilePhotoSeeSelectedActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview opens on the first of the two picked photos.
        assertEquals("1/2", seen.tv_current_select.getText().toString());
        assertEquals(2, seen.recyclerView.getAdapter().getItemCount());
        ((app.photo.preview.SelectedPhotoAdapter.SelectedViewHolder) seen.recyclerView.findViewHolderForAdapterPosition(1)).image.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the second thumbnail moves the preview to 2/2.
        assertEquals("2/2", seen.tv_current_select.getText().toString());
        seen.rel_select.performClick();
        // rel_select drops the current photo from the pick, so the count becomes 1. cb_seclect
        // then picks it again, so the count returns to 2.
        assertEquals("完成(1)", seen.btn_commit.getText().toString());
        seen.cb_seclect.performClick();
        assertEquals("完成(2)", seen.btn_commit.getText().toString());
        seen.btn_commit.performClick();
        // Robolectric does not deliver activity results, so the preview's result is passed to the
        // gallery by hand.
        shadowOf(activity).receiveResult(preview, shadowOf(seen).getResultCode(), shadowOf(seen).getResultIntent());

        // The gallery finishes after the preview returns its result.
        assertTrue(activity.isFinishing());
        // the shortcut's photos go on to the pai publish screen, which shows them and stores them with the post
        ForumTestSupport.login(1, "test");
        // openNext builds the activity the gallery started next, which receives the two picked
        // photos.
        PaiPublishActivity publish = ForumTestSupport.openNext(activity, PaiPublishActivity.class);
        assertEquals(2, publish.photoList.getAdapter().getItemCount());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("海边");
        ForumTestSupport.clickText(publish.getWindow().getDecorView(), "发布");
        // The new pai is expected at index 0 of "sides", and the wait ends once its content is
        // stored.
        ForumTestSupport.waitUntil(() -> "海边".equals(ForumServer.store().getJSONArray("sides").getJSONObject(0).getString("content")));
        JSONArray attaches = ForumServer.store().getJSONArray("sides").getJSONObject(0).getJSONArray("attaches");
        assertEquals(Arrays.asList("file://" + photos.get(0), "file://" + photos.get(2)),
                Arrays.asList(attaches.getJSONObject(0).getString("url"), attaches.getJSONObject(1).getString("url")));
    }

    @Test
    public void aFormFieldGetsNoMorePhotosThanItAsksForAndItsOptionBack() throws Exception {
        // as ImageSelectAdapter asks for the photo of a form field
        Intent forField = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("PHOTO_NUM", 1).putExtra("OPTION_ID", 7);
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, forField).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is beach2, which is the photo that gets picked.
        tapPhoto(activity, 1);
        activity.selectBox.performClick();
        activity.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        activity.selectBox.performClick();
        // A second pick over the limit is refused: the box stays unchecked and a toast says why.
        assertFalse(activity.selectBox.isChecked());
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());

        activity.finishText.performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Arrays.asList(photos.get(1)), result.getStringArrayListExtra("photo_list"));
        assertEquals(7, result.getIntExtra("OPTION_ID", 0));
    }
}
