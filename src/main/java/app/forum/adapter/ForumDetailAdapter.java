/*
 * Builds a forum detail page from up to three rows. These are a header with the forum's logo,
 * name, follower count, description and follow button; a horizontal list of moderators; and a
 * horizontal list of active users, each nested list run by its own child adapter. Which rows exist
 * depends on whether masters and activeUsers are non-empty. getItemCount, getItemViewType and the
 * append methods all apply that same rule, so row 1 is the moderator row when it exists and the
 * active-user row is always last. The constructor keeps the caller's own lists, so clearAll and
 * the append methods change those lists too.
 */
package app.forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.entity.SimpleReplyEntity;
import com.telrerio.forum.entity.forum.ForumResultEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.account.UserSession;
import app.util.ImageLoader;
import app.api.FavorRepository;
import app.forum.core.callback.JsonCallback;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛版块详情 Adapter
 * 除去内容列表 Adapter, 包含 - 头部信息 , 版主列表
 */
public class ForumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list. Null is tolerated by the count and by
     * binding, but appendActiveUsers and clearAll need a non-null list.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<>();
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters = new ArrayList<>();
    /**
     * May be null; the header then binds no data.
     */
    private ForumResultEntity.ForumThreadEntity.ForumEntity forum;
    private LayoutInflater inflater;
    private Context context;
    private FavorRepository<SimpleReplyEntity> favorRepository;
    private ProgressDialog progressDialog;

    public ForumDetailAdapter(Context context, List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers,
                              List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters, ForumResultEntity.ForumThreadEntity.ForumEntity forum) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.activeUsers = activeUsers;
        this.masters = masters;
        this.forum = forum;

        favorRepository = new FavorRepository<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Row 0 is always the header; the moderator row follows when masters is non-empty, then the
     * active-user row when activeUsers is non-empty.
     */
    @Override
    public int getItemCount() {
        return 1 + (hasMasters() ? 1 : 0) + (activeUsers != null && !activeUsers.isEmpty() ? 1 : 0);
    }

    private boolean hasMasters() {
        return masters != null && !masters.isEmpty();
    }

    /**
     * Type 0 is the header, 1 the moderator row and 2 the active-user row. For example, with no
     * masters and four active users the count is 2, and position 1 gets type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        else if (position == 1 && hasMasters()) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForumHeadHolder) {
            final ForumHeadHolder headHolder = (ForumHeadHolder) holder;
            if (forum != null) {
                ImageLoader.load(headHolder.icon, "" + forum.getLogo(), 100, 100);
                headHolder.title.setText(forum.getName());
                // The follower count is appended to the localized title string.
                headHolder.focusNum.setText(context.getString(R.string.plat_collect_title) + forum.getFavors());
                headHolder.content.setText("" + forum.getDescrip());

                // The header's topLayout is shown only when there are moderators to list below it.
                if (masters != null && !masters.isEmpty()) {
                    headHolder.topLayout.setVisibility(View.VISIBLE);
                } else {
                    headHolder.topLayout.setVisibility(View.GONE);
                }

                if (forum.getIsfavor() == 0) {
                    headHolder.collectButton.setBackgroundResource(R.drawable.selector_plat_collect);
                } else {
                    headHolder.collectButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                }

                // A local final copy, so the listener and callback act on the forum bound now even
                // if setForum later swaps the field.
                final ForumResultEntity.ForumThreadEntity.ForumEntity forum = this.forum;
                headHolder.collectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (!UserSession.getInstance().isLogin()) { //  未登录用户
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            // The target state is the opposite of the current isfavor: 0 becomes
                            // 1, and any nonzero value becomes 0.
                            final int capturedFavor;

                            if (forum.getIsfavor() == 0) {
                                capturedFavor = 1;
                            } else {
                                capturedFavor = 0;
                            }

                            favorRepository.collectForum("" + forum.getFid(),
                                    capturedFavor, new JsonCallback<SimpleReplyEntity>() {
                                        @Override
                                        public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                                            super.onSuccess(simpleReplyEntity);
                                            // Only ret 0 changes the entity and the button;
                                            // otherwise both stay as they were.
                                            if (simpleReplyEntity.getRet() == 0) {
                                                if (capturedFavor == 0) {
                                                    forum.setIsfavor(0);
                                                    headHolder.collectButton.setBackgroundResource(R.drawable.selector_plat_collect);
                                                } else {
                                                    forum.setIsfavor(1);
                                                    headHolder.collectButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAfter() {
                                            super.onAfter();
                                            // The spinner is dismissed whatever the outcome of the
                                            // request.
                                            progressDialog.dismiss();
                                        }

                                        @Override
                                        public void onBefore(HttpRequest request) {
                                            super.onBefore(request);
                                            // The message is chosen from the target state just
                                            // before the spinner is shown.
                                            if (capturedFavor == 0) {
                                                progressDialog.setMessage("正在取消收藏...");
                                            } else {
                                                progressDialog.setMessage("正在收藏...");
                                            }
                                            progressDialog.show();
                                        }
                                    });
                        }
                    }
                });
            }

        } else if (holder instanceof ModeratorHolder) {
            ModeratorHolder moderatorHolder = (ModeratorHolder) holder;
            if (masters != null && !masters.isEmpty()) {
                // The shared masters list is handed to the child adapter on every bind.
                moderatorHolder.adapter.setModerators(masters);
            }
        } else if (holder instanceof ActiveUserHolder) {
            ActiveUserHolder activeUserHolder = (ActiveUserHolder) holder;
            // Hidden when empty, although getItemCount normally leaves this row out in that case.
            if (activeUsers == null || activeUsers.isEmpty()) {
                activeUserHolder.container.setVisibility(View.GONE);
                activeUserHolder.list.setVisibility(View.GONE);
            } else {
                activeUserHolder.container.setVisibility(View.VISIBLE);
                activeUserHolder.list.setVisibility(View.VISIBLE);
                activeUserHolder.adapter.setActiveUsers(activeUsers);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_forumdetail_activity_head, parent, false);
            return new ForumHeadHolder(view);

        } else if (viewType == 1) {
            // The moderator list gets its horizontal layout manager here, after the holder's
            // constructor has already attached the child adapter.
            View view = inflater.inflate(R.layout.item_forumdetail_activity, parent, false);
            ModeratorHolder holder = new ModeratorHolder(view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.list.setLayoutManager(layoutManager);
            return holder;
        }
        // Every type other than 0 and 1 becomes the active-user row.
        return new ActiveUserHolder(inflater.inflate(R.layout.item_forumdetail_active_user, parent, false));
    }

    /**
     * Leaves only the header row; the forum stays as it was.
     */
    public void clearAll() {
        masters.clear();
        activeUsers.clear();
        notifyDataSetChanged();
    }

    /**
     * Example: with moderators and no active users the count is 2, and adding three users makes it
     * 3 and inserts position 2. When users are already shown, the same call only rebinds the last
     * row.
     */
    public void appendActiveUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeuser) {
        boolean hadActiveRow = !this.activeUsers.isEmpty();
        this.activeUsers.addAll(activeuser);
        // The active-user row is always the last row; it is inserted only when it did not exist yet.
        if (hadActiveRow) {
            notifyItemChanged(getItemCount() - 1);
        } else if (!this.activeUsers.isEmpty()) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void refreshLastItem(int position) {
        notifyItemChanged(getItemCount());
    }

    /**
     * Only the header is rebound, which also attaches the collect listener to the new forum.
     */
    public void setForum(ForumResultEntity.ForumThreadEntity.ForumEntity forum) {
        this.forum = forum;
        notifyItemChanged(0);
    }

    /**
     * Example: with no moderators but some active users, adding moderators raises the count from 2
     * to 3 and inserts row 1, which moves the active-user row to 2.
     */
    public void appendMasters(List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters) {
        boolean hadMasterRow = hasMasters();
        this.masters.addAll(masters);
        // The moderator row is always row 1; it is inserted only when it did not exist yet.
        if (hadMasterRow) {
            notifyItemChanged(1);
        } else if (hasMasters()) {
            notifyItemInserted(1);
        }
    }

    // Head
    public static class ForumHeadHolder extends RecyclerView.ViewHolder {


        public SimpleDraweeView icon;
        public TextView title;
        public TextView focusNum;
        public LinearLayout topLayout;
        public TextView content;
        public ImageButton collectButton;

        public ForumHeadHolder(View view) {
            super(view);
            LinearLayout detail_head = (LinearLayout) view.findViewById(R.id.forumdetail_head);

            icon = (SimpleDraweeView) view.findViewById(R.id.forumdetail_top_icon);

            title = (TextView) view.findViewById(R.id.forumdetail_title);

            focusNum = (TextView) view.findViewById(R.id.forumdetail_focusnum);

            View tv_left_gray_line = view.findViewById(R.id.grayline);

            content = (TextView) view.findViewById(R.id.forumdetail_tv_content);

            View tv_gray_line_bottom = view.findViewById(R.id.hardgrayline);
            topLayout = (LinearLayout) view.findViewById(R.id.forum_zhiding);

            collectButton = (ImageButton) view.findViewById(R.id.btn_collect_plat);
        }
    }

    // Active Users
    protected class ActiveUserHolder extends RecyclerView.ViewHolder {

        public RecyclerView list;
        public LinearLayout container;
        public ActiveUserAdapter adapter;

        /**
         * An inner class so the constructor can use the adapter's context for the horizontal
         * layout manager; each holder creates its own ActiveUserAdapter.
         */
        protected ActiveUserHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_active_user);
            list = (RecyclerView) view.findViewById(R.id.recyclerview_active_user);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new ActiveUserAdapter();
            list.setAdapter(adapter);
        }
    }

    // 版主列表 Holder
    public class ModeratorHolder extends RecyclerView.ViewHolder {
        public RecyclerView list;
        public ModeratorAdapter adapter;

        /**
         * Each moderator row owns a new ModeratorAdapter built with the outer context;
         * onCreateViewHolder sets its layout manager.
         */
        public ModeratorHolder(View view) {
            super(view);

            this.list = (RecyclerView) view.findViewById(R.id.recyclerview_moderator);
            adapter = new ModeratorAdapter(context);
            list.setAdapter(adapter);
        }
    }
}
