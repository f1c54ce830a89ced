package com.telrerio.forum.wedgit.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for a section header; the binding class sets both fields.
 */
public class RewardListAdapter$SectionViewHolder extends RecyclerView.ViewHolder{

    public TextView  tvSection;
    public ImageView imvClose;
    protected RewardListAdapter$SectionViewHolder() {
        super(null);
    }
}
