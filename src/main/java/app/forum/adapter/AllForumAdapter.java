/*
 * Lists sub-forums with logo, name and follower count, followed by one trailing row that holds a
 * load-more button. Rows are added by appendForums and dropped by clearForums, and
 * setLoadMoreState drives whether the trailing row is visible. Tapping the follow button either
 * sends a logged-out user to the login screen or changes the favor state on the server through
 * FavorRepository, asking for confirmation first when unfollowing. A successful change updates the
 * entity, redraws the row and posts a message to the Handler passed in by the owner. Tapping a row
 * either lets DensityUtils.handleSkip handle it or opens ForumPlateActivity.
 */
package app.forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.ForumPlateActivity;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.entity.SimpleReplyEntity;
import com.telrerio.forum.entity.forum.ResultAllForumEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.account.UserSession;
import app.util.ImageLoader;
import app.api.FavorRepository;
import app.forum.core.callback.JsonCallback;
import app.util.DensityUtils;
import lib.http.request.HttpRequest;
import app.home.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * app: all child of plat
 */
// 全部论坛子分区 / 更多 Adapter

public class AllForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every row but the last is a sub-forum; the last is always the load-more row.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_LOAD_MORE = 1;
    private Context context;
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> forums;
    /**
     * 1 shows the load-more row and wires its button, 0 hides it; any other value leaves the row
     * as it was last bound.
     */
    private int loadMoreState = 0;
    private LayoutInflater inflater;
    private OnLoadMoreListener loadMoreListener;
    private FavorRepository<SimpleReplyEntity> favorRepository;
    /**
     * One spinner dialog is shared by all follow requests; toggleFavor sets its message for each
     * request.
     */
    private ProgressDialog progressDialog;
    /**
     * Owner-supplied handler that receives what=1 after a successful favor change and what=2 when
     * load more is tapped.
     */
    private Handler handler;

    public AllForumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        forums = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        favorRepository = new FavorRepository<>();

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }


    @Override
    public int getItemViewType(final int position) {
        // getItemCount is forums.size() + 1, so the last position is the load-more row even when
        // the list is empty; with 5 forums, positions 0 to 4 are forums and 5 is load more.
        if (position + 1 == getItemCount()) {
            return TYPE_LOAD_MORE;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so one bad entry does not stop the
        // list from showing.
        try {

            if (holder instanceof ForumHolder) {
                final ForumHolder forumHolder = (ForumHolder) holder;


                final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity forum = forums.get(position);
                ImageLoader.load(forumHolder.logo, "" + forum.getLogo(), 150, 150);

                forumHolder.title.setText("" + forum.getName());
                forumHolder.favorCount.setText("" + forum.getFavors());

                // Logged-out users always see the not-followed background, whatever isfavor says.
                if (UserSession.getInstance().isLogin()) {
                    if (forum.getIsfavor() == 1) {
                        forumHolder.followButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                    } else {
                        forumHolder.followButton.
                                setBackgroundResource(R.drawable.selector_plat_collect);
                    }
                } else {
                    forumHolder.followButton.
                            setBackgroundResource(R.drawable.selector_plat_collect);
                }


                // Bind-time position copied for the listeners below, which pass it on to the favor
                // calls.
                final int p = position;
                forumHolder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UserSession.getInstance().isLogin()) { //  未登录用户
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }

                        // isfavor 1 asks for confirmation before unfollowing and 0 follows at
                        // once; any other value makes the tap do nothing.
                        if (forum.getIsfavor() == 1) {
                            showUnfavorDialog(p, 0, forumHolder);
                        } else if (forum.getIsfavor() == 0) {
                            toggleFavor(p, 1, forumHolder);
                        }
                    }
                });

                // 跳转子分区1
                forumHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String id = forum.getFid();
                        String name = forum.getName();
                        int is_skip = forum.getIs_skip();
                        String url = forum.getUrl();
                        // When handleSkip returns false, the plate screen is opened instead.
                        boolean startForumPlat = DensityUtils.handleSkip(context, is_skip, url);
                        if (!startForumPlat) {
                            Intent intent = new Intent(context, ForumPlateActivity.class);
                            intent.putExtra("fid", id);
                            intent.putExtra("FNAME", name);
                            // These extras tell the plate screen that it was opened from this
                            // list, at which index, and with which default order.
                            intent.putExtra("from_source_by_allplat", true);
                            intent.putExtra("f_child_plat_index", position); // 当前子分区在 List 中所处 index 位置
                            intent.putExtra("f_default_order", forum.getDefault_order());
                            context.startActivity(intent);
                        }
                    }
                });

            } else if (holder instanceof LoadMoreHolder) {
                final LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
                if (loadMoreState == 1) {
                    loadMoreHolder.container.setVisibility(View.VISIBLE);
                    loadMoreHolder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A what=2 message is queued on the owner's handler, and then the
                            // listener, if one is set, is called with the button.
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);

                            if (null != loadMoreListener) {
                                loadMoreListener.onLoadMoreClick(loadMoreHolder.loadMoreButton);
                            }
                        }
                    });
                } else if (loadMoreState == 0) {
                    loadMoreHolder.container.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever yields these two types.
        if (viewType == TYPE_NORMAL) {
            View view = inflater.inflate(R.layout.item_child_forum, parent, false);

            return new ForumHolder(view);

        } else if (viewType == TYPE_LOAD_MORE) {
            View view = inflater.inflate(R.layout.item_load_more_forum, parent, false);

            return new LoadMoreHolder(view);

        }

        return null;
    }

    /**
     * Redraws every row, not only the trailing one.
     */
    public void setLoadMoreState(int state) {
        this.loadMoreState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return forums.size() + 1;
    }

    /**
     * favor is the target state and is passed unchanged to toggleFavor once confirmed; the cancel
     * button only closes the dialog.
     */
    private void showUnfavorDialog(final int position, final int favor, final ForumHolder holder) {
        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme);
        dialog.showInfo("是否取消关注", "确定", "取消");
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                toggleFavor(position, favor, holder);
                dialog.cancel();
            }
        });
    }

    /**
     * favor is the target state: 1 to follow, 0 to unfollow. The spinner and the disabled button
     * cover the request from onBefore to onAfter. Only ret 0 counts as success: following position
     * 3, for example, sets its isfavor to 1, redraws row 3 and sends what=1, arg1=3, arg2=1 to the
     * handler.
     */
    private void toggleFavor(final int position, final int favor, final ForumHolder holder) {
        if (favor == 1) {
            progressDialog.setMessage("正在收藏...");
        } else {
            progressDialog.setMessage("正在取消收藏...");
        }

        // The fid is read by position now, before the request starts.
        String fid = forums.get(position).getFid();
        favorRepository.collectSubForum(fid, favor, new JsonCallback<SimpleReplyEntity>() {
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                progressDialog.show();
                holder.followButton.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
                holder.followButton.setEnabled(true);
            }

            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                if (simpleReplyEntity.getRet() == 0) {
                    forums.get(position).setIsfavor(favor);
                    notifyItemChanged(position);
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = position;
                    message.arg2 = favor;
                    handler.sendMessage(message);
                }
            }
        });
    }

    public void appendForums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> forums) {
        this.forums.addAll(forums);
        notifyDataSetChanged();
    }

    /**
     * Applies a favor state without a request, for example one reported through a handler message;
     * position must be within forums.
     */
    public void updateFavor(int position, int favor) {
        this.forums.get(position).setIsfavor(favor);
        notifyItemChanged(position);
    }

    /**
     * After clearing, only the load-more row remains, because the count never drops below 1.
     */
    public void clearForums() {
        this.forums.clear();
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }


    /**
     * Called with the load-more button when it is tapped while loadMoreState is 1.
     */
    public interface OnLoadMoreListener {
        void onLoadMoreClick(Button loadMoreButton);
    }

    class LoadMoreHolder extends RecyclerView.ViewHolder {
        Button loadMoreButton;
        View container;

        public LoadMoreHolder(View mRoot) {
            super(mRoot);

            this.container = mRoot;
            this.loadMoreButton = (Button) mRoot.findViewById(R.id.btn_load_more_forum);
        }
    }

    class ForumHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView logo;
        TextView title;
        ImageButton followButton;
        TextView favorCount;
        View itemView;

        public ForumHolder(View mRoot) {
            super(mRoot);
            this.itemView = mRoot;

            logo = (SimpleDraweeView) mRoot.findViewById(R.id.img_forum);
            title = (TextView) mRoot.findViewById(R.id.child_forum_title);
            favorCount = (TextView) mRoot.findViewById(R.id.tv_forum_num);
            followButton = (ImageButton) mRoot.findViewById(R.id.img_btn_follow);
        }
    }

}
