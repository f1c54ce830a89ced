/*
 * Shows recommended videos as cover images, and a tap opens the detail screen for that video.
 */
package app.forum.entrance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Pai.PaiDetailActivity;
import com.telrerio.forum.entity.pai.newpai.PaiRecommendVideoEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.StringUtils;

import java.util.List;

public class VideoRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so a change to the caller's list appears only after a notify call on this
     * adapter.
     */
    private List<PaiRecommendVideoEntity> videos;
    private LayoutInflater inflater;

    public VideoRecommendAdapter(Context c, List<PaiRecommendVideoEntity> vs) {
        context = c;
        videos = vs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoRecommendViewHolder) {
            // With no image URL, the cover is left untouched.
            if (!StringUtils.isEmpty(videos.get(position).getImgUrl())) {
                ((VideoRecommendViewHolder) holder).coverImage.setImageURI(Uri.parse(videos.get(position).getImgUrl()));
            }
            ((VideoRecommendViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    // Prefixing "" turns the id into a string, so the detail screen receives the
                    // extra as a String.
                    intent.putExtra("id", "" + videos.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoRecommendViewHolder(inflater.inflate(R.layout.item_video_recommend, parent, false));
    }

    public class VideoRecommendViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView coverImage;

        public VideoRecommendViewHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
        }
    }
}
