/*
 * Shows a list of local image files as pages of zoomable drawee views. Each page is built in
 * instantiateItem: the entity's path becomes a file URI, Fresco decodes it downsampled toward the
 * preview size, and when the final image arrives its decoded dimensions are passed to the view. A
 * tap on the photo reports that page's position to the listener set through setCallback. Because
 * getItemPosition always answers POSITION_NONE, notifyDataSetChanged makes the pager destroy and
 * rebuild every page.
 */
package app.photo.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.photo.photodraweeview.PhotoDraweeView;
import com.telrerio.forum.entity.photo.SelectImageEntity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.photo.drawee.PhotoTapListener;
import app.forum.core.common.AppPaths;

import java.util.List;

public class DraweePreviewPagerAdapter extends PagerAdapter {

    /**
     * Held by reference and read directly by getCount and instantiateItem, so changes to the list
     * show only after notifyDataSetChanged.
     */
    public List<SelectImageEntity> entities;
    /**
     * Stays null until setCallback is called; the tap handler checks for null before using it.
     */
    public PositionListener callback;
    public Context context;

    public DraweePreviewPagerAdapter(Context context, Activity activity, List<SelectImageEntity> entities) {
        this.context = context;
        this.entities = entities;
        Drawable defaultCover = ContextCompat.getDrawable(context, R.mipmap.preview_default);
        Drawable loading = ContextCompat.getDrawable(context, R.mipmap.loading_01);
        AutoRotateDrawable progressBarDrawable = new AutoRotateDrawable(loading, 1000);
        Drawable defaultDrawable = ContextCompat.getDrawable(context, R.color.black);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast holds and
        // isViewFromObject can compare by identity.
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks each page as gone on notifyDataSetChanged, so the pager rebuilds it and loads the
        // image again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
        Uri uri = Uri.parse("file://" + entities.get(position).getPath());
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resize options let the decoder downsample large photos toward PREVIEW_WIDTH by
        // PREVIEW_HEIGHT instead of decoding them at full size.
        ResizeOptions resizeOptions = new ResizeOptions(AppPaths.PREVIEW_WIDTH, AppPaths.PREVIEW_HEIGHT);
        builder.setResizeOptions(resizeOptions);
        ImageRequest request = builder.build();
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        // Passes the view's current controller to the builder so the new controller can take its
        // place on this view.
        PipelineDraweeControllerBuilder newController = controller.setOldController(photoView.getController());
        newController.setAutoPlayAnimations(true);
        newController.setImageRequest(request);
        ControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Without image info there are no dimensions to give the view, so it keeps its
                // current size.
                if (imageInfo == null) {
                    return;
                }
                // The zoomable view needs the decoded width and height to scale the image.
                photoView.updateSize(imageInfo.getWidth(), imageInfo.getHeight());
            }
        };
        newController.setControllerListener(listener);
        PipelineDraweeController c = (PipelineDraweeController) newController.build();
        photoView.setController(c);
        // The position is captured when the page is built, so each page always reports its own
        // index.
        photoView.setOnPhotoTapListener(new PhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (callback != null) {
                    callback.onSelected(position);
                }
            }
        });
        // If adding the view fails, the exception is printed and the view is still returned to the
        // pager.
        try {
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoView;
    }

    public void setCallback(PositionListener callback) {
        this.callback = callback;
    }

    public interface PositionListener extends app.home.listener.PositionListener {
        void onSelected(int pos);
    }
}
