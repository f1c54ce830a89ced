/*
 * Binds forum feed rows to two layouts, images (type 0) and video (type 1), filling each row's
 * header, content, actions and badges from its FeedItem in convert. Click handlers built there
 * call back into the adapter: the content tap checks isDoubleTap, and the share sheet's delete
 * action removes the row from data and redraws the list. Nine-grid views bound for type 0 rows are
 * collected in nineGridViews and removed again in onViewRecycled, so the set follows the grids
 * held by bound holders. The wifi autoplay flag is read from preferences when the adapter is
 * built.
 */
package app.pai.detail.video;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Pai.PaiDetailActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.telrerio.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.facebook.drawee.view.SimpleDraweeView;

import app.forum.core.base.adapter.BaseFeedAdapter;
import app.base.holder.BaseViewHolder;
import app.forum.core.ui.pai.listener.CommentClickListener;
import app.forum.core.ui.pai.listener.ContentLongClickListener;
import app.forum.core.ui.pai.listener.LikeClickListener;
import app.forum.core.ui.pai.listener.ShareClickListener;
import app.forum.core.ui.pai.listener.UserProfileClickListener;
import app.share.dialog.ShareDialog;
import app.util.DensityUtils;
import app.common.log.Logger;
import app.lib.util.PreferenceHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * View type 0 is the image layout and 1 the video layout.
 */
public class FeedAdapter extends BaseFeedAdapter<FeedItem> {

    /**
     * Handed to bindReplies and CommentClickListener on every bind.
     */
    public FragmentManager fragmentManager;
    /**
     * One map for the whole list, kept on the adapter and passed to bindContent with each row's
     * layout position.
     */
    public SparseBooleanArray expandStates;
    /**
     * Starts as the wifi_video preference, false if unset, and can be overridden through
     * setAutoPlay.
     */
    private Boolean autoPlay = true;
    /**
     * Milliseconds of the last isDoubleTap call, shared by all rows; starting at 0 makes the first
     * call count as a single tap.
     */
    public long lastClickTime = 0;//上次点击的时间
    /**
     * Filled in convert for type 0 rows and emptied per holder in onViewRecycled; as a HashSet,
     * adding a grid already present changes nothing.
     */
    public Set<YcNineGridView> nineGridViews;
    public Set<SimpleDraweeView> avatarViews;

    public FeedAdapter(List<FeedItem> data, FragmentManager fragmentManager) {
        super(data);
        this.fragmentManager = fragmentManager;
        // registered also for a list filled later (a page loaded after the adapter was made)
        addItemType(0, R.layout.pai_recommend_image_content);
        addItemType(1, R.layout.pai_recommend_video_content);

        expandStates = new SparseBooleanArray();
        nineGridViews = new HashSet<>();
        avatarViews = new HashSet<>();
        //        获取设置 是否开启wifi情况下自动播放
        autoPlay = PreferenceHelper.getInstance().getBoolean("wifi_video", false);
    }

    public Set<SimpleDraweeView> getAvatarViews() {
        return avatarViews;
    }

    public Set<YcNineGridView> getNineGridViews() {
        return nineGridViews;
    }

