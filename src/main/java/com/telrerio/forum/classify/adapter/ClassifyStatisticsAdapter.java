/*
 * Renders a single statistics row inside a vlayout list, fixed to the entity passed in at
 * construction, as module type 301.
 */
package com.telrerio.forum.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.classify.entity.ClassifyStatisticsEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;

/** The statistics line at the top of a classify list (module type 301). */
public class ClassifyStatisticsAdapter extends BaseRecyclerAdapter<ClassifyStatisticsEntity, BaseViewHolder> {

    private final Context context;
    private final ClassifyStatisticsEntity entity;

    public ClassifyStatisticsAdapter(Context context, ClassifyStatisticsEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public ClassifyStatisticsEntity getData() {
        return entity;
    }

    @Override
    public LayoutHelper getHelper() {
        // A new SingleLayoutHelper on each call, laying this adapter out as one full-width row.
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Always one row, even when the entity's content is null.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 301;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify_statistics, parent, false));
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        // Null content is shown as an empty line instead of the text "null".
        holder.setText(R.id.tv_statistics, entity.getContent() == null ? "" : entity.getContent());
    }
}
