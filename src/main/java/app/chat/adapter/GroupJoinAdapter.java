/*
 * Shows a paged list of joinable groups followed by one footer row whose look follows footerState.
 * Each group row binds name, description, cover and a join button that is greyed and disabled when
 * the group reports is_max of 1. Tapping the row opens JoinGroupConfirmActivity with the group's
 * gid, while tapping the button first checks login and then calls JoinRequestHelper.joinGroup. The
 * owner feeds rows through setGroups (replace) or addGroups (append) and drives the footer with
 * setFooterState. The footer's retry text posts message 1103 to the Handler given to the
 * constructor, so what a retry does is decided by that Handler's owner.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.JoinGroupConfirmActivity;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.entity.chat.GroupsEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.account.UserSession;
import app.common.log.Logger;
import app.forum.core.util.DrawableUtil;
import app.util.ImageLoader;
import app.util.JoinRequestHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupJoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "r";

    public Context context;
    public Handler handler;
    /**
     * Owned by the adapter: setGroups and addGroups copy the caller's items into it, so the
     * caller's list object is never held here.
     */
    public List<GroupsEntity.GroupsList.GroupsData> groups;
    public LayoutInflater inflater;
    /**
     * Loaded once in the constructor and handed to DrawableUtil.tint on every bind and in onFull,
     * rather than set on the button as is.
     */
    public Drawable joinIcon;

    // 1103 加载中，1104 加载更多，1105 没有更多，1106 加载失败，1107 全部隐藏
    public int footerState = 1103;

    /**
     * Tint for an enabled join button; disabledColor below is used for full groups and after a
     * join reports the group full.
     */
    public int accentColor = Color.parseColor("#15BFFF");
    public int disabledColor = Color.parseColor("#FFDCD7D7");

    public GroupJoinAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        groups = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        joinIcon = ContextCompat.getDrawable(context, R.mipmap.icon_join_group);
    }

    /**
     * Example: with 3 groups this returns 4, positions 0 to 2 being groups and 3 the footer; with
     * no groups the footer alone still shows.
     */
    @Override
    public int getItemCount() {
        // +1 for FooterView
        return groups.size() + 1;
    }

    /**
     * The last position is the footer type 1203 and every earlier one is a group row 1204, which
     * is why position maps straight to groups.get(position) in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < getItemCount() - 1) {
            return 1204;
        } else {
            // footer
            return 1203;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, not the view type, so the two must stay paired with the
        // cases in onCreateViewHolder.
        if (holder instanceof GroupItemViewHolder) {

            GroupItemViewHolder groupHolder = (GroupItemViewHolder) holder;
            final GroupsEntity.GroupsList.GroupsData group = groups.get(position);
            groupHolder.nameText.setText(group.getName());
            groupHolder.descText.setText(group.getDesc());
            // Both branches set fullText, the icon tint and enabled state because holders are
            // recycled: a row reused from a full group would otherwise keep its hidden-text, grey,
            // disabled look.
            if (group.getIs_max() == 1) {
                groupHolder.fullText.setVisibility(View.VISIBLE);
                groupHolder.joinButton.setImageDrawable(DrawableUtil.tint(joinIcon,
                        disabledColor));
                groupHolder.joinButton.setEnabled(false);
            } else {
                groupHolder.fullText.setVisibility(View.GONE);
                groupHolder.joinButton.setImageDrawable(DrawableUtil.tint(joinIcon,
                        accentColor));
                groupHolder.joinButton.setEnabled(true);
            }
            // A new listener per bind captures this group and holder, so a tap acts on the group
            // currently shown in the row.
            groupHolder.joinButton.setOnClickListener(new JoinClickListener(this, group, groupHolder));
            groupHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the gid is passed on; the confirm screen gets no other group data from
                    // here.
                    Intent intent = new Intent(context, JoinGroupConfirmActivity.class);
                    intent.putExtra("gid", group.getGid());
                    context.startActivity(intent);
                }
            });
            // The cover string is parsed as a Uri before loading.
            ImageLoader.load(groupHolder.coverImage, Uri.parse(group.getCover()));
        } else if (holder instanceof JoinFooterViewHolder) {
            updateFooter(holder);
        }
    }

    /**
     * Unknown view types are logged and fall through to return null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1204: {
                return new GroupItemViewHolder(inflater.inflate(R.layout.item_row_group, parent, false));
            }
            case 1203: {
                return new JoinFooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
            }
            default: {
                Logger.e(TAG, "onCreateViewHolder,no such type");
            }
        }
        return null;
    }

    /**
     * A null list is ignored and keeps the current rows; otherwise the contents are replaced, not
     * the list reference, and the whole list is rebound.
     */
    public void setGroups(List<GroupsEntity.GroupsList.GroupsData> groups) {
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    /**
     * The footer sits at index groups.size(), so with 10 groups this refreshes position 10 only
     * and the group rows are not rebound.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Assumes a JoinFooterViewHolder; it is reached from onBindViewHolder, including after
     * setFooterState triggers a rebind of the last row.
     */
    public final void updateFooter(RecyclerView.ViewHolder holder) {

        JoinFooterViewHolder footerViewHolder = (JoinFooterViewHolder) holder;

        // 设置一下背景
        footerViewHolder.footerLayout.setBackgroundColor(Color.WHITE);

        // Each known state leaves at most one of the four footer views visible; a value outside
        // 1103 to 1107 changes none of them, so the footer keeps whatever the previous binding
        // showed.
        switch (footerState) {
            case 1103: {
                // show pro
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                // hide other
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.reloadText.setVisibility(View.GONE);
                break;
            }
            case 1104: {
                // show
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                // hide
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.reloadText.setVisibility(View.GONE);
                break;
            }
            case 1105: {
                // show
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                // hide
                footerViewHolder.reloadText.setVisibility(View.GONE);
                break;
            }
            case 1106: {
                // show
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.reloadText.setVisibility(View.VISIBLE);
                // 点击重新加载
                footerViewHolder.reloadText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only posts 1103 to the Handler; the footer itself does not change state
                        // until setFooterState is called again.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            }
            // Hides every child but leaves the white background from above, so the footer row
            // still takes its layout space.
            case 1107: {
                // hide all
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.reloadText.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Appends after existing rows; a null list is ignored, and every row is rebound, not just the
     * new ones.
     */
    public void addGroups(List<GroupsEntity.GroupsList.GroupsData> groups) {
        if (groups != null) {
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the rows and rebinds, leaving only the footer in the list.
     */
    public void clearGroups() {
        if (groups != null) {
            groups.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Views of the footer row looked up from item_footer; updateFooter toggles their visibility.
     */
    public class JoinFooterViewHolder extends RecyclerView.ViewHolder {

        public TextView noMoreText;
        public TextView reloadText;
        public TextView loadMoreText;
        public ProgressBar progressBar;
        public LinearLayout footerLayout;

        public JoinFooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            reloadText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * rootView is the whole row, used for the open-confirm tap, while joinButton carries the join
     * tap.
     */
    public class GroupItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView descText;
        public TextView fullText;
        public ImageView joinButton;
        public SimpleDraweeView coverImage;
        public View rootView;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            fullText = (TextView) itemView.findViewById(R.id.tv_fill);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            joinButton = (ImageView) itemView.findViewById(R.id.imv_join_group);
            rootView = itemView;
        }

    }

    /**
     * Holds the adapter, the group and the holder from the bind that created it; the holder is
     * what onFull greys out.
     */
    public class JoinClickListener implements View.OnClickListener {

        public final GroupsEntity.GroupsList.GroupsData group;
        public final GroupJoinAdapter adapter;
        public final GroupItemViewHolder holder;

        public JoinClickListener(GroupJoinAdapter adapter, GroupsEntity.GroupsList.GroupsData group, GroupItemViewHolder holder) {
            this.adapter = adapter;
            this.group = group;
            this.holder = holder;
        }

        /**
         * A user who is not logged in is sent to LoginActivity and no join request is made.
         */
        @Override
        public void onClick(View view) {
            // 判断是否已经登陆了
            if (!UserSession.getInstance().isLogin()) {
                // 还没登陆跳转到登陆界面
                Intent intent = new Intent(adapter.context, LoginActivity.class);
                adapter.context.startActivity(intent);
                return;
            }
            // Sends the group's gid, eid, name and cover; only the onFull callback is handled
            // here.
            JoinRequestHelper.joinGroup(adapter.context, group.getGid(), group.getEid(), group.getName(), group.getCover(), new JoinRequestHelper.Callback() {
                @Override
                public void onFull() {
                    // Mirrors the full-group look from onBindViewHolder on this holder, without
                    // changing is_max on the group, so a later rebind of this row shows the button
                    // per the data.
                    holder.joinButton.setEnabled(false);
                    holder.joinButton.setImageDrawable(DrawableUtil.tint(adapter.joinIcon, adapter.disabledColor));
                    Toast.makeText(adapter.context, "啊哦~你来晚了一步，看看别的群吧！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
