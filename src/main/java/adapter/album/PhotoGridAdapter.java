/*
 * Shows a grid of photo attachments that the user can reorder by dragging, delete in edit mode,
 * and tap to open a full viewer. Rows read from the adapter's own items list, which setItems fills
 * and getItems exposes directly. The host has to register the drag-start, data-changed and delete
 * listeners before those gestures happen. ItemDragCallback calls onItemMoved and onItemSwiped, and
 * each of them changes items and notifies the adapter at once, so the list and the rows on screen
 * stay in step.
 */
package adapter.album;

import android.content.Context;
import android.content.Intent;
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

import app.forum.drag.ItemDragCallback;
import app.util.ImageLoader;
import app.lib.media.GifUtils;
import app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder>
implements ItemDragCallback.ItemMoveListener {

    public int itemLayoutRes;
    public List<CommonAttachEntity> items;
    public Context context;
    public OnDragStartListener dragStartListener;
    public OnDataChangedListener dataChangedListener;
    public OnDeleteListener deleteListener;

    /**
     * When true every row shows its delete icon; change it with setEditable so all rows redraw.
     */
    public boolean editable;

    public PhotoGridAdapter(Context context, int itemLayoutRes) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        CommonAttachEntity attach = items.get(position);
        // Requests a 340 by 230 load; the GIF badge below is driven by the same URL.
        ImageLoader.load(holder.photoView, attach.getUrl(), 340, 230);

        if (!StringUtils.isEmpty(attach.getUrl()) && GifUtils.isGif(attach.getUrl()))
            holder.gifView.setVisibility(View.VISIBLE);
        else
            holder.gifView.setVisibility(View.GONE);

        // The icon's visibility follows editable at bind time, which is why setEditable rebinds
        // every row.
        if (editable) holder.deleteView.setVisibility(View.VISIBLE);
        else holder.deleteView.setVisibility(View.GONE);

        //长按拖动
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dragStartListener.onDragStart(holder);
                return false;
            }
        });
        //点击删除
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current position: a drag moves rows without binding them again.
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or has not been laid out, so the tap
                // is ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                removeAt(adapterPosition);
                deleteListener.onDelete();
            }
        });
        //点击查看图片
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every attachment is converted, not only the tapped one, so the viewer can page
                // through the whole grid starting at the tapped position.
                Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                List<AttachesEntity> list = new ArrayList<>();
                for (int i=0; i<items.size(); i++){
                    CommonAttachEntity entity = items.get(i);
                    AttachesEntity attachesEntity = new AttachesEntity();
                    attachesEntity.setUrl(entity.getUrl());
                    // When there is no original URL the display URL is used as the large image
                    // too.
                    if (StringUtils.isEmpty(entity.getOrigin_url()))
                        attachesEntity.setBig_url(entity.getUrl());
                    else
                        attachesEntity.setBig_url(entity.getOrigin_url());
                    attachesEntity.setWidth(entity.getWidth());
                    attachesEntity.setHeight(entity.getHeight());

                    list.add(attachesEntity);
                }
                intent.putExtra("photo_list",(Serializable) list);
                // Taken at tap time rather than from the bound position, so it stays correct after
                // drags have moved rows.
                intent.putExtra("position",holder.getAdapterPosition());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Removes the item and notifies the removal, then asks the rows from position onward to rebind
     * so their contents match the shifted list.
     */
    public void removeAt(int position){
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder drag, int from, int to) {
        // Rows whose URL is the literal "ADD" cannot be dragged, and other rows cannot be dropped
        // onto them.
        if ("ADD".equals(items.get(from).getUrl()) || "ADD".equals(items.get(to).getUrl()))
            return;
        // Adjacent swaps move the item one step at a time. For from 1 and to 3, swapping (1,2) and
        // then (2,3) puts the old item 1 at index 3 and shifts items 2 and 3 up to indexes 1 and
        // 2.
        if (from < to) {
            //需要向下拖动
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // The move is reported to match the swaps. The moved row is then rebound at its new index.
        notifyItemMoved(from, to);
        notifyItemChanged(to);
        // Called after every allowed move, so the host can save the new order.
        dataChangedListener.onDataChanged();
    }

    @Override
    public void onItemSwiped(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Replaces the contents of the existing list, so a list returned earlier by getItems shows the
     * new items.
     */
    public void setItems(List<CommonAttachEntity> list){
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes the caller makes bypass the adapter's notifications.
     */
    public List<CommonAttachEntity> getItems(){
        return items;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView photoView;
        public ImageView deleteView;
        public ImageView gifView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.sdv_photo);
            deleteView = itemView.findViewById(R.id.iv_delete);
            gifView = itemView.findViewById(R.id.iv_gif);
        }
    }

    public void setEditable(boolean editable){
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setDragStartListener(OnDragStartListener dragStartListener) {
        this.dragStartListener = dragStartListener;
    }

    public void setDataChangedListener(OnDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener){
        this.deleteListener = deleteListener;
    }

    public interface OnDragStartListener {
        void onDragStart(RecyclerView.ViewHolder viewHolder);
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public interface OnDeleteListener{
        void onDelete();
    }
}
