/*
 * Shows a topic's pai posts in a RecyclerView, with a load-state footer after them. addData
 * appends pages to posts and clear empties it. Each post row is bound by PaiItemHolder, which gets
 * this adapter, the shared collapsedStates and a menu listener that routes removals to
 * removePosts. The footer reads footerState, which is set through setFooterState.
 */
package app.forum.adapter2;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.base.holder.BaseViewHolder;
import app.home.infoflow.PaiItemHolder;
import app.widget.dialog.MoreActionDialog;

/**
 * The posts of a pai topic (newest first): one pai row per post, then a footer. Footer states:
 * 1 loading more, 2 no more, 3 failed; a tap on the failed footer sends message 1 to the handler,
 * which loads the page again. "不感兴趣" / "屏蔽此人" in a post's menu drop posts from the list.
 */
public class TopicAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int FOOTER_LOADING = 1;
    public static final int FOOTER_NO_MORE = 2;
    public static final int FOOTER_FAILED = 3;

    private static final int TYPE_POST = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final Handler handler;
    private final List<InfoFlowPaiEntity> posts = new ArrayList<>();
    /**
     * One array is shared by every bound holder, so it outlives recycled views; clear leaves it as
     * it is.
     */
    private final SparseBooleanArray collapsedStates = new SparseBooleanArray();
    private int footerState = FOOTER_LOADING;

    public TopicAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Only the posts are dropped; footerState keeps its value.
     */
    public void clear() {
        posts.clear();
        notifyDataSetChanged();
    }

    public void addData(List<InfoFlowPaiEntity> data) {
        if (data != null) {
            posts.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last row, so only it is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return posts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Index posts.size() is one past the last post, which is the footer; an empty list shows
        // only the footer.
        return position == posts.size() ? TYPE_FOOTER : TYPE_POST;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new PaiItemHolder(inflater.inflate(R.layout.item_info_flow_pai, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof PaiItemHolder) {
            ((PaiItemHolder) holder).bind(context, posts.get(position), position,
                    ((FragmentActivity) context).getSupportFragmentManager(), this, new MoreActionDialog.ActionListener() {
                        @Override
                        public void onRemoveItem(int id) {
                            // Passing 0 as uid turns off the user test in removePosts, so this
                            // drops only the post with that id.
                            removePosts(id, 0);
                        }

                        @Override
                        public void onRemoveUser(int uid) {
                            // Passing 0 as id here makes removePosts drop every post of that user;
                            // for example, uid 42 drops all posts whose user_id is 42.
                            removePosts(0, uid);
                        }
                    }, collapsedStates, null);
            return;
        }
        bindFooter(holder);
    }

    private void bindFooter(BaseViewHolder holder) {
        // A recycled footer may still show an old state, so all five views are hidden before the
        // current state's views are shown. Any other state leaves the footer empty.
        holder.setGone(R.id.pro_footer);
        holder.setGone(R.id.tv_footer_loadmore);
        holder.setGone(R.id.tv_footer_nomore);
        holder.setGone(R.id.tv_footer_again);
        holder.setGone(R.id.tv_footer_load_all);
        if (footerState == FOOTER_LOADING) {
            holder.setVisible(R.id.pro_footer, true);
            holder.setVisible(R.id.tv_footer_loadmore, true);
        } else if (footerState == FOOTER_NO_MORE) {
            holder.setVisible(R.id.tv_footer_nomore, true);
        } else if (footerState == FOOTER_FAILED) {
            holder.setVisible(R.id.tv_footer_again, true);
            holder.setOnClick(R.id.tv_footer_again, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer switches to loading before the message goes out, so the retry
                    // text gives way to the spinner while the handler loads the page again.
                    setFooterState(FOOTER_LOADING);
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /** Drops the post {@code id}, or every post of the user {@code uid} (when not 0). */
    private void removePosts(int id, int uid) {
        // Removing through the iterator avoids ConcurrentModificationException during the scan.
        // The whole list is redrawn afterwards because several rows may go.
        Iterator<InfoFlowPaiEntity> it = posts.iterator();
        while (it.hasNext()) {
            InfoFlowPaiEntity post = it.next();
            if ((id != 0 && post.getId() == id) || (uid != 0 && post.getUser_id() == uid)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }
}
