/*
 * Shows a grid of attachment thumbnails and opens a full-screen photo viewer when one is tapped.
 * Each cell loads its url through ImageLoader with 300 and 400. A GIF marker shows when the url is
 * a GIF. A tap rebuilds the whole attach list as AttachesEntity objects and starts
 * PhotoSeeAndSaveActivity with the tapped index. CertificationAdapter creates one of these for
 * each image row.
 */
package app.forum.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.telrerio.forum.entity.AttachesEntity;
import com.telrerio.forum.entity.common.CommonAttachEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.StringUtils;
import app.util.ImageLoader;
import app.lib.media.GifUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttachAdapter extends RecyclerView.Adapter<AttachAdapter.AttachImageHolder> {

	public Context context;
	public List<CommonAttachEntity> attaches;
	public AttachAdapter(Context context, List<CommonAttachEntity> attaches){
		this.context = context;
		this.attaches = attaches;
		// A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
		if (this.attaches == null) this.attaches = new ArrayList<>();
	}
	@Override
	public int getItemCount() {
		return attaches.size();
	}

	@Override
	public void onBindViewHolder(@NonNull AttachImageHolder holder, int position) {
		CommonAttachEntity entity = attaches.get(position);
		ImageLoader.load(holder.image, entity.getUrl(), 300, 400);
		// The empty check comes first, so GifUtils.isGif is only reached for a non-empty url. Both
		// branches set the marker because holders are recycled; a reused holder would otherwise
		// keep the previous cell's marker.
		if (!StringUtils.isEmpty( entity.getUrl()) && GifUtils.isGif(entity.getUrl())) {
			holder.gifIcon.setVisibility(View.VISIBLE);
		}else{
			holder.gifIcon.setVisibility(View.GONE);
		}
		// The click converts the adapter's current attaches list, not a copy made at bind time.
		// The position passed along is the one captured when this cell was bound.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
				List<AttachesEntity> photos = new ArrayList<>();
				for (int j = 0; j < attaches.size(); j++) {
					CommonAttachEntity bean = attaches.get(j);
					AttachesEntity attach = new AttachesEntity();
					attach.setUrl(bean.getUrl());
					// The large url falls back to the thumbnail url when origin_url is empty: url
					// "a" with origin "" gives big_url "a", while origin "b" gives big_url "b".
					if (StringUtils.isEmpty(bean.getOrigin_url())) {
						attach.setBig_url(bean.getUrl());
					} else {
						attach.setBig_url(bean.getOrigin_url());
					}
					attach.setWidth(bean.getWidth());
					attach.setHeight(bean.getHeight());
					photos.add(attach);
				}
				// The converted list goes under "photo_list" and the tapped index under
				// "position".
				intent.putExtra("photo_list", (Serializable) photos);
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});

	}

	@NonNull
	@Override
	public AttachImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_renzheng_image_detail, parent, false);
		return new AttachImageHolder(view);
	}

	public class AttachImageHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView image;
		public ImageView gifIcon;
		public AttachImageHolder(@NonNull View itemView) {
			super(itemView);
			image = (SimpleDraweeView)itemView.findViewById(R.id.sdv_image);
			gifIcon = (ImageView)itemView.findViewById(R.id.iv_gif);
		}
	}
}
