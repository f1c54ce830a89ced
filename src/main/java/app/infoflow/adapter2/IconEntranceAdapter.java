/*
 * Renders a grid of icon entrances, each with a title, an icon and at most one kind of badge
 * chosen by the item's subscript code. When the user is logged in, the constructor counts unsent
 * and sent drafts once, and those two counts drive the number badge on code-10 items. Clicking an
 * entry opens either the draft screen or the item's direct target. Clicking a code-1 item also
 * marks it read and rebinds that row so its badge disappears. Every click that passes the
 * fast-click check is recorded with ReadStatistics.
 */
package app.infoflow.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.MyDraftActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.telrerio.forum.wedgit.MsgView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.dbhelper.model.MyDraftEntity;

import lib.account.UserSession;
import app.util.ImageLoader;
import app.data.ChatCleanup;
import app.util.DensityUtils;
import app.util.ReadStatistics;

import java.util.List;

public class IconEntranceAdapter extends RecyclerView.Adapter<IconEntranceAdapter.EntranceHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<InfoFlowIconEntranceEntity.Item> items;
    /**
     * When true, each bind replaces the icon's drawee hierarchy with a circular one that uses a
     * grey placeholder.
     */
    private boolean roundCorners;

    /**
     * Created lazily on the first round-corner bind and shared by all rows as both placeholder and
     * failure image.
     */
    private ColorDrawable placeholderDrawable;

    /**
     * Number of unsent drafts, filled only in the constructor, so later draft changes are not
     * shown until a new adapter is created.
     */
    private int draftCount = 0;
    /**
     * Number of sent drafts from ChatCleanup.getSendList, read only when draftCount is zero.
     */
    private int pendingCount = 0;

    public IconEntranceAdapter(Context context,
                               List<InfoFlowIconEntranceEntity.Item> items,
                               boolean roundCorners) {
        this.context = context;
        this.items = items;
        this.roundCorners = roundCorners;
        inflater = LayoutInflater.from(context);
        // Logged-out users keep both counts at zero, so code-10 items show no number.
        if (UserSession.getInstance().isLogin()) {
            List<MyDraftEntity> unSendList = ChatCleanup.getUnSendList();
            if (unSendList != null && unSendList.size() != 0) {
                draftCount = draftCount + unSendList.size();
            }
            List<MyDraftEntity> sendList = ChatCleanup.getSendList();
            if (sendList != null && sendList.size() != 0) {
                pendingCount = pendingCount + sendList.size();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1000;
    }

    @Override
    public void onBindViewHolder(EntranceHolder holder, final int position) {
        final InfoFlowIconEntranceEntity.Item item = items.get(position);
        holder.nameView.setText(item.getTitle());
        if (roundCorners) {
            if (placeholderDrawable == null) {
                placeholderDrawable = new ColorDrawable(context.getResources().getColor(R.color.grey_image_default_bg));
            }
            // A new hierarchy is built on every bind rather than reused, so a recycled view always
            // ends up circular.
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
            hierarchyBuilder.setRoundingParams(RoundingParams.asCircle());
            hierarchyBuilder.setPlaceholderImage(placeholderDrawable);
            hierarchyBuilder.setFailureImage(placeholderDrawable);

            GenericDraweeHierarchy hierarchy = hierarchyBuilder.build();
            holder.iconView.setHierarchy(hierarchy);
        }

        // String concatenation always passes a String; a null icon becomes the text "null".
        ImageLoader.load(holder.iconView, "" + item.getIcon(), 50, 50);

        // Code 1 is a "new" badge shown until the id is marked read, code 2 is a "hot" badge, code
        // 10 is the draft count, and any other code hides all three.
        if (item.getSubscript() == 1) {
            holder.msgTip.setVisibility(View.GONE);
            if (DensityUtils.isSubscriptRead(item.getId())) {
                holder.newBadge.setVisibility(View.GONE);
                holder.hotBadge.setVisibility(View.GONE);
            } else {
                holder.newBadge.setVisibility(View.VISIBLE);
                holder.hotBadge.setVisibility(View.GONE);
            }
        } else if (item.getSubscript() == 2) {
            holder.msgTip.setVisibility(View.GONE);
            holder.newBadge.setVisibility(View.GONE);
            holder.hotBadge.setVisibility(View.VISIBLE);
        } else if (item.getSubscript() == 10) {                         //待上传 & 待发布 角标
            holder.newBadge.setVisibility(View.GONE);
            holder.hotBadge.setVisibility(View.GONE);
            // Unsent drafts take priority over sent ones. For example, with draftCount 0 and
            // pendingCount 3 the tip turns grey and shows 3; with draftCount 2 it turns red and
            // shows 2 whatever pendingCount is.
            if (draftCount > 0) {
                holder.msgTip.setVisibility(View.VISIBLE);
                holder.msgTip.setBackgroundColor(context.getResources().getColor(R.color.color_ff0000));
                holder.msgTip.setCount(draftCount);
            } else {
                if (pendingCount > 0) {
                    holder.msgTip.setVisibility(View.VISIBLE);
                    holder.msgTip.setBackgroundColor(context.getResources().getColor(R.color.color_999999));
                    holder.msgTip.setCount(pendingCount);
                } else {
                    // INVISIBLE rather than GONE, so the tip keeps its space in the layout.
                    holder.msgTip.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.newBadge.setVisibility(View.GONE);
            holder.hotBadge.setVisibility(View.GONE);
            holder.msgTip.setVisibility(View.GONE);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before anything else runs, including the
                // statistics record.
                if(DensityUtils.isFastClick()) {
                    return;
                }
                if (item.getSubscript() == 10) {
                    context.startActivity(new Intent(context, MyDraftActivity.class));
                } else {
                    DensityUtils.openDirect(context, item.getDirect(), item.getNeed_login());
                }
                // Setting the subscript to 0 makes the rebind fall into the final case, which
                // hides every badge. The position is the one captured at bind time.
                if (item.getSubscript() == 1) {
                    DensityUtils.markSubscriptRead(item.getId());
                    item.setSubscript(0);
                    notifyItemChanged(position);
                }
                ReadStatistics.getInstance().record(item.getId());
            }
        });
    }

    @Override
    public EntranceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntranceHolder(inflater.inflate(R.layout.item_user_entrance_item, parent, false));
    }

    /**
     * Non-static inner holder that caches the row's views once, so binds avoid repeated lookups.
     */
    public class EntranceHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        SimpleDraweeView iconView;
        ImageView newBadge;
        ImageView hotBadge;
        MsgView msgTip;
        View rootView;

        public EntranceHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            newBadge = (ImageView) itemView.findViewById(R.id.imv_new);
            hotBadge = (ImageView) itemView.findViewById(R.id.imv_hot);
            msgTip = (MsgView) itemView.findViewById(R.id.msg_tip);
        }
    }
}
