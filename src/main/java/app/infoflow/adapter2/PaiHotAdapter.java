/*
 * Lists "hot" picture posts, each showing a cover image with a random placeholder colour, a GIF
 * badge, and the author's name and avatar. Items arrive through setItems, which replaces the
 * adapter's own list and refreshes every row. Each row has two tap areas: the cover opens the
 * post's direct target, and the bottom bar opens the author's direct target with the login flag
 * forced on.
 */
package app.infoflow.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;
import app.lib.media.GifUtils;
import app.util.DensityUtils;
import app.util.PlaceholderColors;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiHotAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter and created in the constructor; setItems copies into it rather than
     * keeping the caller's list.
     */
    private List<InfoFlowPaiHotEntity.Item> items;
    private Context context;
    private Random random;

    public PaiHotAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.random = new Random();
    }

    /**
     * ArrayList.addAll throws NullPointerException for a null argument, so mItems must not be
     * null; after clear, the old list is gone even then.
     */
    public void setItems(List<InfoFlowPaiHotEntity.Item> mItems) {
        items.clear();
        items.addAll(mItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list is set in the constructor and never reassigned, so this null check only guards
        // the default.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type shared by every row, all of which use the same layout.
        return 1011;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaiHotHolder paiHolder = (PaiHotHolder) holder;
        final InfoFlowPaiHotEntity.Item item = items.get(position);
        bindImage(paiHolder.coverView, item.getImage());
        // The GIF badge follows the image URL as judged by GifUtils, and is set on every bind so
        // recycled rows don't keep a stale badge.
        if(GifUtils.isGif(item.getImage())) {
            paiHolder.gifBadge.setVisibility(View.VISIBLE);
        } else {
            paiHolder.gifBadge.setVisibility(View.GONE);
        }
        paiHolder.authorView.setText(item.getAuthor());
        ImageLoader.load(paiHolder.avatarView, "" + item.getAvatar(), 50, 50);
        paiHolder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
        paiHolder.bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is passed as true here, while the cover tap uses the item's own
                // need_login.
                DensityUtils.openDirect(context, item.getUser_direct(), true);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_today_hot, parent, false);
        return new PaiHotHolder(view);
    }

    /**
     * Sets the placeholder and failure image on the view's existing hierarchy, then loads the URL
     * at 200 by 200.
     */
    private void bindImage(SimpleDraweeView imageView, final String url) {
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // pick one of the preset placeholders at random
        int position = random.nextInt(7);
        Drawable placeholder = PlaceholderColors.drawables[position];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);

        ImageLoader.load(imageView, "" + url, 200, 200);
    }

    public class PaiHotHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView coverView;
        TextView authorView;
        SimpleDraweeView avatarView;
        RelativeLayout bottomBar;
        ImageView gifBadge;

        public PaiHotHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            authorView = (TextView) itemView.findViewById(R.id.tv_name);
            ImageView likeView = (ImageView) itemView.findViewById(R.id.imv_like);
            RelativeLayout holderLayout = (RelativeLayout) itemView.findViewById(R.id.rl_holder);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            bottomBar = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            gifBadge = (ImageView) itemView.findViewById(R.id.imv_gif);
        }
    }
}
