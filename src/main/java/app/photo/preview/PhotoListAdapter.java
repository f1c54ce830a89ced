/*
 * Binds a list of photo entities into item views, one per entry, showing each entity's image and a
 * play icon when it carries a video URL. A mask status on each entity decides the locked look:
 * status 1 and 2 leave the first item open and lock the rest, status 1 with a gray overlay and
 * status 2 by loading the image through an ImagePostprocessor instead. Taps on an image go to an
 * optional listener along with the bound position.
 */
package app.photo.preview;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.PhotoInfoEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.forum.core.home.image.ImagePostprocessor;
import app.util.StringUtils;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {

    /**
     * Optional; while it is null, taps on images do nothing.
     */
    public OnPhotoClickListener listener;
    public List<PhotoInfoEntity> photos;
    public Context context;

    public PhotoListAdapter(Context context,List<PhotoInfoEntity> photos){
        this.photos = photos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        // Every path below sets the visibility of the play icon, the gray mask and the lock icon,
        // so a recycled holder keeps nothing from the item it showed before.
        final PhotoInfoEntity photo = photos.get(position);
        String name = photo.getVideo_url();


        // When StringUtils.isEmpty reports the video URL empty, the item counts as a plain photo;
        // otherwise the play icon is shown, though the locked branches below may hide it again.
        if(StringUtils.isEmpty(name)){   //图片

            holder.playIcon.setVisibility(View.GONE);

        }else {    //视频

            holder.playIcon.setVisibility(View.VISIBLE);

        }

        // With no URL, the image view is not given a new URI here.
        if(!StringUtils.isEmpty(photo.getUrl())){
            holder.photo.setImageURI(Uri.parse(photo.getUrl()));
        }

        if(photo.getMaskStatus() == 1){

                // Position 0 stays unlocked and keeps the play icon set above. For example, with
                // status 1, item 0 shows normally while items 1, 2 and on get the gray mask and
                // the lock and lose the play icon.
                if(position == 0){

                    holder.grayMask.setVisibility(View.GONE);

                    holder.lockIcon.setVisibility(View.GONE);

                }else {

                    holder.grayMask.setVisibility(View.VISIBLE);

                    holder.lockIcon.setVisibility(View.VISIBLE);

                    holder.playIcon.setVisibility(View.GONE);


                }

        }else if(photo.getMaskStatus() == 2){

            holder.grayMask.setVisibility(View.GONE);

             // Status 2 never shows the gray mask. Locked items instead get their image from a
             // Fresco request with the ImagePostprocessor, which replaces the plain URI load done
             // above.
             if(position == 0){

                holder.lockIcon.setVisibility(View.GONE);

            }else {
                holder.lockIcon.setVisibility(View.VISIBLE);

                holder.playIcon.setVisibility(View.GONE);

                ImagePostprocessor imagePostprocessor = new ImagePostprocessor(context);
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(photo.getUrl()));
                builder.setPostprocessor(imagePostprocessor);
                ImageRequest request = builder.build();
                PipelineDraweeControllerBuilder controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
                controller.setImageRequest(request);
                // Passing the current controller lets Fresco reuse it for the new request instead
                // of building a fresh one.
                controller.setOldController(holder.photo.getController());
                PipelineDraweeController controllers = (PipelineDraweeController) controller.build();
                holder.photo.setController(controllers);

            }

        }else {

            holder.grayMask.setVisibility(View.GONE);

            holder.lockIcon.setVisibility(View.GONE);
        }

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Reports the position that was captured when this holder was bound.
                    listener.onPhotoClick(position);
                }
            }
        });
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mf_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView lockIcon;
        public SimpleDraweeView grayMask;
        public SimpleDraweeView photo;
        public ImageView playIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // Looks up the four views of item_mf_photo once per holder, so binding does not search
            // the view hierarchy again.
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
            grayMask = (SimpleDraweeView) itemView.findViewById(R.id.iv_gray);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            playIcon = (ImageView)itemView.findViewById(R.id.imv_play);
        }
    }

}
