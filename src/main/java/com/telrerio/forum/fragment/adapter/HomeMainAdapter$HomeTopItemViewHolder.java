package com.telrerio.forum.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrerio.forum.wedgit.CircleIndicator;
import com.telrerio.forum.wedgit.CycleViewPager;
import com.telrerio.forum.wedgit.QfRelativeLayout;

/**
 * Its constructor calls ButterKnife.bind, so its fields are filled as soon as it is built with an
 * item view.
 */
public class HomeMainAdapter$HomeTopItemViewHolder extends RecyclerView.ViewHolder {

    public CycleViewPager homeViewPager;

    public QfRelativeLayout rl_topad;

    public CircleIndicator circleIndiator;

    public TextView tv_ad_title;

    public LinearLayout ll_top_ad_title;

    public HomeMainAdapter$HomeTopItemViewHolder(View itemView) {
        super(itemView);
        // Binding here requires itemView to contain every id listed in
        // HomeMainAdapter$HomeTopItemViewHolder_ViewBinding.
        ButterKnife.bind(this, itemView);
    }
}
