/*
 * Shows a list of image URL strings as pages of zoomable PhotoImageViews. A tap on any page sends
 * an empty message with what 1203 to the handler given at construction. When a page's view reports
 * a ready file, a long click loads that file and URL into the single MediaSaver that all pages
 * share and shows it.
 */
package app.photo.preview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.telrerio.forum.photoview.PhotoImageView;

import app.common.log.Logger;
import app.home.dialog.MediaSaver;

import java.io.File;
import java.util.List;

public class ImagePreviewPagerAdapter extends PagerAdapter {
    public Context context;
    public List<String> urls;
    public PhotoSeeAndSaveChatActivity.PhotoHandler handler;
    /**
     * One saver serves every page, and each long click overwrites its file before showing it.
     */
    public MediaSaver fileSaver;

    public ImagePreviewPagerAdapter(Context context, List<String> urls, PhotoSeeAndSaveChatActivity.PhotoHandler handler) {
        this.context = context;
        this.urls = urls;
        this.handler = handler;
        this.fileSaver = new MediaSaver(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoImageView photoView = new PhotoImageView(context);
        photoView.setImageUrl(urls.get(position));
        photoView.setOnTapListener(new PhotoImageView.PhotoTapCallback() {
            @Override
            public void onTap() {
                // The message carries no data. The handler only learns that some page was tapped,
                // not which one.
                getHandler(ImagePreviewPagerAdapter.this).sendEmptyMessage(1203);
            }
        });
        photoView.setOnFileReadyListener(new PhotoImageView.FileReadyCallback() {
            @Override
            public void onFileReady(final File file, final String url) {
                Logger.debug("onFileReady");
                // A null file means no long-click listener is set, so a long press on that page
                // does nothing.
                if (file != null) {
                    photoView.setOnImageLongClickListener(new PhotoImageView.ImageLongClickCallback() {
                        @Override
                        public void onImageLongClick() {
                            Logger.debug("url====>" + url);
                            // setFile must run before show so the dialog acts on this page's file
                            // and not on one left by an earlier page.
                            getFileSaver(ImagePreviewPagerAdapter.this).setFile(file, url);
                            getFileSaver(ImagePreviewPagerAdapter.this).show();
                        }
                    });
                }
            }
        });
        //将这个空间添加到ViewPager中
        container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        // The pager passes this same object to destroyItem and isViewFromObject.
        return photoView;
    }

    /**
     * The static accessors let the anonymous listeners reach the handler and the saver through the
     * adapter reference.
     */
    private static PhotoSeeAndSaveChatActivity.PhotoHandler getHandler(ImagePreviewPagerAdapter adapter) {
        return adapter.handler;
    }

    private static MediaSaver getFileSaver(ImagePreviewPagerAdapter adapter) {
        return adapter.fileSaver;
    }
}
