/*
 * Lists user-setting entries with an icon, a title, an optional "new" or "hot" badge, and a
 * divider under every row except the last. setItems replaces the adapter's own list and redraws
 * every row. Tapping a row opens its direct target. If the row has subscript code 1, the tap also
 * marks the id read and rebinds the row so the "new" badge goes away.
 */
package app.infoflow.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class UserSettingAdapter extends RecyclerView.Adapter<UserSettingAdapter.SettingHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Created in the constructor and only changed through setItems, which copies the given entries
     * in.
     */
    private List<InfoFlowUserSettingEntity.ItemsBean> items;

    public UserSettingAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * mItems must be non-null because ArrayList.addAll rejects null. After the clear, the old
     * contents are gone even then.
     */
    public void setItems(List<InfoFlowUserSettingEntity.ItemsBean> mItems) {
        this.items.clear();
        this.items.addAll(mItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Constant type, since every row inflates the same layout.
        return 1018;
    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingHolder(inflater.inflate(R.layout.item_user_setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SettingHolder holder, final int position) {
        final InfoFlowUserSettingEntity.ItemsBean item = items.get(position);
        ImageLoader.load(holder.iconView, "" + item.getIcon(), 50, 50);
        holder.titleView.setText(item.getTitle());
        // Code 1 shows the "new" badge until DensityUtils.isSubscriptRead reports the id, code 2
        // shows "hot", and any other code hides both.
        if (item.getSubscript() == 1) {
            holder.hotBadge.setVisibility(View.GONE);
            if (DensityUtils.isSubscriptRead(item.getId())) {
                holder.newBadge.setVisibility(View.GONE);
            } else {
                holder.newBadge.setVisibility(View.VISIBLE);
            }
        } else if (item.getSubscript() == 2) {
            holder.newBadge.setVisibility(View.GONE);
            holder.hotBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
            holder.hotBadge.setVisibility(View.GONE);
        }

        // Only the final row hides its divider; with four items, position 3 hides its line and
        // positions 0 to 2 show theirs.
        if (position == items.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, item.getDirect(), item.getNeed_login());
                // Runs after openDirect. Resetting the subscript to 0 sends the rebind to the
                // branch that hides both badges, using the position captured at bind time.
                if (item.getSubscript() == 1) {
                    DensityUtils.markSubscriptRead(item.getId());
                    item.setSubscript(0);
                    notifyItemChanged(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static holder that caches the views by id once per inflated row; lineView is the divider
     * toggled for the last row.
     */
    public static class SettingHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView titleView;
        ImageView newBadge;
        ImageView hotBadge;
        RelativeLayout rootLayout;
        View lineView;

        public SettingHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.smv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            newBadge = (ImageView) itemView.findViewById(R.id.imv_new);
            hotBadge = (ImageView) itemView.findViewById(R.id.imv_hot);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            lineView = itemView.findViewById(R.id.line);
        }
    }
}
