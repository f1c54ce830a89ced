/*
 * Feeds a RecyclerView, typically a staggered grid, with short-video cards followed by one footer
 * row. The item count is the video count plus one, and the last position is always the footer,
 * whose look depends on footerState. setFooterState refreshes only that row through a payload, so
 * the partial bind updates the footer views without rebinding any card. Each card binds cover,
 * author, like state and optional duration, and wires a LikeClickListener. That listener animates,
 * toggles the state locally, then calls sendLikeRequest, which undoes the toggle if the server
 * refuses. replaceVideos, appendVideos, removeVideo and updateLikeState change the list and send
 * matching notifications; findPositionById maps a video id to its position.
 */
package app.forum.adapter2;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.SimpleReplyEntity;
import com.telrerio.forum.entity.common.CommonAttachEntity;
import com.telrerio.forum.entity.common.CommonUserEntity;
import com.telrerio.forum.entity.infoflowmodule.ShortVideoEntity;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import app.util.ImageLoader;
import app.forum.core.api.DataLoader2;
import app.forum.core.callback.JsonCallback;
import app.home.infoflow.InfoFlowViewHolder;
import app.forum.core.util.ContentFormatter;
import app.util.DensityUtils;
import app.forum.core.util.DrawableUtil;
import app.forum.core.util.ImageUtils;
import app.util.StringUtils;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter<InfoFlowViewHolder> {

    public Context context;
    public List<ShortVideoEntity> videos;
    public LayoutInflater inflater;
    // 1103加载中 1104点击加载更多 1105没有更多 1106加载失败 1107隐藏
    public int footerState = 1107;
    /**
     * Called from the footer's retry text; may be null, in which case a retry tap does nothing.
     */
    public RetryListener retryListener;
    public boolean showVideoTime = false;

    /**
     * Created on the first like request and reused for later ones.
     */
    public DataLoader2<SimpleReplyEntity> likeRequest;

    public interface RetryListener {
        void onRetry();
    }

    /**
     * 1代表普通item
     * 2代表脚部footer
     */
    private static final int ITEM_TYPE = 1;
    /**
     * Also used as the payload value in setFooterState, which the partial bind checks for.
     */
    private static final int FOOT_TYPE = 2;

    public ShortVideoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        videos = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty list still shows one row, the footer at
        // position 0.
        return videos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return FOOT_TYPE;
        }
        return ITEM_TYPE;
    }

    @Override
    public InfoFlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            return new InfoFlowViewHolder(inflater.inflate(R.layout.layout_short_video, parent, false));
        }
        return new InfoFlowViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(InfoFlowViewHolder holder, int position, List<Object> payloads) {
        // An empty payload means a full bind; a non-empty one carries FOOT_TYPE from
        // setFooterState, and only that case is handled.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int type = (int) payloads.get(0);
            if (type == FOOT_TYPE) {
                TextView tv_nomore = (TextView) holder.getView(R.id.tv_footer_nomore);
                TextView tv_again = (TextView) holder.getView(R.id.tv_footer_again);
                ProgressBar progressBar = (ProgressBar) holder.getView(R.id.pro_footer);
                LinearLayout ll_footer = (LinearLayout) holder.getView(R.id.ll_footer);
                TextView tv_click_more = (TextView) holder.getView(R.id.tv_footer_loadmore);
                // 1103 shows the spinner, 1104 the load-more text, 1105 the no-more text, 1106 the
                // retry text and 1107 hides all four; any other value leaves visibility as the
                // recycled view had it.
                switch (footerState) {
                    case 1107:
                        progressBar.setVisibility(View.GONE);
                        tv_again.setVisibility(View.GONE);
                        tv_nomore.setVisibility(View.GONE);
                        tv_click_more.setVisibility(View.GONE);
                        break;
                    case 1105:
                        progressBar.setVisibility(View.GONE);
                        tv_again.setVisibility(View.GONE);
                        tv_nomore.setVisibility(View.VISIBLE);
                        tv_click_more.setVisibility(View.GONE);
                        break;
                    case 1103:
                        progressBar.setVisibility(View.VISIBLE);
                        tv_again.setVisibility(View.GONE);
                        tv_nomore.setVisibility(View.GONE);
                        tv_click_more.setVisibility(View.GONE);
                        break;
                    case 1104:
                        progressBar.setVisibility(View.GONE);
                        tv_again.setVisibility(View.GONE);
                        tv_nomore.setVisibility(View.GONE);
                        tv_click_more.setVisibility(View.VISIBLE);
                        break;
                    case 1106:
                        progressBar.setVisibility(View.GONE);
                        tv_again.setVisibility(View.VISIBLE);
                        tv_nomore.setVisibility(View.GONE);
                        tv_click_more.setVisibility(View.GONE);
                        break;
                }
                // The listener reads retryListener at tap time, so a listener set later still
                // takes effect.
                tv_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (retryListener != null)
                            retryListener.onRetry();
                    }
                });
            }
        }
    }


    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Passing a payload routes this through the partial onBindViewHolder, which redraws only
        // the footer views.
        notifyItemChanged(getItemCount() - 1 , FOOT_TYPE);
    }

    public void replaceVideos(List<ShortVideoEntity> videos) {
        this.videos.clear();
        // The caller's items are copied into this adapter's own list.
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(InfoFlowViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE) {
            // Safe to index here because the footer, the only position beyond the list, is the
            // last one.
            final ShortVideoEntity entity = videos.get(position);
            final SimpleDraweeView sdv_cover = (SimpleDraweeView) holder.getView(R.id.sdv_cover);
            SimpleDraweeView sdv_avatar = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
            TextView tv_username = (TextView) holder.getView(R.id.tv_username);
            TextView tv_like_num = (TextView) holder.getView(R.id.tv_like_num);
            ImageView imv_like = (ImageView) holder.getView(R.id.imv_like);
            TextView tv_content = (TextView) holder.getView(R.id.tv_content);
            RoundedImageView imv_bottom_bg = (RoundedImageView) holder.getView(R.id.imv_bottom_bg);
            TextView tv_ad = (TextView) holder.getView(R.id.tv_ad);
            ImageView imv_friend = (ImageView) holder.getView(R.id.imv_friend);
            LinearLayout ll_like = (LinearLayout) holder.getView(R.id.ll_like);
            LinearLayout ll_user = (LinearLayout) holder.getView(R.id.ll_user);
            TextView tv_video_time = (TextView) holder.getView(R.id.tv_video_time);


            // A card tap opens the video's direct target; taps that DensityUtils.isFastClick
            // reports as too quick are ignored.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击item跳转
                    if (DensityUtils.isFastClick()) {
                        return;
                    }
                    DensityUtils.openDirect(context, entity.getDirect(), false);
                }
            });
            // Without text the cover is rounded on all four corners and the bottom background on
            // its two bottom corners; with text only the cover's top corners are rounded and the
            // bottom background is square.
            int cornerRadius = DensityUtils.dp2px(context, 4.0f);
            if (StringUtils.isEmpty(entity.getContent())) {
                tv_content.setVisibility(View.GONE);
                //封面设为圆角
                RoundingParams roundingParams = RoundingParams.fromCornersRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
                sdv_cover.getHierarchy().setRoundingParams(roundingParams);
                imv_bottom_bg.setCornerRadius(0, 0, cornerRadius, cornerRadius);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(ContentFormatter.format(context, tv_content, entity.getContent(), entity.getContent(), false, null, 0, 0,false));
                //封面设为圆角
                RoundingParams roundingParams = RoundingParams.fromCornersRadii(cornerRadius, cornerRadius, 0, 0);
                sdv_cover.getHierarchy().setRoundingParams(roundingParams);
                imv_bottom_bg.setCornerRadius(0);
            }

            // 加载封面图
            if (entity.getAttaches() != null && entity.getAttaches().size() > 0) {
                CommonAttachEntity cover = entity.getAttaches().get(0);
                ImageLoader.load(sdv_cover, cover.getUrl());
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) sdv_cover.getLayoutParams();
                layoutParams.height = computeCoverHeight(cover.getWidth(), cover.getHeight());
                sdv_cover.setLayoutParams(layoutParams);

            }
            // 是否显示广告
            if (entity.getShow_ad() == 1) {
                tv_ad.setVisibility(View.VISIBLE);
            } else {
                tv_ad.setVisibility(View.GONE);
            }
            CommonUserEntity author = entity.getAuthor();
            // The avatar is loaded only when its URL is non-empty; getAuthor and its tags are read
            // without null checks.
            if (!StringUtils.isEmpty(author.getAvatar())) {
                ImageUtils.load(context, sdv_avatar, author.getAvatar());
            }
            tv_username.setText(author.getUsername());
            if (entity.getAuthor().getTags().getIs_join_meet() == 1) {
                imv_friend.setVisibility(View.VISIBLE);
            } else {
                imv_friend.setVisibility(View.GONE);
            }
            tv_like_num.setText(entity.getLike_num() + "");

            ll_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtils.openDirect(context, entity.getAuthor().getDirect(), false);
                }

            });
            // 点赞
            if (entity.getIs_liked() == 1) {
                imv_like.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_short_video_list_like), ConfigHelper.getColorMainInt(context)));
            } else {
                imv_like.setImageResource(R.mipmap.icon_short_video_list_like);
            }

            //非广告且不为空,同时数据设置显示
            if (!StringUtils.isEmpty(entity.getVideo_time()) && entity.getShow_ad() != 1 && showVideoTime) {
                tv_video_time.setVisibility(View.VISIBLE);
                tv_video_time.setText(entity.getVideo_time());

            } else {
                tv_video_time.setVisibility(View.GONE);
            }

            // A new listener per bind holds this bind's views, entity and position.
            ll_like.setOnClickListener(new LikeClickListener(ShortVideoAdapter.this,ll_like,entity,imv_like,tv_like_num,position));
        } else if (getItemViewType(position) == FOOT_TYPE) {
            TextView tv_nomore = (TextView) holder.getView(R.id.tv_footer_nomore);
            TextView tv_again = (TextView) holder.getView(R.id.tv_footer_again);
            ProgressBar progressBar = (ProgressBar) holder.getView(R.id.pro_footer);
            LinearLayout ll_footer = (LinearLayout) holder.getView(R.id.ll_footer);
            TextView tv_click_more = (TextView) holder.getView(R.id.tv_footer_loadmore);
            switch (footerState) {
                case 1107:
                    progressBar.setVisibility(View.GONE);
                    tv_again.setVisibility(View.GONE);
                    tv_nomore.setVisibility(View.GONE);
                    tv_click_more.setVisibility(View.GONE);
                    break;
                case 1105:
                    progressBar.setVisibility(View.GONE);
                    tv_again.setVisibility(View.GONE);
                    tv_nomore.setVisibility(View.VISIBLE);
                    tv_click_more.setVisibility(View.GONE);
                    break;
                case 1103:
                    progressBar.setVisibility(View.VISIBLE);
                    tv_again.setVisibility(View.GONE);
                    tv_nomore.setVisibility(View.GONE);
                    tv_click_more.setVisibility(View.GONE);
                    break;
                case 1104:
                    progressBar.setVisibility(View.GONE);
                    tv_again.setVisibility(View.GONE);
                    tv_nomore.setVisibility(View.GONE);
                    tv_click_more.setVisibility(View.VISIBLE);
                    break;
                case 1106:
                    progressBar.setVisibility(View.GONE);
                    tv_again.setVisibility(View.VISIBLE);
                    tv_nomore.setVisibility(View.GONE);
                    tv_click_more.setVisibility(View.GONE);
                    break;
            }
            tv_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null)
                        retryListener.onRetry();
                }
            });
        }
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public final int computeCoverHeight(int wdith, int height) {
        // The column width is half of the screen width minus 35dp, as in a two-column grid.
        // Example with a 500px column: a 1080x1920 cover gives 500 × 1920/1080 ≈ 888px, while a
        // 1920x1080 cover gives about 281px and is raised to the minimum, 350px. A zero wdith
        // yields infinity, which the cast turns into Integer.MAX_VALUE, or NaN when both sizes are
        // zero, which the cast turns into 0.
        float maxWidth = ((DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context,35.0f)) / 2f);
        //最短高达到宽度0.7
        float minHeight = maxWidth*0.7f;
        float result = maxWidth * ((float) height / (float) wdith);
        return (int) (result < minHeight ? minHeight : result);
    }


    public void appendVideos(List<ShortVideoEntity> videos) {
        // New items go at the old size, pushing the footer down. For example, with 10 videos and 5
        // appended, positions 10 to 14 are reported as inserted.
        int last= this.videos.size(); //记住原先的size
        this.videos.addAll(videos);
        notifyItemRangeInserted(last, videos.size());
    }

    public void removeVideo(int id) {
        // Unknown ids are ignored; only the first video with the id is removed.
        int index = findPositionById(id);
        if (index >= 0) {
            videos.remove(index);
            notifyItemRemoved(index);
        }
    }

    public final int findPositionById(int id) {
        // Linear scan; returns the first match or -1.
        for (int i = 0; i < videos.size(); i++) {
            if (id == videos.get(i).getId()) {
                return  i;
            }
        }
        return  -1;
    }

    public void setShowVideoTime(boolean showVideoTime) {
        this.showVideoTime = showVideoTime;
    }
    
    /**
     * Sets is_liked and moves the count by one, clamped at zero: a count of 0 that is unliked
     * becomes -1 and then 0.
     */
    public void updateLikeState (int id,boolean like){
        int index = findPositionById(id);
        if (index >=0) {
            int before = videos.get(index).getLike_num();
            if (like) {
                videos.get(index).setIs_liked(1);
                before++;
            } else {
                videos.get(index).setIs_liked(0);
                before--;
            }
            before = before<0 ? 0 : before;
            videos.get(index).setLike_num(before);
            notifyItemChanged(index);
        }
    }


    public List<ShortVideoEntity> getVideoList() {
        // Returns the live list, so changes made through it send no notifications.
        return videos;
    }

    /**
     * 发送点赞
     */
    public final void sendLikeRequest(int from_id, final LinearLayout linearLayout, final TextView textView, final String text, final int position) {
        if (likeRequest == null) {
            likeRequest = new DataLoader2<>();
        }
        // The video liked is taken now, so a refused like is taken back on it alone, wherever
        // it then is in the list; a list loaded again in between already shows the server's state.
        final int at = findPositionById(from_id);
        final ShortVideoEntity video = at >= 0 ? videos.get(at) : null;
        likeRequest.request(from_id + "", 2, new JsonCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                // A non-zero ret means the server rejected it: the old count, is_liked and the
                // heart are restored.
                if (entity.getRet() != 0) {
                    int index = videos.indexOf(video);
                    if (index >= 0) {
                        textView.setText(text);
                        // Flipping the flag undoes the flip LikeAnimatorListener made before the
                        // request.
                        if (videos.get(index).getIs_liked() == 1) {
                            videos.get(index).setIs_liked(0);
                        } else {
                            videos.get(index).setIs_liked(1);
                        }
                        // the count and the heart go back too, so the next tap counts from the old number
                        videos.get(index).setLike_num(Integer.parseInt(text));
                        notifyItemChanged(index);
                    }
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the tap guard LikeClickListener set, making the like area tappable again
                // once the request completes.
                linearLayout.setEnabled(true);
                linearLayout.setClickable(true);
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                // Keeps the like area disabled while the request is in flight.
                linearLayout.setEnabled(false);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(InfoFlowViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders under a StaggeredGridLayoutManager have layout params that support full
        // span.
        if (isFullSpanHolder(holder)) {
            setFullSpanForFooter(holder, holder.getLayoutPosition());
        }
    }

    /**
     * 如果使用了瀑布流，设置适配器脚部占满整行
     *
     * @param holder    控件
     * @param position  位置
     */
    public void setFullSpanForFooter(RecyclerView.ViewHolder holder, int position) {
        // Only the footer spans every column; cards keep their single column.
        if (getItemViewType(position) == FOOT_TYPE) {
            //获取当前控件的布局管理者LayoutParams
            StaggeredGridLayoutManager.LayoutParams sgLayoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            //设置脚部占满整行
            sgLayoutParams.setFullSpan(true);
        }
    }

    public final boolean isFullSpanHolder(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        return layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
    }
}
