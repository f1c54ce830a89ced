/*
 * Shows chat friend entries in a RecyclerView, followed by one footer row that reflects the paging
 * state. getItemCount reserves an extra slot and getItemViewType marks the last slot as the
 * footer. onCreateViewHolder inflates the matching layout, and onBindViewHolder either fills a
 * friend row or hands the holder to updateFooter. The owner changes the footer through
 * setFooterState, which stores footerState and rebinds only the last row. Tapping retry posts a
 * message to the supplied Handler, and tapping a friend opens that user's home page or, when
 * logged out, the login screen.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.entity.chat.ChatFriendEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.account.UserSession;
import app.common.log.Logger;
import app.util.ImageLoader;

import java.util.List;

public class ChatFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Context context;
    /**
     * The constructor keeps the caller's list reference, so the owner's later edits to it appear
     * only after it calls a notify method.
     */
    public List<ChatFriendEntity.ChatFriendData> friends;
    public LayoutInflater inflater;
    /**
     * Starts in LOADING, so the first bind of the footer shows the spinner until setFooterState is
     * called.
     */
    public int footerState = FOOTER_VIEW_STATE_LOADING;
    public Handler handler;

    public ChatFriendAdapter(Context context, List<ChatFriendEntity.ChatFriendData> friends, Handler handler){

        this.context = context;
        this.friends = friends;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still yields a count of 1: the footer
        // alone.
        return friends.size()+1;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position is the footer; for example, 3 friends give a count of 4, where
        // positions 0 to 2 are TYPE_NORMAL and position 3 is TYPE_FOOTER.
        if (position<getItemCount()-1) {
            return TYPE_NORMAL;
        } else {
            return TYPE_FOOTER;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FriendViewHolder) {

            FriendViewHolder viewHolder = (FriendViewHolder) holder;

            // The footer comes after all friends, so friend positions 0 to size-1 match list
            // indices directly with no offset.
            final ChatFriendEntity.ChatFriendData data = this.friends.get(position);

            // Concatenating with "" turns the icon value into a String whatever its declared type.
            ImageLoader.load(context, viewHolder.avatar,""+data.getUser_icon());
            viewHolder.nameView.setText(data.getUser_name());
            viewHolder.contentView.setText(data.getContent());
            viewHolder.timeView.setText(data.getCreated_at());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    //跳转到个人主页
                    try {

                        // Login state is read when the row is tapped, not when it is bound, so a
                        // row bound before login still opens the home page after login.
                        if (UserSession.getInstance().isLogin()) {

                            Intent intent = new Intent(context,PersonHomeActivity.class);
                            // The user id is sent as a String extra under "uid", together with a
                            // fixed "enter_type" value.
                            intent.putExtra("uid",String.valueOf(data.getUser_id()));
                            intent.putExtra("enter_type","enter_jiayou");
                            context.startActivity(intent);
                        }else {

                            Intent intent = new Intent(context,LoginActivity.class);
                            context.startActivity(intent);
                        }

                    }catch (Exception e){
                        // An exception while starting either activity is only printed, so the tap
                        // then has no visible effect.
                        e.printStackTrace();
                    }
                }
            });

        }else if(holder instanceof FooterViewHolder) {

            // updateFooter reads the current footerState, so rebinding after setFooterState shows
            // the new state.
            updateFooter(holder);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root;

        // viewType is one of the two values returned by getItemViewType.
        switch (viewType) {

            case TYPE_NORMAL://items
                root = inflater.inflate(R.layout.item_chat_friend, parent, false);
                return new FriendViewHolder(root);
            case TYPE_FOOTER://footerView
                root = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(root);
            default:

                Logger.error(TAG,"onCreateViewHolder,no such type");
                break;
        }

        return null;
    }


    /**
     * 设置footer
     *
     * @param state
     */
    public void setFooterState(int state) {
        footerState = state;
        // getItemCount() - 1 is the footer's position, so only the footer is rebound and the
        // friend rows are not redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Each known state shows one of the four footer views and hides the other three. A state
     * outside the four constants leaves the visibilities from the holder's previous bind.
     */
    public final void updateFooter(RecyclerView.ViewHolder holder) {

        FooterViewHolder footerHolder = (FooterViewHolder) holder;

        switch (footerState) {

            case FOOTER_VIEW_STATE_LOADING://加载中
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreView.setVisibility(View.GONE);
                footerHolder.noMoreView.setVisibility(View.GONE);
                footerHolder.retryView.setVisibility(View.GONE);
                break;
            case FOOTER_VIEW_STATE_LOADMORE://加载更多
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreView.setVisibility(View.VISIBLE);
                footerHolder.noMoreView.setVisibility(View.GONE);
                footerHolder.retryView.setVisibility(View.GONE);
                break;
            case FOOTER_VIEW_STATE_NOMORE://没有更多了
                footerHolder.loadMoreView.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreView.setVisibility(View.VISIBLE);
                footerHolder.retryView.setVisibility(View.GONE);
                break;
            case FOOTER_VIEW_STATE_RETRY://重新加载
                footerHolder.loadMoreView.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreView.setVisibility(View.GONE);
                footerHolder.retryView.setVisibility(View.VISIBLE);
                // The listener is attached only in the RETRY state; a recycled footer keeps it,
                // but retryView is hidden in the other states.
                footerHolder.retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message's what is FOOTER_VIEW_STATE_LOADING. The footer itself stays
                        // in RETRY until setFooterState is called.
                        handler.sendEmptyMessage(FOOTER_VIEW_STATE_LOADING);
                    }
                });
                break;
        }
    }

    /**
     * Holds the four footer views that updateFooter toggles.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public TextView noMoreView;
        public TextView retryView;
        public TextView loadMoreView;

        public FooterViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            LinearLayout llContainer = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Holds the avatar, name, content and time views of one friend row; itemView receives the
     * row's click listener.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder{

        public View itemView;
        public SimpleDraweeView avatar;
        public TextView nameView;
        public TextView contentView;
        public TextView timeView;

        public FriendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.smv_header);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public static final String TAG = "f";

    //Type
    private static final int TYPE_NORMAL = 1204;
    /**
     * The two type values differ, so onCreateViewHolder and onBindViewHolder can tell friend rows
     * from the footer.
     */
    private static final int TYPE_FOOTER = 1203;

   //FooterView State
    public static final int FOOTER_VIEW_STATE_LOADING = 1103;//正在加载
    /**
     * The footer state constants are public so the owner can pass them to setFooterState; LOADING
     * also serves as the Handler message code for retry.
     */
    public static final int FOOTER_VIEW_STATE_RETRY = 1106;//重新加载
    public static final int FOOTER_VIEW_STATE_NOMORE = 1105;//没有更多消息了
    public static final int FOOTER_VIEW_STATE_LOADMORE = 1104;//展开更多
}
