/*
 * Holds the views of a reward list footer row, which stay null until the constructor binds them.
 */
package com.telrerio.forum.wedgit.adapter;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RewardListAdapter$FooterViewHolder extends RecyclerView.ViewHolder{

    public ProgressBar proFooter;
    public TextView    tvFooterNomore;
    public TextView    tvFooterAgain;
    public TextView    tvFooterLoadmore;
    public TextView    tvFooterLoadAll;
    public LinearLayout llFooter;
    public RewardListAdapter$FooterViewHolder(View itemView) {
        super(itemView);
        // ButterKnife looks up the class named after this one plus _ViewBinding, which fills every
        // field; a missing view throws here instead of later.
        ButterKnife.bind(this, itemView);
    }
}
