/*
 * Click handler for the follow button in the service header; it keeps the adapter, entity, views
 * and holder so FollowCallback can update them when the reply arrives.
 */
package app.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.telrerio.forum.entity.chat.service.ServiceDetailEntity;
import app.base.holder.BaseViewHolder;

public class FollowClickListener implements View.OnClickListener {
    /**
     * Package-private so FollowCallback can read these fields directly.
     */
    final ServiceDetailAdapter adapter;
    final ServiceDetailEntity.DataEntity entity;
    final View dividerView;
    final TextView followView;
    final BaseViewHolder holder;

    public FollowClickListener(ServiceDetailAdapter adapter, ServiceDetailEntity.DataEntity entity, View dividerView, TextView followView, BaseViewHolder holder) {
        this.adapter = adapter;
        this.entity = entity;
        this.dividerView = dividerView;
        this.followView = followView;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new callback tied to this listener's views.
        adapter.sendRequest(entity.getUid(), new FollowCallback(this));
    }
}
