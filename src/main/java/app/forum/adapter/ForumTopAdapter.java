/*
 * Shows a forum's pinned threads as title rows that open PostActivity, and folds them when there
 * are more than a threshold. addTopped, expand and collapse set visibleCount, which is the row
 * count. When the list exceeds collapseThreshold, the last visible row is a toggle that switches
 * between the folded and unfolded states. Every change redraws the whole list.
 */
package app.forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.PostActivity;
import com.telrerio.forum.entity.forum.ForumListActivityEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛列表置顶
 */
public class ForumTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOP_TITLE = 1;
    private static final int TYPE_VIEW_MORE = 0;
    private List<ForumListActivityEntity.DataEntity.Topped> toppedList;
    private LayoutInflater inflater;
    /**
     * Set on every addTopped call; only a list longer than this gets the toggle row.
     */
    private int collapseThreshold;

    /**
     * Rows reported to RecyclerView, including the toggle row when there is one.
     */
    private int visibleCount = 0;
    private boolean expanded = false;
    private Context context;

    public ForumTopAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        toppedList = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {

        // 折叠 线
        if (toppedList.size() > collapseThreshold && position + 1 == getItemCount()) {
            return TYPE_VIEW_MORE;
        } else {
            return TYPE_TOP_TITLE;
        }
    }

    @Override
    public int getItemCount() {
        return visibleCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof TopTitleHolder) {
            final TopTitleHolder titleHolder = (TopTitleHolder) holder;
            titleHolder.title.setText("" + toppedList.get(position).getSubject());
            titleHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PostActivity.class);
                    // The thread is looked up again by the bound position at tap time.
                    intent.putExtra("tid", "" + toppedList.get(position).getTid());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof ViewMoreHolder) {
            ViewMoreHolder viewMoreHolder = (ViewMoreHolder) holder;
            if (toppedList.size() > collapseThreshold) {
                String uri = "res://" + context.getPackageName() + "/";
                if (expanded) {
                    viewMoreHolder.viewMoreText.setText(context.getString(R.string.plate_collapse));
                    uri += "2131558899";
                } else {
                    viewMoreHolder.viewMoreText.setText(context.getString(R.string.plate_expand));
                    uri += "2131558928";
                }
                ImageLoader.load(viewMoreHolder.arrowImage, uri, 50, 50);

                viewMoreHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (expanded) {
                            collapse();
                        } else {
                            expand();
                        }
                    }
                });

            } else {
                // Reached only if a toggle holder is bound while the list does not exceed the
                // threshold.
                viewMoreHolder.container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP_TITLE) {
            View view = inflater.inflate(R.layout.item_forumlist_top_detail, parent, false);
            return new TopTitleHolder(view);

        } else if (viewType == TYPE_VIEW_MORE) {
            View view = inflater.inflate(R.layout.item_more_top_item, parent, false);
            return new ViewMoreHolder(view);

        }
        return null;
    }

    /**
     * Appends, then resets the visible count to the folded size. With threshold 3, 0 items give 0
     * rows, 2 items give 2, and 5 items give 4 (three titles plus the toggle).
     */
    public void addTopped(List<ForumListActivityEntity.DataEntity.Topped> toppedList, int adapterThreshold) {
        this.toppedList.addAll(toppedList);
        this.collapseThreshold = adapterThreshold;
        if (this.toppedList.size() == 0) {
            visibleCount = 0;
        } else if (this.toppedList.size() > collapseThreshold) {//至少要大于 collapseThreshold，才能折叠
            visibleCount = collapseThreshold + 1;
        } else {
            visibleCount = this.toppedList.size();
        }
        notifyDataSetChanged();
    }

    public void expand() {
        // All threads plus the toggle row at the end.
        visibleCount = toppedList.size() + 1;
        expanded = true;
        notifyDataSetChanged();
    }

    public void collapse() {
        // threshold titles plus the toggle row.
        visibleCount = collapseThreshold + 1;
        expanded = false;
        notifyDataSetChanged();
    }


    class ViewMoreHolder extends RecyclerView.ViewHolder {
        TextView viewMoreText;
        SimpleDraweeView arrowImage;
        View container;

        public ViewMoreHolder(View mRoot) {
            super(mRoot);
            this.container = mRoot;
            viewMoreText = (TextView) mRoot.findViewById(R.id.tv_view_more);
            arrowImage = (SimpleDraweeView) mRoot.findViewById(R.id.img_down);
        }
    }

    class TopTitleHolder extends RecyclerView.ViewHolder {

        TextView title;
        View container;

        public TopTitleHolder(View mRoot) {
            super(mRoot);
            this.container = mRoot;
            title = (TextView) mRoot.findViewById(R.id.tv_top_title);
        }
    }
}
