/*
 * The screen takes the attachment list and start index from its intent and gives the list to the
 * pager adapter together with its main-thread handler. It then jumps to the start page without
 * animation. The handler keeps the video view that the adapter reports with message 1. A page
 * change and onPause both pause that view if it is playing. The position field is shared by the
 * page listener and showNum, which draws the counter from it.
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
import com.telrerio.forum.entity.AttachesEntity;
import com.telrerio.forum.wedgit.listVideo.widget.TextureVideoView;

import java.util.ArrayList;
import java.util.List;

import app.photo.preview.PreviewMediaPagerAdapter;

/**
 * Full-screen photos and videos (extras "photo_list": the AttachesEntity list, "position": the one
 * shown first) in PreviewMediaPagerAdapter, with "n/total" on top. A tap closes it, a long press
 * saves. The video playing is paused when the page changes or the screen pauses.
 */
public class PhotoSeeAndSaveActivity extends BaseActivity {

    /**
     * Never null after init: an absent extra becomes an empty list, so showNum and the start-page
     * check can read its size.
     */
    public List<AttachesEntity> photos;
    public int position;
    public ViewPager viewPager;
    public TextView numView;
    public PreviewMediaPagerAdapter adapter;
    /** The video view that started last (message 1 of the adapter), else null. */
    public TextureVideoView playingView;

    /**
     * Bound to the main looper, so playingView is written on the UI thread, the same thread that
     * reads it in stopVideo; any message other than 1 is ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                playingView = (TextureVideoView) msg.obj;
            }
        }
    };

    @Override
    public void setAppTheme() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_photo_see_and_save);
        photos = (List<AttachesEntity>) getIntent().getSerializableExtra("photo_list");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        position = getIntent().getIntExtra("position", 0);
        viewPager = (ViewPager) findViewById(R.id.vp_photo);
        numView = (TextView) findViewById(R.id.tv_photo_num);
        adapter = new PreviewMediaPagerAdapter(this, this, handler, null);
        viewPager.setAdapter(adapter);
        adapter.addEntities(photos);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Position is set before showNum so the counter shows the new page; stopVideo
                // pauses whatever video was playing on the page just left.
                position = index;
                stopVideo();
                showNum();
            }
        });
        // A start index outside the list, such as 5 with three items, is not passed to the pager,
        // which stays on its first page.
        if (position >= 0 && position < photos.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Called here as well because a start at page 0 changes no page, so the listener never
        // draws the counter.
        showNum();
    }

    public void showNum() {
        // The counter is hidden for a single item, so one photo never shows "1/1".
        numView.setVisibility(photos.size() > 1 ? View.VISIBLE : View.GONE);
        numView.setText((position + 1) + "/" + photos.size());
    }

    public void stopVideo() {
        // Only a view that is actually playing is paused; a null or idle view is left alone.
        if (playingView != null && playingView.isPlaying()) {
            playingView.pause();
        }
    }

    @Override
    protected void onPause() {
        stopVideo();
        super.onPause();
    }
}
