/*
 * Binds one attachment per row: it loads the photo at a requested 300 by 400 size and shows a GIF
 * badge when the URL points to a GIF.
 */
package adapter.album;

import android.view.View;
import android.widget.ImageView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.common.CommonAttachEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;
import app.lib.media.GifUtils;
import lib.forum.base.common.adapter.BaseAdapter2;
import app.base.holder.BaseViewHolder;
import app.util.StringUtils;

import java.util.List;

public class AttachPhotoAdapter extends BaseAdapter2<CommonAttachEntity> {

    public AttachPhotoAdapter(int layoutResId, List<CommonAttachEntity> datas) {
        super(layoutResId, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, CommonAttachEntity item) {
        final SimpleDraweeView sdvPhoto = helper.findView(R.id.sdv_photo);
        final ImageView ivGif = helper.findView(R.id.iv_gif);
        // The size arguments are passed to ImageLoader as a load hint; the view's own layout
        // decides its shape.
        ImageLoader.load(sdvPhoto, item.getUrl(), 300, 400);

        // The emptiness check runs first, so an empty or missing URL hides the badge without being
        // passed to GifUtils.
        if (!StringUtils.isEmpty(item.getUrl()) && GifUtils.isGif(item.getUrl()))
            ivGif.setVisibility(View.VISIBLE);
        else
            ivGif.setVisibility(View.GONE);
    }
}
