/*
 * Shows one user card with a sign-in button and up to four asset figures. The constructor prepares
 * the signed and unsigned icons with explicit bounds. bindViewHolder picks the sign-in look from
 * the assign status, fills and wires the four item slots, and sets click handlers that open the
 * profile screen or a direct target through DensityUtils.openDirect. setAsset swaps the entity and
 * refreshes; the handlers read the asset field when tapped, so they follow the latest asset.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.PersonDetailActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowUserAssetEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class InfoFlowUserAssetAdapter extends BaseRecyclerAdapter<InfoFlowUserAssetEntity, InfoFlowUserAssetAdapter.InfoFlowUserAssetViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the SingleLayoutHelper created once and returned from every getHelper call.
     */
    private LayoutHelper loadState;
    private InfoFlowUserAssetEntity asset;
    private Drawable signDrawable, unsignDrawable;

    /**
     * Set to 1 in the constructor and not changed anywhere in this class.
     */
    private int itemCount;

    public InfoFlowUserAssetAdapter(Context context, InfoFlowUserAssetEntity asset) {
        this.context = context;
        this.loadState = new SingleLayoutHelper();
        this.itemCount = 1;
        this.asset = asset;

        inflater = LayoutInflater.from(this.context);

        signDrawable = context.getResources().getDrawable(R.mipmap.icon_my_sign);
        // setCompoundDrawables draws with the drawable's current bounds, so each icon is sized
        // here to its minimum width and height before use.
        signDrawable.setBounds(0, 0, signDrawable.getMinimumWidth(), signDrawable.getMinimumHeight());
        unsignDrawable = context.getResources().getDrawable(R.mipmap.icon_my_unsign);
        unsignDrawable.setBounds(0, 0, unsignDrawable.getMinimumWidth(), unsignDrawable.getMinimumHeight());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper getHelper() {
        return loadState;
    }

    @Override
    public InfoFlowUserAssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoFlowUserAssetViewHolder(inflater.inflate(R.layout.item_user_info_asset, parent, false));
    }

    @Override
    public void bindViewHolder(InfoFlowUserAssetViewHolder holder, int position, int viewType) {
        // Assign status 0 shows the not-yet-signed text, colour and icon; any other value shows
        // the signed state.
        if (0 == asset.getAssign_status()) {
            holder.signedText.setTextColor(context.getResources().getColor(R.color.color_ff5964));
            holder.signedText.setCompoundDrawables(unsignDrawable, null, null, null); //设置左图标
            holder.signedText.setText("每日签到");
        } else {
            holder.signedText.setTextColor(context.getResources().getColor(R.color.color_666666));
            holder.signedText.setCompoundDrawables(signDrawable, null, null, null); //设置左图标
            holder.signedText.setText("已签到");
        }

        // If items is null the slots are left untouched and keep whatever an earlier bind put in
        // them.
        if (asset.getItems() != null) {
            // Hide every slot first so a rebind with fewer items does not leave stale ones
            // visible; with 2 items, slots 3 and 4 stay hidden.
            for (int i = 0; i < holder.itemLayouts.length; i++) {
                holder.itemLayouts[i].setVisibility(View.GONE);
            }
            // The holder has exactly four slots, so items past the fourth are not shown.
            for (int i = 0; i < Math.min(asset.getItems().size(), holder.itemLayouts.length); i++) {
                // Copied to a final local so the click listener captures this slot's index.
                final int index = i;
                holder.itemLayouts[i].setVisibility(View.VISIBLE);
                holder.valueViews[i].setText(asset.getItems().get(i).getValue());
                holder.textViews[i].setText(asset.getItems().get(i).getText());

                holder.itemLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads asset at tap time, so after setAsset the tap opens the new
                        // entity's item at this index.
                        DensityUtils.openDirect(context, asset.getItems().get(index).getDirect(), 0);
                    }
                });
            }
        }

        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonDetailActivity.class);
                // Opens the profile screen with no extras, whatever the asset holds.
                context.startActivity(intent);
            }
        });

        holder.signedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens assign_url in both the signed and unsigned states.
                DensityUtils.openDirect(context, asset.getAssign_url(), 0);
            }
        });
    }

    @Override
    public InfoFlowUserAssetEntity getData() {
        return asset;
    }

    @Override
    public int getItemViewType(int position) {
        return 133;
    }

    /**
     * Static holder caching the card's views. The three arrays are index-aligned: slot i holds
     * ll_item, tv_value and tv_text number i + 1.
     */
    public static class InfoFlowUserAssetViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout infoLayout, signedLayout;
        private TextView signedText;

        private LinearLayout[] itemLayouts = new LinearLayout[4];
        private TextView[] valueViews = new TextView[4];
        private TextView[] textViews = new TextView[4];

        public InfoFlowUserAssetViewHolder(View itemView) {
            super(itemView);
            infoLayout = itemView.findViewById(R.id.fl_info);
            signedLayout = itemView.findViewById(R.id.fl_signed);
            signedText = itemView.findViewById(R.id.tv_signed);

            itemLayouts[0] = itemView.findViewById(R.id.ll_item1);
            itemLayouts[1] = itemView.findViewById(R.id.ll_item2);
            itemLayouts[2] = itemView.findViewById(R.id.ll_item3);
            itemLayouts[3] = itemView.findViewById(R.id.ll_item4);

            valueViews[0] = itemView.findViewById(R.id.tv_value1);
            valueViews[1] = itemView.findViewById(R.id.tv_value2);
            valueViews[2] = itemView.findViewById(R.id.tv_value3);
            valueViews[3] = itemView.findViewById(R.id.tv_value4);

            textViews[0] = itemView.findViewById(R.id.tv_text1);
            textViews[1] = itemView.findViewById(R.id.tv_text2);
            textViews[2] = itemView.findViewById(R.id.tv_text3);
            textViews[3] = itemView.findViewById(R.id.tv_text4);
        }

    }

    /**
     * Replaces the entity and refreshes the whole adapter so bindViewHolder reads the new values.
     */
    public void setAsset(InfoFlowUserAssetEntity asset) {
        this.asset = asset;
        notifyDataSetChanged();
    }

}
