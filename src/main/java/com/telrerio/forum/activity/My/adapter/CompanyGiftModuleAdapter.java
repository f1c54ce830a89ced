/*
 * Supplies a single vlayout cell whose content is a nested four-column grid of gifts, built with
 * the gift picker's page adapter. The nested grid draws its views from the recycled pool passed
 * in, so its cells come from the same pool as the page's other lists.
 */
package com.telrerio.forum.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.gift.GiftDialogEntity;
import com.telrerio.forum.entity.my.CompanyGiftItemEntity;

import java.util.ArrayList;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.forum.core.widget.dialog.gift.GiftPageAdapter;

/**
 * The gifts module of a profile page (module type 136): the gifts received, four to a row (the
 * cells of the gift picker, {@link GiftPageAdapter}). The row views come from the page's shared
 * pool.
 */
public class CompanyGiftModuleAdapter extends BaseRecyclerAdapter<CompanyGiftItemEntity, BaseViewHolder> {

    private final Context context;
    private final CompanyGiftItemEntity entity;
    /**
     * The outer list's pool, handed to the nested grid at bind time.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;

    public CompanyGiftModuleAdapter(Context context, CompanyGiftItemEntity entity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.entity = entity;
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public CompanyGiftItemEntity getData() {
        return entity;
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // One item only: the whole module is a single cell.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView pools holders by view type, so this fixed value keeps this cell's holders
        // apart from other types in the shared pool.
        return 1021;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_company_gift, parent, false));
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        RecyclerView gifts = holder.findView(R.id.rv_gift);
        gifts.setRecycledViewPool(recycledViewPool);
        // A fresh layout manager and adapter are set on every bind; with 4 columns, 9 gifts fill
        // rows of 4, 4 and 1.
        gifts.setLayoutManager(new GridLayoutManager(context, 4));
        // A null gift list becomes an empty list, so the grid shows nothing instead of failing.
        gifts.setAdapter(new GiftPageAdapter(context, entity.getGifts() == null ? new ArrayList<GiftDialogEntity>() : entity.getGifts()));
    }
}
