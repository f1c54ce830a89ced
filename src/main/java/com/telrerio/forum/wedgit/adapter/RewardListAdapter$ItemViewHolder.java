/*
 * Holds the views of one ranked reward row: rank, head image, nickname, reward text, the focus
 * icon, label and layout, and the row container.
 */
package com.telrerio.forum.wedgit.adapter;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class RewardListAdapter$ItemViewHolder extends RecyclerView.ViewHolder{

    public TextView             tvRank;
    public SimpleDraweeView     dvHead;
    public TextView             tvNickname;
    public TextView             tvRewardContent;
    public ImageView   imvFocus;
    public TextView    tvFocus;
    public LinearLayout llFocus;
    public RelativeLayout rlItemContainer;
    public RewardListAdapter$ItemViewHolder(View itemView) {
        super(itemView);
        // The eight public fields are null before this call; binding delegates to the _ViewBinding
        // class for this name and throws if a view is absent.
        ButterKnife.bind(this, itemView);
    }
}
