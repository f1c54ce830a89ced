/*
 * Shows browsing-history entries in a RecyclerView and opens the matching detail screen when a row
 * is tapped. removeItem deletes one record from the database and then from the list, and
 * clearHistory empties both. setItems keeps the caller's list itself, so later removals change
 * that list too. Only one row layout and holder type exist, which is why onBindViewHolder can cast
 * every holder to ItemViewHolder.
 */
package com.telrerio.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.PostActivity;
import com.telrerio.forum.activity.Pai.PaiDetailActivity;
import com.greendao.ViewHistoryItemEntityDao;
import com.wangjing.dbhelper.model.ViewHistoryItemEntity;

import app.common.db.CityDbManager;
import app.forum.core.util.ContentFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @Description: 最近浏览界面里的Item适配器
 */

public class ViewHistoryAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Starts as an empty list, so the item count is zero before setItems is called.
     */
    public List<ViewHistoryItemEntity> items = new ArrayList<>();

    public ViewHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ViewHistoryItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The position must be valid; the stored record is deleted by its side id and type (a pai
     * and a post may share a number).
     */
    public void removeItem(final int position) {
        // Delete the stored history record before removing it from the list
        QueryBuilder<ViewHistoryItemEntity> query = CityDbManager.getInstance().getViewHistoryQueryBuilder();
        // Example: removing post 42 (type 1) deletes only rows with side_id 42 and type 1.
        query.where(ViewHistoryItemEntityDao.Properties.Side_id.eq(items.get(position).getSide_id()),
                ViewHistoryItemEntityDao.Properties.Type.eq(items.get(position).getType()));
        // The delete runs straight against the database, so every stored row with this id and type
        // goes, duplicates included.
        query.buildDelete().executeDeleteWithoutDetachingEntities();
        items.remove(position);
        // The list must be mutable, and the partial notify shifts only the rows below instead of
        // rebinding all of them.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final ViewHistoryItemEntity item = items.get(position);

        itemHolder.content.setText(ContentFormatter.format(context, itemHolder.content, item.getContent()));
        // Counts are turned into strings first, because setText with an int would treat it as a
        // resource id.
        itemHolder.numComment.setText(item.getNum_replay() + "");
        // A like count of -1 hides the field entirely, while 0 still shows as "0".
        if (item.getNum_like() != -1) {
            itemHolder.numLike.setVisibility(View.VISIBLE);
            itemHolder.numLike.setText(item.getNum_like() + "");
        } else {
            itemHolder.numLike.setVisibility(View.GONE);
        }

        itemHolder.time.setText(item.getTime());
        itemHolder.userName.setText(item.getUser_name());

        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 opens the pai detail screen with the id under "id", and type 1 opens the
                // post screen under "tid". Both ids are passed as strings, and any other type does
                // nothing.
                switch (item.getType()) {
                    case 0:
                        Intent pai_intent = new Intent(context, PaiDetailActivity.class);
                        pai_intent.putExtra("id", item.getSide_id() + "");
                        context.startActivity(pai_intent);
                        break;
                    case 1:
                        Intent post_intent = new Intent(context, PostActivity.class);
                        post_intent.putExtra("tid", item.getSide_id() + "");
                        context.startActivity(post_intent);
                        break;
                }

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        View root = LayoutInflater.from(context).inflate(R.layout.item_view_history, parent, false);
        return new ItemViewHolder(root);
    }

    public void clearHistory() {
        // The in-memory list and every stored history row are both dropped before the view
        // refreshes.
        items.clear();
        CityDbManager.getInstance().deleteAllViewHistory();
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView content;
        public TextView userName;
        public TextView time;
        public TextView numLike;
        public TextView numComment;
        public LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
