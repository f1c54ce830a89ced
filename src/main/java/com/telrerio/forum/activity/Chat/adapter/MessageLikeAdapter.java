/*
 * Shows like messages from a list it shares with the screen, one row per like and then a footer
 * row. clear and addData change that list and redraw every row, while setFooterState redraws only
 * the last row. Positions below the list size are likes and the position equal to it is the
 * footer, so the row count is always one more than the list size.
 */
package com.telrerio.forum.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.chat.ChatMessageEntity;

import java.util.List;

import app.base.holder.BaseViewHolder;
import app.forum.core.ui.pai.listener.UserProfileClickListener;

/**
 * The "likes" messages: a row per like (who liked, what, when; a tap on the avatar opens their
 * page), then the footer row. The footer shows the load state (1103 to 1106); a tap on its retry
 * text sends 1103 to the handler.
 */
public class MessageLikeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Position messages.size() is always the footer and every lower position is a like row, so an
     * empty list still shows the footer on its own.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    /** The screen's message list, shared with it. */
    private final List<ChatMessageEntity.ChatMessageData> messages;
    private final Handler handler;
    /**
     * The footer starts in the loading-more state, so its first bind shows loading before any
     * setFooterState call.
     */
    private int footerState = BaseViewHolder.FOOTER_LOADING_MORE;

    public MessageLikeAdapter(Context context, List<ChatMessageEntity.ChatMessageData> messages, Handler handler) {
        this.context = context;
        this.messages = messages;
        this.handler = handler;
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    public void addData(List<ChatMessageEntity.ChatMessageData> data) {
        // A null page adds nothing but the adapter still refreshes, so a caller may pass a missing
        // result straight in.
        if (data != null) {
            messages.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last position, for example position 5 with five likes, so only
        // that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return messages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == messages.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOTER ? R.layout.item_footer : R.layout.item_message_like;
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The footer holder gets the handler so that its retry tap can message the screen.
            holder.bind(footerState, handler);
            return;
        }
        // Like rows line up with the list one to one, so position is a direct index into messages.
        ChatMessageEntity.ChatMessageData message = messages.get(position);
        holder.setImage(context, R.id.sdv_avatar, message.getAvatar());
        holder.setOnClick(R.id.sdv_avatar, new UserProfileClickListener(context, message.getUser_id()));
        holder.setText(R.id.tv_name, message.getUsername());
        holder.setText(R.id.tv_content, message.getContent());
        holder.setText(R.id.tv_time, message.getTime());
    }
}
