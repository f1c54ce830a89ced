/*
 * Lists topics in a RecyclerView followed by one footer row, whose spinner, no-more text or retry
 * text follows footerState. Each topic row shows a name, count text and icon over a random
 * placeholder color, and opens PaiTagActivity when tapped. Its follow button passes a fast-click
 * and login check, shows the shared progressDialog and calls requestFollow, whose reply flips the
 * topic's follow flag in topics and redraws that row. The owner drives paging through the Handler
 * (retry sends message 2), setFooterState, addTopics and clearTopics.
 */
package app.pai.detail.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.Pai.PaiTagActivity;
import com.telrerio.forum.entity.SimpleReplyEntity;
import com.telrerio.forum.entity.pai.PaiNewTopicEntity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import app.forum.core.api.DataLoader2;
import app.forum.core.callback.JsonCallback;
import app.util.DensityUtils;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

import java.util.List;
import java.util.Random;

//话题列表
public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * List indexes match adapter positions 0 to size - 1; the footer takes position size.
     */
    public List<PaiNewTopicEntity.DataEntity> topics;
    public LayoutInflater inflater;
    public Context context;
    /**
     * 1 shows the spinner, 2 the no-more text and 3 the retry text; any other value leaves the
     * footer views as last set.
     */
    public int footerState = 1;
    /**
     * Receives message 2 when the footer's retry text is tapped.
     */
    public Handler handler;
    /**
     * Placeholder color resources for topic icons, chosen at random on each bind.
     */
    public static final int[] colors = new int[]{R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};

    public TopicAdapter(Context context, List<PaiNewTopicEntity.DataEntity> topics, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.topics = topics;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. Example: 5 topics give a count of 6, so position 5 is
        // type 1 and 0 to 4 are type 0; an empty list shows only the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return topics.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_pai_newtopic, parent, false);
            return new TopicViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            switch (footerState) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // The listener only asks the handler to retry; the adapter itself loads nothing.
            footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });
        } else if (holder instanceof TopicViewHolder) {
            // Any exception while binding a topic row is caught and printed, which can leave the
            // row partly bound.
            try {
                final TopicViewHolder viewHolder = (TopicViewHolder) holder;
                final PaiNewTopicEntity.DataEntity topic = topics.get(position);
                viewHolder.name.setText("" + topic.getName());
                viewHolder.description.setText("" + topic.getNum_str());
                GenericDraweeHierarchy hierarchy = viewHolder.avatar.getHierarchy();
                Random random = new Random();
                // nextInt(7) gives 0 to 6, so the placeholder color can change each time the row
                // is rebound.
                int nom = random.nextInt(7);
                hierarchy.setPlaceholderImage(colors[nom]);
                viewHolder.avatar.setImageURI(Uri.parse("" + topic.getIcon()));
                // The adapter position is read at click time, so it reflects items inserted since
                // the row was bound.
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        intent.putExtra("tag_id", "" + topic.getId());
                        intent.putExtra("pai_follow_topic", topic.getIs_follow());
                        intent.putExtra("pai_new_topic_item_position", viewHolder.getAdapterPosition());
                        context.startActivity(intent);
                    }
                });

                // Only a follow flag of 1 shows the followed style; any other value shows the
                // follow style.
                if (topic.getIs_follow() == 1) {
                    viewHolder.followButton.setText("已关注");
                    viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.color_999999_50));
                    viewHolder.followButton.setBackgroundResource(R.drawable.corner_999_50_hollow);
                } else {
                    viewHolder.followButton.setText("关注");
                    viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                    viewHolder.followButton.setBackgroundResource(R.drawable.corner_15b);
                }

                viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fast repeat click is dropped, and a logged-out user is sent to login
                        // with no request made.
                        if (DensityUtils.isFastClick()) {
                            return;
                        }
                        if (!UserSession.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                        // One dialog serves all rows and is created on first use.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(context);
                        }
                        progressDialog.setMessage("正在加载中");
                        progressDialog.show();
                        // The row's position now; the reply toggles it only if it still holds
                        // this topic.
                        requestFollow(topic.getId(), viewHolder.getAdapterPosition());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created by the follow button and dismissed by both the success and error callbacks of
     * requestFollow.
     */
    public ProgressDialog progressDialog;

    //关注话题接口
    public final void requestFollow(final int topic_id, final int position) {
        new DataLoader2<SimpleReplyEntity>().followTopic(topic_id + "", new JsonCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On success, the follow flag of the row that still holds the topic is flipped
                // locally rather than read from the reply, then only that row is redrawn.
                if (response.getRet() == 0 && position >= 0 && position < topics.size()
                        && topics.get(position).getId() == topic_id) {
                    if (topics.get(position).getIs_follow() == 1) {
                        topics.get(position).setIs_follow(0);
                    } else {
                        topics.get(position).setIs_follow(1);
                    }
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                super.onError(request, e, id);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void setFooterState(int state) {
        footerState = state;
        // Redraws only the footer, which is always the last position.
        notifyItemChanged(getItemCount() - 1);
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView description;
        public RelativeLayout itemLayout;
        public TextView followButton;

        public TopicViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
            followButton = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }

    /**
     * Inserts the list at position - 1, so position must be at least 1.
     */
    public void addTopics(List<PaiNewTopicEntity.DataEntity> ads, int position) {
        // addAll needs position - 1 between 0 and size. Example: with 10 topics, position 11
        // appends at index 10, just above the footer, and reports positions 10 onward as inserted.
        topics.addAll(position - 1, ads);
        notifyItemRangeInserted(position - 1, ads.size());
    }

    public void clearTopics() {
        // After clearing, only the footer remains, at position 0.
        topics.clear();
        notifyDataSetChanged();
    }
    public void updateFollow(int position, int is_follow) {
        // Sets the flag as given rather than toggling it; position must be a valid topics index.
        topics.get(position).setIs_follow(is_follow);
        notifyItemChanged(position);
    }
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView noMoreText;
        public TextView retryText;
        public ProgressBar progressBar;
        public LinearLayout layout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
