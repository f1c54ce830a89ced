/*
 * The screen reads the URL list, the start index and the hide flag from its intent. It creates a
 * PhotoHandler and gives it to the pager adapter, which sends message 1203 on a tap. The page
 * listener keeps position current and redraws the counter from it.
 */
package com.telrerio.forum.activity.photo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.photo.preview.ImagePreviewPagerAdapter;

/**
 * Full-screen photos of a chat or service account (extras "photo_list": the image URLs,
 * "position", "hide_num": no "n/total") in ImagePreviewPagerAdapter. A tap on a photo reaches
 * {@link PhotoHandler} (message 1203), which closes the screen; a long press saves.
 */
public class PhotoSeeAndSaveChatActivity extends BaseActivity {

    /**
     * Never null after init: an absent extra becomes an empty list, so the size checks below work.
     */
    public List<String> urls;
    public int position;
    public boolean hideNum;
    public ViewPager viewPager;
    public TextView numView;
    public ImagePreviewPagerAdapter adapter;
    public PhotoHandler handler;

    /** The screen's handler: message 1203 (a tap on a photo) closes it. */
    public static class PhotoHandler extends Handler {
        /**
         * A weak reference, so a message still queued after the screen has gone does not keep it
         * alive; once cleared, get() returns null and the message is ignored.
         */
        private final WeakReference<PhotoSeeAndSaveChatActivity> activity;

        public PhotoHandler(PhotoSeeAndSaveChatActivity activity) {
            // Uses the main looper, so finish runs on the UI thread.
            super(Looper.getMainLooper());
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PhotoSeeAndSaveChatActivity screen = activity.get();
            // Any other message code is dropped.
            if (msg.what == 1203 && screen != null) {
                screen.finish();
            }
        }
    }

    @Override
    public void setAppTheme() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_photo_see_and_save);
        urls = (List<String>) getIntent().getSerializableExtra("photo_list");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        position = getIntent().getIntExtra("position", 0);
        hideNum = getIntent().getBooleanExtra("hide_num", false);
        // Created before the adapter, because the adapter is built with it.
        handler = new PhotoHandler(this);
        viewPager = (ViewPager) findViewById(R.id.vp_photo);
        numView = (TextView) findViewById(R.id.tv_photo_num);
        adapter = new ImagePreviewPagerAdapter(this, urls, handler);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = index;
                showNum();
            }
        });
        // An index outside the list, such as -1 or one past the end, is ignored, and the pager
        // stays on its first page.
        if (position >= 0 && position < urls.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Needed because starting at page 0 changes no page, so the listener never draws the
        // counter.
        showNum();
    }

    public void showNum() {
        // Hidden when hide_num is set or there are fewer than two URLs; with three URLs and no
        // flag, the second page reads "2/3".
        numView.setVisibility(hideNum || urls.size() < 2 ? View.GONE : View.VISIBLE);
        numView.setText((position + 1) + "/" + urls.size());
    }
}