    /**
     * Returns true when the previous call came at most 1000 ms ago, and records the current time
     * either way, so every call restarts the window. Example: calls at 5000 and 5600 ms differ by
     * 600, giving true; a third call at 7000 differs by 1400, giving false. The clock is shared,
     * so taps on two different rows within a second also count.
     */
    public boolean isDoubleTap() {
        boolean flag;
        long currentTime = System.currentTimeMillis();//当前系统时间
        long diffTime = currentTime - lastClickTime;//两次时间差
        if (diffTime <= 1000) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void convert(BaseViewHolder helper, final FeedItem items) {
        // A row without an entity keeps whatever its recycled views last showed.
        final InfoFlowPaiEntity entity = items.getEntity();
        if (entity == null) {
            return;
        }

        // Only adapter position 0 hides the divider; both branches are needed because a holder can
        // be rebound at another position.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(com.easemob.R.id.divider);
        } else {
            helper.setVisible(com.easemob.R.id.divider, true);
        }

        helper.setImage(context, R.id.simpleDraweeView_head, entity.getAvatar());
        helper.setOnClick(R.id.simpleDraweeView_head, new UserProfileClickListener(context, entity.getUser_id()));
        helper.setText(R.id.tv_name, entity.getNickname());
        helper.setText(R.id.tv_time, entity.getCreated_at());
        helper.setUserTags(entity.getGender(), entity.getU_level(), entity.getLv_name(), entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color());//性别 等级标签
        helper.setOnClick(R.id.ll_below, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        helper.setChecked(context, R.id.img_zan, entity.getIs_liked());
        helper.bindReplies(context, entity.getReply_num(), entity, fragmentManager, this);
        //图片文字混排
        helper.bindContent(context, expandStates, helper.getLayoutPosition(), R.id.expand_text_view, R.id.expandable_text, entity.getContent(), entity.getTags(), entity.getUser_id(), entity.getModule_from());
        helper.setOnClick(R.id.expandable_text, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ad rows open their target through DensityUtils.jump with to_type, to_id and
                // to_url; other rows open PaiDetailActivity with the post id as a string, unless
                // this tap comes within a second of the last one.
                if (1 == entity.getIs_ad()) {

                    DensityUtils.jump(FeedAdapter.this.context, entity.getTo_type(), "" + entity.getTo_id(), "", entity.getTo_url(), 0, "");

                } else {
                    if (!isDoubleTap()) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + entity.getId());
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Captures the text bindContent has just written into expandable_text, so it must stay
        // after that call; later changes to the text do not reach this listener.
        helper.setOnLongClickListener(R.id.expandable_text, new ContentLongClickListener(context, ((TextView) helper.findView(R.id.expandable_text)).getText().toString()));
        //分享
        helper.setOnClick(R.id.tv_share, new ShareClickListener(context, entity, new ShareDialog.ActionListener() {
            @Override
            public void onAction(Message message) {
                // deleted from the sheet: the row leaves the list
                if (message.what == 4) {
                    // List.remove matches with items.equals, so it removes the first entry with
                    // the same id whose entity is not an ad (see FeedItem.equals);
                    // notifyDataSetChanged then redraws every row.
                    data.remove(items);
                    notifyDataSetChanged();
                }
            }
        }));
        //点赞
        helper.setOnClick(R.id.ll_zan_operation, new LikeClickListener(context, entity, this, helper));
        //评论
        helper.setOnClick(R.id.tv_pinglun, new CommentClickListener(entity, context, fragmentManager, this));

        // The address, ad and vip blocks each set visibility in both branches, so a recycled view
        // does not keep the previous row's state.
        if (TextUtils.isEmpty(entity.getAddress())) {
            helper.setGone(R.id.address_Layout);
        } else {
            helper.setVisible(R.id.address_Layout, true);
            helper.setText(R.id.tv_address, entity.getAddress());

        }
        //广告
        if (1 == entity.getIs_ad()) {
            // Ads hide the share and below-content bars; the sponsored icon shows only when
            // show_ad is above 0.
            helper.setGone(R.id.share_layout);
            helper.setGone(R.id.ll_below);
            //标识广告的图标
            if (entity.getShow_ad() > 0) {
                helper.setVisible(R.id.imv_tuiguang, true);
            } else {
                helper.setGone(R.id.imv_tuiguang);
            }
        } else {
            helper.setVisible(R.id.share_layout, true);
            helper.setVisible(R.id.ll_below, true);
            helper.setGone(R.id.imv_tuiguang);
        }
        //vip标识
        if (0 == entity.getVip()) {
            helper.setGone(R.id.imv_vip);
        } else {
            helper.setVisible(R.id.imv_vip, true);

        }

        // Type 0 rows bind the image grid and record the returned grid view; type 1 rows add
        // nothing here.
        if (data.size() > 0) {
            switch (helper.getItemViewType()) {
                case 0:
                    helper.bindImages(helper.getLayoutPosition(), R.id.imageLayout, entity);
                    nineGridViews.add(helper.bindNineGridView(R.id.imageLayout, entity));
                    break;
                case 1:
                    break;
                default:
                    Logger.log("不支持的布局类型");
                    break;
            }
        }
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        nineGridViews.remove(baseViewHolder.findView(R.id.imageLayout));
    }
}
