/*
 * Supplies pager pages that each show one local image file from a list of paths, resolved against
 * a folder name. Each page is a PhotoImageView created in instantiateItem, added to the container
 * at full size and returned as the page key, so destroyItem and isViewFromObject work on the view
 * itself. Taps on a page are passed to an optional listener along with that page's position.
 */
package app.photo.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.photoview.PhotoImageView;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    public OnPageTapListener listener;
    public Context context;
    public String folder;
    public List<String> paths;

    public PhotoPagerAdapter(Context context, Activity activity, List<String> paths, String folder) {
        this.context = context;
        this.folder = folder;
        this.paths = paths;
        // These drawables are created here but never used afterwards.
        Drawable placeholder = ContextCompat.getDrawable(this.context, R.mipmap.preview_default);
        Drawable retryImg = ContextCompat.getDrawable(this.context, R.mipmap.loading_01);
        com.facebook.drawee.drawable.AutoRotateDrawable progressDrawable = new com.facebook.drawee.drawable.AutoRotateDrawable(retryImg, 1000);
        Drawable errorImage = ContextCompat.getDrawable(this.context, R.color.black);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        String uri = "";
        // "allimgs" entries are full paths; otherwise they are relative to the folder.
        if (folder.equals("allimgs")) {
            uri = "file://" + paths.get(position);
        } else {
            uri = "file://" + folder + "/" + paths.get(position);
        }
        final PhotoImageView photoImageView = new PhotoImageView(context);
        photoImageView.setImageUrl(uri);
        photoImageView.setOnTapListener(new PhotoImageView.PhotoTapCallback() {
            @Override
            public void onTap() {
                if (null != listener) {
                    listener.onPageTap(position);
                }
            }
        });
        // A value of -1 for both width and height is MATCH_PARENT, so the page fills the pager.
        container.addView(photoImageView,-1,-1);
        return photoImageView;
    }

    public void setListener(OnPageTapListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so changes to
        // paths show up on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough here.
        return view == object;
    }

    public interface OnPageTapListener {
        void onPageTap(int position);
    }
}
