/*
 * Shows the detail of a packet: a header with the sender and the amount, one row per entry in
 * users, and a footer that shows the loading state of a paged list. The header is always position
 * 0 and the footer always the last position, so user rows map to users[position - 1]. The host
 * supplies data with setPacket, appends later pages with addUsers and drives the footer with
 * setFooterState. A retry tap on the footer sends a message to the host's Handler.
 */
package app.forum.entrance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.activity.My.wallet.MyWalletDetailActivity;
import com.telrerio.forum.entity.packet.PacketDetailEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.account.UserSession;
import app.common.log.Logger;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PacketDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tag passed to the logger when an unknown view type is requested.
     */
    public static final String TAG = "a0";

    /**
     * Starts at 1103 and is read by updateFooter each time the footer is bound.
     */
    public int footerState;
    public LayoutInflater inflater;
    public List<PacketDetailEntity.DataBean.UsersBean> users;
    public PacketDetailEntity.DataBean packetData;
    public Context context;
    /**
     * Receives message 1103 when the footer's retry text is tapped.
     */
    public Handler handler;
    /**
     * Text shown in the footer for state 1105. Only setFooterStateWithMessage sets it, so
     * setFooterState leaves the previous text, or null, in place.
     */
    public String footerMessage;

    public PacketDetailAdapter(Context context, Handler handler) {
        footerState = 1103;
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        users = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1203:
                holder = new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
                break;
            case 1205:
                holder = new HeaderViewHolder(inflater.inflate(R.layout.item_packet_detail_header, parent, false));
                break;
            case 1204:
                holder = new UserViewHolder(inflater.inflate(R.layout.item_packet_detail, parent, false));
                break;
            default:
                Logger.logWithTag(TAG, "onCreateViewHolder,no such type");
                break;
        }
        return holder;
    }

    // 1205: header, 1203: footer, 1204: user row
    @Override
    public int getItemViewType(int position) {
        // The header test runs before the footer test, so with no users the count is 2 and
        // position 1 is the footer.
        if (position == 0) {
            return 1205;
        } else if (position + 1 == getItemCount()) {
            return 1203;
        } else {
            return 1204;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Until setPacket supplies data, the header is bound with nothing and keeps the
            // inflated layout as it is.
            if(packetData != null) {
                ImageLoader.load(headerViewHolder.avatar, Uri.parse(packetData.getAvatar()));
                headerViewHolder.nameText.setText(packetData.getUsername());
                headerViewHolder.wishText.setText(packetData.getMsg());
                // An empty summary is made INVISIBLE, so it still takes its space, while the
                // amount views below are made GONE and collapse.
                if (!TextUtils.isEmpty(packetData.getSummary())) {
                    headerViewHolder.summaryText.setVisibility(View.VISIBLE);
                    headerViewHolder.summaryText.setText(packetData.getSummary());
                } else {
                    headerViewHolder.summaryText.setVisibility(View.INVISIBLE);
                }

                // The amount, its unit label and the wallet button are shown or hidden together,
                // depending on whether an amount string is present.
                if (!TextUtils.isEmpty(packetData.getAmt())) {
                    headerViewHolder.moneyText.setText(packetData.getAmt());
                    headerViewHolder.moneyText.setVisibility(View.VISIBLE);
                    headerViewHolder.yuanText.setVisibility(View.VISIBLE);
                    headerViewHolder.walletButton.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.moneyText.setVisibility(View.GONE);
                    headerViewHolder.yuanText.setVisibility(View.GONE);
                    headerViewHolder.walletButton.setVisibility(View.GONE);
                }
                // Type 1 is the only value that shows the pin icon.
                if(packetData.getType() == 1) {
                    headerViewHolder.pinIcon.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.pinIcon.setVisibility(View.GONE);
                }
                headerViewHolder.walletButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        // Without a login, the wallet button opens the login screen instead of the
                        // wallet details.
                        if (!UserSession.getInstance().isLogin()) {
                            intent = new Intent(context, LoginActivity.class);
                        } else {
                            intent = new Intent(context, MyWalletDetailActivity.class);
                        }
                        context.startActivity(intent);
                    }
                });
                headerViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // The user id is sent as a string by appending an empty string.
                        intent.putExtra("uid", packetData.getUser_id() + "");
                        context.startActivity(intent);
                    }
                });
            }
        } else if(holder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Position 1 is users[0]; with three users the rows are 1 to 3 and the footer is 4.
            final PacketDetailEntity.DataBean.UsersBean user = users.get(position - 1);
            if(user != null) {
                ImageLoader.load(userViewHolder.avatar, Uri.parse(user.getAvatar()));
                userViewHolder.nameText.setText(user.getNickname());
                userViewHolder.timeText.setText(user.getTime());
                // The amount is shown with a unit suffix appended.
                userViewHolder.amountText.setText(user.getAmt() + "元");
                // Only a lucky value of 1 shows the label.
                if(user.getLucky() == 1) {
                    userViewHolder.luckyText.setVisibility(View.VISIBLE);
                } else {
                    userViewHolder.luckyText.setVisibility(View.GONE);
                }
                // The handler captures this row's user, so it opens that user's home page until
                // the row is bound again.
                userViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", user.getUser_id() + "");
                        context.startActivity(intent);
                    }
                });
            }
        } else if(holder instanceof FooterViewHolder) {
            updateFooter(holder);
        }

    }

    // footer states: 1103 loading, 1104 load more, 1105 no more, 1106 retry
    public final void updateFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder viewHolder = (FooterViewHolder) holder;
        switch (footerState) {
            // Only the retry text stays visible; tapping it sends 1103, the same code as the
            // loading state, to the host's handler.
            case 1106:
                viewHolder.loadingBar.setVisibility(View.GONE);
                viewHolder.loadMoreText.setVisibility(View.GONE);
                viewHolder.noMoreText.setVisibility(View.GONE);
                viewHolder.retryText.setVisibility(View.VISIBLE);
                viewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            case 1104:
                viewHolder.loadingBar.setVisibility(View.GONE);
                // The load-more text is cleared before it is shown.
                viewHolder.loadMoreText.setText("");
                viewHolder.loadMoreText.setVisibility(View.VISIBLE);
                viewHolder.noMoreText.setVisibility(View.GONE);
                viewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1103:
                viewHolder.loadingBar.setVisibility(View.VISIBLE);
                viewHolder.loadMoreText.setVisibility(View.GONE);
                viewHolder.noMoreText.setVisibility(View.GONE);
                viewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1105:
                viewHolder.loadingBar.setVisibility(View.GONE);
                viewHolder.loadMoreText.setVisibility(View.GONE);
                // footerMessage is null if setFooterStateWithMessage has never been called.
                viewHolder.noMoreText.setText(footerMessage);
                viewHolder.noMoreText.setVisibility(View.VISIBLE);
                viewHolder.retryText.setVisibility(View.GONE);
                break;
            // An unknown state hides all four footer views.
            default:
                viewHolder.loadingBar.setVisibility(View.GONE);
                viewHolder.loadMoreText.setVisibility(View.GONE);
                viewHolder.noMoreText.setVisibility(View.GONE);
                viewHolder.retryText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows: the header and the footer.
        return users.size() + 2;
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer row is redrawn; getItemCount() - 1 is its position, for example 4 with
        // three users.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setFooterStateWithMessage(int state, String message) {
        footerState = state;
        footerMessage = message;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * A null packet is ignored. The user list is replaced only when the packet carries at least
     * one user; a missing or empty list keeps the current rows, while the header still refreshes
     * from the new packet.
     */
    public void setPacket(PacketDetailEntity.DataBean data) {
        if(data != null) {
            packetData = data;
            if(data.getUsers() != null && data.getUsers().size() > 0) {
                users.clear();
                users.addAll(data.getUsers());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a further page after the existing users; null is ignored and every row is redrawn.
     */
    public void addUsers(List<PacketDetailEntity.DataBean.UsersBean> datas) {
        if(datas != null) {
            users.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar loadingBar;
        public TextView loadMoreText;
        public TextView noMoreText;
        public TextView retryText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // Finds the four footer views that updateFooter switches on and off.
            loadingBar = itemView.findViewById(R.id.pro_footer);
            noMoreText = itemView.findViewById(R.id.tv_footer_nomore);
            retryText = itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = itemView.findViewById(R.id.tv_footer_loadmore);
            LinearLayout linearLayout = itemView.findViewById(R.id.ll_footer);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{

        public TextView nameText;
        public SimpleDraweeView avatar;
        public ImageView pinIcon;
        public TextView wishText;
        public TextView moneyText;
        public TextView yuanText;
        public TextView walletButton;
        public TextView summaryText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_user_name);
            avatar = itemView.findViewById(R.id.sdv_avatar);
            pinIcon = itemView.findViewById(R.id.iv_pin);
            wishText = itemView.findViewById(R.id.tv_user_wish);
            moneyText = itemView.findViewById(R.id.tv_money);
            walletButton = itemView.findViewById(R.id.tv_my_wallet);
            summaryText = itemView.findViewById(R.id.tv_summary);
            yuanText = itemView.findViewById(R.id.tv_yuan);
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder{

        public SimpleDraweeView avatar;
        public TextView nameText;
        public TextView timeText;
        public TextView amountText;
        public TextView luckyText;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.sdv_avatar);
            nameText = itemView.findViewById(R.id.tv_user_name);
            timeText = itemView.findViewById(R.id.tv_time);
            amountText = itemView.findViewById(R.id.tv_user_money);
            luckyText = itemView.findViewById(R.id.tv_luck);
        }
    }

}
