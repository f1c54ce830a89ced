/*
 * Shows one fixed row of VIP benefits inflated from item_rv_vip_rights. No data is bound, so the
 * row appears exactly as the layout defines it, and the views are looked up once when the holder
 * is created.
 */
package adapter.album;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerio.forum.R;

public class VipRightsAdapter extends RecyclerView.Adapter<VipRightsAdapter.RightsViewHolder> {

    /**
     * Created once from the constructor's context and reused for every row this adapter inflates.
     */
    public LayoutInflater inflater;

    public VipRightsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RightsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RightsViewHolder(inflater.inflate(R.layout.item_rv_vip_rights, parent, false));
    }

    /**
     * Nothing is set here, so rebinding never changes the row's content.
     */
    @Override
    public void onBindViewHolder(RightsViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Always exactly one row.
        return 1;
    }

    public class RightsViewHolder extends RecyclerView.ViewHolder {

        public RightsViewHolder(View view) {
            super(view);

            ImageView ivCheckInfo = (ImageView) view.findViewById(R.id.iv_check_jiaoyou_info);
            ImageView ivMeetingTimes = (ImageView) view.findViewById(R.id.iv_meeting_times);
            ImageView ivDiscountGift = (ImageView) view.findViewById(R.id.iv_discount_gift);
            TextView tvCheckInfo = (TextView) view.findViewById(R.id.tv_check_jiaoyou_info);
            TextView tvMeetingTimes = (TextView) view.findViewById(R.id.tv_meeting_times);
            TextView tvDiscountGift = (TextView) view.findViewById(R.id.tv_discount_gift);
            ImageView ivManagerMessage = (ImageView) view.findViewById(R.id.iv_manager_message);
            TextView tvManagerMessage = (TextView) view.findViewById(R.id.tv_manager_message);
        }
    }
}
