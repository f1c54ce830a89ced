/*
 * Holds a reward list section header's title text and close image.
 */
package com.telrerio.forum.wedgit.adapter;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RewardListAdapter$SectionViewHolder extends RecyclerView.ViewHolder{

    public TextView  tvSection;
    public ImageView imvClose;
    public RewardListAdapter$SectionViewHolder(View itemView) {
        super(itemView);
        // Both fields come from the companion _ViewBinding class located by name.
        ButterKnife.bind(this, itemView);
    }
}
