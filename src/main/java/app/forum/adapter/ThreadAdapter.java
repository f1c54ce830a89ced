/*
 * Shows a paged list of hot threads followed by a footer row that reports the load state. Each
 * thread row shows the author's avatar and name, the forum name, the formatted subject, up to
 * three images, hit and reply counts and the post date. Its taps open the author's home page, the
 * thread, or the forum. The adapter keeps the caller's list, not a copy, and adds one row after it
 * for the footer. The footer's look follows loadState, which is set through setLoadState, and its
 * retry text sends message 1 to the given Handler.
 */
package app.forum.adapter;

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
import com.telrerio.forum.activity.Forum.ForumPlateActivity;
import com.telrerio.forum.activity.Forum.PostActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.entity.forum.Forum_48HotActivityEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.forum.core.util.ContentFormatter;
import app.util.ImageLoader;

import java.util.List;

public class ThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public List<Forum_48HotActivityEntity.DataEntity> threads;
    /**
     * loadState chooses the footer's look: 1 shows the progress bar, 2 the no-more text and 3 the
     * retry text. It starts at 1.
     */
    public int loadState = 1;
    public Handler handler;

    public ThreadAdapter(Context mContext,List<Forum_48HotActivityEntity.DataEntity> myThreads,Handler mHandler) {
        inflater = LayoutInflater.from(mContext);
        context = mContext;
        threads = myThreads;
        handler=mHandler;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // the footer is the last item
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty thread list still shows one row.
        return threads.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position has type 1, the footer. For example, with 3 threads the count is
        // 4, so position 3 is the footer and positions 0 to 2 are threads.
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThreadHolder) {
            // Any exception while binding a thread row is printed and swallowed, which can leave
            // the row only partly filled.
            try {
                final ThreadHolder threadHolder = (ThreadHolder) holder;
                final Forum_48HotActivityEntity.DataEntity thread = threads.get(position);
                // Appending "" here and below shows null fields as the text "null" instead of
                // failing.
                ImageLoader.load(context, threadHolder.avatarView, thread.getAuthoricon() + "");
                threadHolder.nameView.setText(thread.getAuthor() + "");
                threadHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The uid, and below the tid and fid, are sent as String extras.
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", thread.getAuthorid() + "");
                        context.startActivity(intent);
                    }
                });
                // The avatar and the forum name have their own click handlers, set separately from
                // this row handler.
                threadHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the row (and its title) opens the thread, as a pinned row does
                        Intent intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", "" + thread.getTid());
                        context.startActivity(intent);
                    }
                });
                threadHolder.forumNameView.setText("" + thread.getForumname());
                threadHolder.forumNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ForumPlateActivity.class);
                        intent.putExtra("fid", "" + thread.getFid());
                        intent.putExtra("FNAME", thread.getForumname() + "");
                        context.startActivity(intent);
                    }
                });
                threadHolder.contentView.setText(ContentFormatter.format(context, threadHolder.contentView, thread.getSubject() + ""));
                int photoCount=0;
                try {
                    photoCount=thread.getImgs().size();
                }catch (Exception E){
                    // no images: keep the count at 0
                }
                // Images fill the slots from the left. Slots that are not used are INVISIBLE
                // rather than GONE, so they keep their space and the shown images keep their size
                // and place.
                if (photoCount != 0) {
                    switch (photoCount) {
                        case 1:
                            threadHolder.photoLayout.setVisibility(View.VISIBLE);
                            threadHolder.photoOne.setVisibility(View.VISIBLE);
                            threadHolder.photoTwo.setVisibility(View.INVISIBLE);
                            threadHolder.photoThree.setVisibility(View.INVISIBLE);
                            ImageLoader.load(context, threadHolder.photoOne, thread.getImgs().get(0).getAttachurl());
                            break;
                        case 2:
                            threadHolder.photoLayout.setVisibility(View.VISIBLE);
                            threadHolder.photoOne.setVisibility(View.VISIBLE);
                            threadHolder.photoTwo.setVisibility(View.VISIBLE);
                            threadHolder.photoThree.setVisibility(View.INVISIBLE);
                            ImageLoader.load(context, threadHolder.photoOne, thread.getImgs().get(0).getAttachurl());
                            ImageLoader.load(context, threadHolder.photoTwo, thread.getImgs().get(1).getAttachurl());
                            break;
                        // The default case covers three or more images, and only the first three
                        // are shown.
                        default:
                            threadHolder.photoLayout.setVisibility(View.VISIBLE);
                            threadHolder.photoOne.setVisibility(View.VISIBLE);
                            threadHolder.photoTwo.setVisibility(View.VISIBLE);
                            threadHolder.photoThree.setVisibility(View.VISIBLE);
                            ImageLoader.load(context, threadHolder.photoOne, thread.getImgs().get(0).getAttachurl());
                            ImageLoader.load(context, threadHolder.photoTwo, thread.getImgs().get(1).getAttachurl());
                            ImageLoader.load(context, threadHolder.photoThree, thread.getImgs().get(2).getAttachurl());
                            break;
                    }
                } else {
                    // With no images, the whole photo strip is taken out of the layout.
                    threadHolder.photoLayout.setVisibility(View.GONE);
                }
                threadHolder.hitsView.setText(thread.getHits() + "人浏览");
                threadHolder.repliesView.setText(thread.getReplies() + "人更贴");
                threadHolder.timeView.setText("" + thread.getPostdate());
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            FooterHolder footerHolder = (FooterHolder) holder;
            // A loadState other than 1, 2 or 3 leaves the footer views as they were last set.
            switch (loadState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryView.setVisibility(View.VISIBLE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }
            footerHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry tap only sends an empty message with what 1; the adapter does not
                    // change loadState here.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets a thread row; any other type gets the footer.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_forum_48hot, parent, false);
            return new ThreadHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterHolder(view);
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        // This empties the caller's list too. The footer row remains because getItemCount adds
        // one.
        threads.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param moreThreads 新增的数据
     */
    public void addData(List<Forum_48HotActivityEntity.DataEntity> moreThreads, int position) {
        // The list is shared with the caller, so this changes the caller's list too. The added
        // rows are signalled from position - 1.
        threads.addAll(moreThreads);
        // For example, adding 10 threads with position 21 reports rows 20 to 29 as inserted.
        notifyItemRangeInserted(position - 1, moreThreads.size());
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public TextView noMoreView;
        public TextView retryView;
        public ProgressBar progressBar;

        public FooterHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    public static class ThreadHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView forumNameView;
        public TextView contentView;
        public LinearLayout photoLayout;
        public SimpleDraweeView photoOne;
        public SimpleDraweeView photoTwo;
        public SimpleDraweeView photoThree;
        public TextView hitsView;
        public TextView repliesView;
        public TextView timeView;

        public ThreadHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            forumNameView = (TextView) itemView.findViewById(R.id.tv_forum);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            photoLayout = (LinearLayout) itemView.findViewById(R.id.ll_photo);
            photoOne = (SimpleDraweeView) itemView.findViewById(R.id.sdv_one);
            photoTwo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_two);
            photoThree = (SimpleDraweeView) itemView.findViewById(R.id.sdv_three);
            hitsView = (TextView) itemView.findViewById(R.id.tv_look_num);
            repliesView = (TextView) itemView.findViewById(R.id.tv_reply_num);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
