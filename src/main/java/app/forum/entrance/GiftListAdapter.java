/*
 * Shows a list of gift entries in a RecyclerView, each as a count text and an image. Data arrives
 * through updateItems, which replaces the contents of the adapter's own list and redraws every
 * row.
 */
package app.forum.entrance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.HeadGiftsItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Created in the constructor and never replaced, so getItemCount needs no null check.
     */
    private List<HeadGiftsItemEntity> items;
    public GiftListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void updateItems(List<HeadGiftsItemEntity> items) {
        // A null list is ignored and the current items stay on screen. Otherwise the entries are
        // copied into this list, so later changes to the caller's list show up only after the next
        // update.
        if (items!=null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any failure while binding, such as a holder of another type, is printed and leaves that
        // row as the holder had it.
        try {
            HeadGiftsItemEntity headGiftsItemEntity = items.get(position);
            GiftItemHolder giftItemHolder = (GiftItemHolder) holder;
            giftItemHolder.numberText.setText(headGiftsItemEntity.getText());
            // Concatenating with the empty string passes a null picture on as the text "null"
            // instead of null.
            ImageLoader.load(giftItemHolder.giftImage, "" + headGiftsItemEntity.getPic(), 100, 100);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftItemHolder(LayoutInflater.from(context).
                inflate(R.layout.item_gift, parent,false));
    }



    public class GiftItemHolder extends RecyclerView.ViewHolder {

        TextView numberText;
        SimpleDraweeView giftImage;
        public GiftItemHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.tv_num);
            giftImage =itemView.findViewById(R.id.sdv_gift);
        }
    }
}
