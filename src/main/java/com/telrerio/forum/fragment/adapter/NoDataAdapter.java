/*
 * Supplies a vlayout section of exactly one row that shows a no-data message. The row is inflated
 * from item_no_data. Its text comes from the NoDataEntity passed to the constructor, which getData
 * also returns.
 */
package com.telrerio.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.NoDataEntity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import app.base.adapter.BaseRecyclerAdapter;

public class NoDataAdapter extends BaseRecyclerAdapter<NoDataEntity,NoDataAdapter.ViewHolder> {

    public Context context;
    public NoDataEntity entity;

    public NoDataAdapter(Context context,NoDataEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public NoDataEntity getData() {
        return entity;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, int type) {
        // With a null entity the row still appears, since the count is fixed at one, and it keeps
        // the text from the layout.
        if (entity != null){
            holder.tv_message.setText(entity.getText());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_no_data,parent,false));
    }

    @Override
    public LayoutHelper getHelper() {
        // SingleLayoutHelper lays out a single item, and a new helper is made on each call.
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same view type, so all rows of this adapter share one holder
        // type.
        return 139;
    }

    @Override
    public int getItemCount() {
        // The count is one whatever entity holds, including null.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_message;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
