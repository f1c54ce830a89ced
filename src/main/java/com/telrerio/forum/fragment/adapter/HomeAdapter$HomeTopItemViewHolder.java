/*
 * Holds the views of one home list row: the CycleViewPager homeViewPager, the QfRelativeLayout
 * rl_topad, a CircleIndicator, tv_ad_title and ll_top_ad_title. Calling ButterKnife.bind in the
 * constructor fills all five fields through HomeAdapter$HomeTopItemViewHolder_ViewBinding.
 */
package com.telrerio.forum.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.wedgit.CircleIndicator;
import com.telrerio.forum.wedgit.CycleViewPager;
import com.telrerio.forum.wedgit.QfRelativeLayout;

import butterknife.ButterKnife;

public class HomeAdapter$HomeTopItemViewHolder extends RecyclerView.ViewHolder {
    public CycleViewPager homeViewPager;
    public QfRelativeLayout rl_topad;
    public CircleIndicator circleIndiator;
    public TextView tv_ad_title;
    public LinearLayout ll_top_ad_title;

    public HomeAdapter$HomeTopItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
