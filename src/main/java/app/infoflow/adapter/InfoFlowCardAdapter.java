/*
 * Renders info-flow cards, each with a title, description, icon and optional corner badge, and
 * opens a card's direct target on click. Badge code 1 shows a newest label until the card has been
 * opened. Code 2 always shows a hottest label, and any other code hides the badge. Opening a
 * code-1 card records it as read, drops its code to 0 and rebinds that row so the label
 * disappears. Every accepted click is also counted by ReadStatistics.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.DensityUtils;
import app.util.PlaceholderColors;
import app.util.ReadStatistics;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InfoFlowCardAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<InfoFlowCardEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Random random;

    public InfoFlowCardAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void updateItems(List<InfoFlowCardEntity.ItemsBean> items) {
        // items must not be null here, since addAll would throw a NullPointerException. The
        // adapter's list is cleared and refilled rather than replaced.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every card shares view type 1002, so all rows come from the same layout.
        return 1002;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CardViewHolder cardHolder = (CardViewHolder) holder;
        final InfoFlowCardEntity.ItemsBean item = items.get(position);
        // Each branch sets visibility explicitly because holders are recycled and may still show a
        // badge from another card.
        if (item.getSubscript() == 1) {
            if (DensityUtils.isSubscriptRead(item.getId())) {
                cardHolder.subscriptText.setVisibility(View.GONE);
            } else {
                cardHolder.subscriptText.setVisibility(View.VISIBLE);
                cardHolder.subscriptText.setText("最新");
            }
        } else if (item.getSubscript() == 2) {
            cardHolder.subscriptText.setVisibility(View.VISIBLE);
            cardHolder.subscriptText.setText("最热");
        } else {
            cardHolder.subscriptText.setVisibility(View.GONE);
        }
        cardHolder.titleText.setText(item.getTitle());
        cardHolder.descText.setText(item.getDesc());
        loadImage(cardHolder.iconView, item.getIcon());

        cardHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat clicks are dropped before anything is opened or counted.
                if(DensityUtils.isFastClick()) return;
                int r = DensityUtils.openDirect(context, item.getDirect(), item.getNeed_login());
                // Only a result of 0 from openDirect marks the badge read; any other result leaves
                // it shown. notifyItemChanged rebinds the position captured when this listener was
                // set.
                if (r == 0 && item.getSubscript() == 1) {
                    DensityUtils.markSubscriptRead(item.getId());
                    item.setSubscript(0);
                    notifyItemChanged(position);
                }
                // Counted whenever the click passed the fast-click check, whatever openDirect
                // returned.
                ReadStatistics.getInstance().record(item.getId());
            }
        });
    }

    private void loadImage(SimpleDraweeView iconView, String icon) {
        GenericDraweeHierarchy hierarchy = iconView.getHierarchy();
        // nextInt(7) picks one of the first seven placeholder drawables, index 0 to 6, anew on
        // every bind. The same drawable doubles as the failure image.
        Drawable drawable = PlaceholderColors.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        ImageLoader.load(iconView, "" +icon, 400, 400);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(inflater.inflate(R.layout.item_card_item, parent, false));
    }


    public class CardViewHolder extends RecyclerView.ViewHolder  {
        TextView descText;
        SimpleDraweeView iconView;
        TextView titleText;
        TextView subscriptText;
        View rootView;
        public CardViewHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.tv_desc);
            iconView = itemView.findViewById(R.id.simpleDraweeView);
            titleText = itemView.findViewById(R.id.tv_title);
            subscriptText = itemView.findViewById(R.id.tv_subscript);
            rootView = itemView;
        }
    }
}
