package com.telrerio.forum.activity.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Pai.PaiPublishActivity;
import com.telrerio.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.telrerio.forum.activity.publish.camera.CameraConfig;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.my.PhotoInfoEntity;

import java.util.ArrayList;
import java.util.List;

import app.photo.preview.PhotoListAdapter;
import app.photo.preview.PhotoPagerAdapter;

/**
 * Picks photos from the device (extras "from_type" (CameraConfig.CAMERA_USE_MODE),
 * "show_take_photo", "PHOTO_NUM": at most that many, 9 without it, and "OPTION_ID", the form field
 * they are for). The images of the media store show in a grid (PhotoListAdapter); a tap pages
 * through them (PhotoPagerAdapter, "allimgs": full paths) where "select" picks the one shown, a tap
 * on it goes back to the grid. The preview (FilePhotoSeeSelectedActivity) shows the picked ones.
 * "Done", here or in the preview, returns RESULT_OK with the picked paths as "photo_list"
 * (ArrayList of String) and the "OPTION_ID" it was given; for a pai post (from_type PAI) it also opens the
 * pai publish screen with them.
 */
public class PhotoActivity extends BaseActivity {
    /**
     * Request code of the preview screen; onActivityResult acts only on this code with RESULT_OK
     * and hands the list it returns to returnPhotos.
     */
    public static final int REQUEST_PREVIEW = 1001;
    public static final int REQUEST_READ_PHOTOS = 1002;

    public RecyclerView photoList;
    public View pagerLayout;
    public MultiTouchViewPager viewPager;
    public CheckBox selectBox;
    public TextView positionText;
    public TextView finishText;
    public TextView previewText;

    /** The paths of the device's photos, newest first. */
    public ArrayList<String> paths = new ArrayList<>();
    /** The paths picked, in the order picked. */
    public ArrayList<String> selected = new ArrayList<>();
    /**
     * The cap on selected.size(). It is 9 without "PHOTO_NUM"; with 0 or less, every pick is
     * refused.
     */
    public int maxNum;
    /**
     * Passed back unchanged as "OPTION_ID"; it is 0 when the extra is absent.
     */
    public int optionId;
    /** The photo the pager shows. */
    public int current;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        maxNum = getIntent().getIntExtra("PHOTO_NUM", 9);
        optionId = getIntent().getIntExtra("OPTION_ID", 0);
        photoList = (RecyclerView) findViewById(R.id.rv_photos);
        pagerLayout = findViewById(R.id.rl_pager);
        viewPager = (MultiTouchViewPager) findViewById(R.id.vp_photos);
        selectBox = (CheckBox) findViewById(R.id.cb_select);
        positionText = (TextView) findViewById(R.id.tv_position);
        finishText = (TextView) findViewById(R.id.tv_finish);
        previewText = (TextView) findViewById(R.id.tv_preview);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPhotos(selected);
            }
        });
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens only with something picked and gets a copy, so selected is not
                // touched until the preview returns RESULT_OK.
                if (!selected.isEmpty()) {
                    Intent intent = new Intent(PhotoActivity.this, FilePhotoSeeSelectedActivity.class);
                    intent.putExtra("photo_list", new ArrayList<>(selected));
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, REQUEST_PREVIEW);
                }
            }
        });
        selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        // Shows the counts before any photo loads, e.g. "(0/9)" after the commit text for the
        // default cap.
        showCount();
        // Without read permission the photos load only after onRequestPermissionsResult reports a
        // grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_PHOTOS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_PHOTOS) {
            // An empty grantResults (an interrupted request) counts as a denial and shows the
            // empty state.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
            } else {
                loadingView.showEmpty(getString(R.string.photo_empty), false);
            }
        }
    }

    /** The images of the media store, newest first, in the grid and the pager. */
    public void loadPhotos() {
        // Cleared first, so a second load does not add duplicate paths.
        paths.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped. The grid and the pager are both built from
                // paths, so their positions match.
                if (path != null) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        // With no images no adapter is set, so the grid stays empty and the pager cannot be
        // opened.
        if (paths.isEmpty()) {
            loadingView.showEmpty(getString(R.string.photo_empty), false);
            return;
        }
        List<PhotoInfoEntity> photos = new ArrayList<>();
        for (String path : paths) {
            PhotoInfoEntity photo = new PhotoInfoEntity();
            photo.setUrl("file://" + path);
            photos.add(photo);
        }
        PhotoListAdapter gridAdapter = new PhotoListAdapter(this, photos);
        gridAdapter.setListener(new PhotoListAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                showPager(position);
            }
        });
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setAdapter(gridAdapter);
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(this, this, paths, "allimgs");
        pagerAdapter.setListener(new PhotoPagerAdapter.OnPageTapListener() {
            @Override
            public void onPageTap(int position) {
                // Back to the grid; current and the picked photos are kept.
                pagerLayout.setVisibility(View.GONE);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps current on the shown page, so the select box and "n/total" refer to it.
                current = position;
                showCurrent();
            }
        });
    }

    /** Pages to the photo at position. */
    public void showPager(int position) {
        pagerLayout.setVisibility(View.VISIBLE);
        current = position;
        // Setting the page it already shows fires no onPageSelected, so current and the views are
        // updated here directly.
        viewPager.setCurrentItem(position, false);
        showCurrent();
    }

    /** Picks the photo shown, or drops it if it was picked; no more than maxNum. */
    public void toggleCurrent() {
        String path = paths.get(current);
        // Each path is in selected at most once; dropping one keeps the others in the order
        // picked.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxNum) {
            Toast.makeText(this, getString(R.string.photo_max, maxNum), Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        showCurrent();
    }

    public void showCurrent() {
        // A 1-based position, e.g. current 0 of 25 photos shows "1/25".
        positionText.setText((current + 1) + "/" + paths.size());
        selectBox.setChecked(selected.contains(paths.get(current)));
        showCount();
    }

    public void showCount() {
        // E.g. 2 picked with the default cap gives the commit text followed by "(2/9)".
        finishText.setText(getString(R.string.photo_commit) + "(" + selected.size() + "/" + maxNum + ")");
        previewText.setText(getString(R.string.photo_preview, selected.size()));
    }

    /** Hands the picked paths back; with none picked the screen just closes. */
    public void returnPhotos(ArrayList<String> picked) {
        // A null or empty list sets no result, so the caller gets RESULT_CANCELED.
        if (picked != null && !picked.isEmpty()) {
            Intent data = new Intent();
            data.putStringArrayListExtra("photo_list", new ArrayList<>(picked));
            data.putExtra("OPTION_ID", optionId);
            setResult(RESULT_OK, data);
            // A missing "from_type" reads as 0 and matches no mode. A pai post still sets
            // RESULT_OK for the caller as well.
            if (getIntent().getIntExtra("from_type", 0) == CameraConfig.CAMERA_USE_MODE.PAI) {
                // for a pai post (the launcher's shortcut): the photos go on to the pai publish screen
                startActivity(new Intent(this, PaiPublishActivity.class).putStringArrayListExtra("photo_list", new ArrayList<>(picked)));
            }
        }
        // Closes in every case, with or without photos.
        finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview's list replaces the current pick; the extra must hold an ArrayList of
        // String.
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK && data != null) {
            returnPhotos((ArrayList<String>) data.getSerializableExtra("photo_list"));
        }
    }

    @Override
    public void onBackPressed() {
        // The first back closes the pager; only a back from the grid leaves the screen.
        if (pagerLayout.getVisibility() == View.VISIBLE) {
            pagerLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
