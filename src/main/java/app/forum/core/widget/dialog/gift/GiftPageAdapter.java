package app.forum.core.widget.dialog.gift;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.gift.GiftDialogEntity;

import java.util.List;

import app.base.holder.BaseViewHolder;

/**
 * One page of the gift picker: a cell per gift (picture, name, price in gold). A tap selects the
 * gift (only one gift of the page is selected at a time); the selected cell is highlighted.
 */
public class GiftPageAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final List<GiftDialogEntity> gifts;

    public GiftPageAdapter(Context context, List<GiftDialogEntity> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final GiftDialogEntity gift = gifts.get(position);
        holder.setImage(context, R.id.sdv_gift, gift.getImage());
        holder.setText(R.id.tv_name, gift.getName());
        holder.setText(R.id.tv_gold, gift.getGold() + "金币");
        // The highlight comes from the gift entity, so it survives rebinding and recycled cells.
        holder.getRootView().setSelected(gift.isSelected());
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this page's list is touched: the tapped gift is selected and every other
                // gift on the page is cleared. Tapping the selected gift keeps it selected.
                for (GiftDialogEntity other : gifts) {
                    other.setSelected(other == gift);
                }
                // Rebinds every cell so the old highlight goes and the new one shows.
                notifyDataSetChanged();
            }
        });
    }
}
