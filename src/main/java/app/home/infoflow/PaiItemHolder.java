/*
 * Binds one short-post feed row: author header, expandable text with tags, images or a video,
 * location, likes, replies, and the share and more-actions controls. Most tap handling goes to
 * listener objects created on each bind. Taps on the content and on the whole row either follow an
 * ad's jump target and record an event, or open the post's direct link. Each visibility toggle
 * sets both states because the holder is reused between rows. For ads, a tag drawable is kept on
 * the holder across binds, and tapping it opens a popup whose item reports the ad id to the
 * ad-action listener.
 */
package app.home.infoflow;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.base.holder.BaseViewHolder;
import app.forum.core.ui.pai.listener.CommentClickListener;
import app.forum.core.ui.pai.listener.ContentLongClickListener;
import app.forum.core.ui.pai.listener.LikeClickListener;
import app.forum.core.ui.pai.listener.ShareClickListener;
import app.forum.core.ui.pai.listener.UserProfileClickListener;
import app.share.dialog.ShareDialog;
import app.util.DensityUtils;
import app.forum.core.util.StatisticsUtils;
import app.util.StringUtils;
import app.widget.dialog.MoreActionDialog;
import app.home.drawable.AdTagDrawable;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Pai.Pai_NearDynamicActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.telrerio.forum.wedgit.UserLevelLayout;
import com.wangjing.expandablelayout.ExpandableTextview;

public class PaiItemHolder extends BaseViewHolder {
    public PaiItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Every view state and listener is set from the entity on each call, so binding a recycled
     * holder fully replaces the previous row. The action listener serves both the more-actions
     * dialog and removing the row after a delete from the share sheet.
     */
    public void bind(final Context context, final InfoFlowPaiEntity entity, final int position,
                     final FragmentManager fragmentManager, final RecyclerView.Adapter adapter,
                     final MoreActionDialog.ActionListener listener,
                     SparseBooleanArray booleanArray, InfoFlowViewHolder.AdActionListener adListener) {

        setImage(context, R.id.sdv_avatar, entity.getAvatar());
        setOnClick(R.id.sdv_avatar, new UserProfileClickListener(context, entity.getUser_id()));

        setText(R.id.tv_name, entity.getNickname());
        setText(R.id.tv_time, entity.getCreated_at());
        UserLevelLayout levelView = findView(R.id.level_view);
        levelView.setTags(entity.getUser_tags());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) levelView.getLayoutParams();
        // A blank nickname gives the level view a 2 dp top margin. Otherwise the margin is set
        // back to 0, so a recycled holder does not keep the earlier value.
        if (StringUtils.isBlank(entity.getNickname())) {
            layoutParams.topMargin = DensityUtils.dp2px(context, 2);
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(context, 0);

        }

        setOnClick(R.id.ll_below, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap with the current entity and action listener.
                new MoreActionDialog(context, entity, listener).show();
            }
        });
        setChecked(context, R.id.img_zan, entity.getIs_liked());
        bindLikes(context, entity.getLike_num(), entity.getId(), entity.getLikes());
        bindReplies(context, entity.getReply_num(), entity, fragmentManager, adapter);
        // Must run before the expandable text is read below. The text stored on the entity and the
        // text captured for the long-press listener are whatever bindContent has put into the
        // views.
        bindContent(context, booleanArray, position, R.id.expand_text_view, R.id.expandable_text, entity.getContent(), entity.getTags(), entity.getUser_id(), entity.getModule_from());


        // Tapping the content opens the post or ad; the content long-click listener is set on the
        // same view a few lines later.
        setOnClick(R.id.expandable_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ads follow to_type, to_id and to_url and record event 5_2 with the entity id,
                // without the fast-click check. Ordinary posts drop rapid repeat taps and open the
                // direct link with false as the last argument.
                if (entity.getIs_ad() == 1) {
                    DensityUtils.jump(context, entity.getTo_type(), entity.getTo_id() + "",
                            "", entity.getTo_url(), 0, "");
                    StatisticsUtils.recordEvent(context, 0,
                            "5_2", String.valueOf(entity.getId()));

                } else {
                    if (DensityUtils.isFastClick()) {
                        return;
                    }
                    DensityUtils.openDirect(context, entity.getDirect(), false);
                }
            }
        });
        ExpandableTextview expandableTextview = findView(R.id.expand_text_view);
        // Stores the text now shown in the expandable view on the entity. The long-press listener
        // on the next line captures the inner text view's text as a fixed string at bind time.
        entity.setTextViewContent(expandableTextview.getText().toString());
        setOnLongClickListener(R.id.expandable_text, new ContentLongClickListener(context, ((TextView) findView(R.id.expandable_text)).getText().toString()));

        setOnClick(R.id.tv_share, new ShareClickListener(context, entity, new ShareDialog.ActionListener() {
            @Override
            public void onAction(Message message) {
                // deleted from the sheet: the row leaves the feed
                if (message.what == 4) {
                    listener.onRemoveItem(entity.getId());
                }
            }
        }));


        setOnClick(R.id.ll_zan_operation, new LikeClickListener(context, entity
                , adapter, PaiItemHolder.this));

        setOnClick(R.id.tv_pinglun, new CommentClickListener(entity, context, fragmentManager, adapter));
        setOnClick(R.id.address_Layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                // The nearby screen receives the post id as side_id and the address as a string
                // extra.
                intent.putExtra("side_id", entity.getId());
                intent.putExtra("address", entity.getAddress() + "");
                context.startActivity(intent);
            }
        });
        // An empty or null address hides the whole location row. Otherwise the row is shown again
        // and its text set.
        if (TextUtils.isEmpty(entity.getAddress())) {
            setGone(R.id.address_Layout);
        } else {
            setVisible(R.id.address_Layout, true);
            setText(R.id.tv_address, entity.getAddress());
        }


        // Ads hide the share area and the more-actions row. The else branch shows them again
        // because the holder may last have shown an ad.
        if (entity.getIs_ad() == 1) {
            //广告不显示分享和回复操作按钮区域
            setGone(R.id.share_layout);
            setGone(R.id.ll_below);


            // A show_ad value above 0 shows the ad tag; the value is passed to the drawable's
            // constructor.
            if (entity.getShow_ad() > 0) {
                ImageView imvTuiguang = findView(R.id.imv_tuiguang);
                // The drawable is created once per holder. On later binds it is only retagged, and
                // the image view is resized to the drawable's intrinsic width and height.
                if (adTagDrawable == null) {
                    adTagDrawable = new AdTagDrawable(context, entity.getShow_ad(), "广告",
                            "b3b3b3");
                } else {
                    adTagDrawable.setTag("广告", "b3b3b3");
                    ViewGroup.LayoutParams tagParams = imvTuiguang.getLayoutParams();
                    tagParams.width = adTagDrawable.getIntrinsicWidth();
                    tagParams.height = adTagDrawable.getIntrinsicHeight();
                    imvTuiguang.setLayoutParams(tagParams);

                }

                setImageDrawable(R.id.imv_tuiguang, adTagDrawable);
                setVisible(R.id.imv_tuiguang, true);

                // A new listener is attached on each bind, so the popup reports the entity
                // currently shown.
                imvTuiguang.setOnClickListener(new AdImageClickListener(this, context,
                        imvTuiguang, adListener, entity));
            } else {
                setGone(R.id.imv_tuiguang);

            }

        } else {
            setVisible(R.id.share_layout, true);
            setVisible(R.id.ll_below, true);
            //只有广告才需要展示
            setGone(R.id.imv_tuiguang);
        }


        if (entity.getVip() == 0) {
            setGone(R.id.imv_vip);
        } else {
            setVisible(R.id.imv_vip, true);
        }


        // The share text gets 4 dp drawable padding without a red packet and 12 dp with one. A
        // redpkg of 1 picks the full packet image and 2 the empty one.
        if (entity.getRedpkg() == 0) {
            TextView tvShare = findView(R.id.tv_share);
            tvShare.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));

            setGone(R.id.imv_red_packet);
        } else {
            setVisible(R.id.imv_red_packet, true);
            TextView tvShare = findView(R.id.tv_share);
            tvShare.setCompoundDrawablePadding(DensityUtils.dp2px(context, 12));

            if (entity.getRedpkg() == 1) {
                setImageResource(R.id.imv_red_packet, R.mipmap.icon_pai_red_packet);
            } else if (entity.getRedpkg() == 2) {
                setImageResource(R.id.imv_red_packet, R.mipmap.icon_pai_red_packet_empty);
            }

        }
        // A non-empty video URL takes priority over images. bindVideo gets the video URL plus the
        // first attachment's URL, width and height. Without a video, images show only when there
        // is at least one attachment; otherwise both areas are hidden.
        if (entity.getVideo() != null && !StringUtils.isEmpty(entity.getVideo().getUrl())) {
            findView(R.id.imageLayout).setVisibility(View.GONE);
            findView(R.id.rl_video).setVisibility(View.VISIBLE);
            bindVideo(context, entity.getDirect(),
                    entity.getVideo().getUrl(), entity.getAttaches().get(0).getUrl(),
                    entity.getAttaches().get(0).getWidth(), entity.getAttaches().get(0).getHeight());

        } else {
            if (entity.getAttaches().size() > 0) {
                findView(R.id.imageLayout).setVisibility(View.VISIBLE);
                findView(R.id.rl_video).setVisibility(View.GONE);
                bindImages(position, R.id.imageLayout, entity);
            } else {
                findView(R.id.imageLayout).setVisibility(View.GONE);
                findView(R.id.rl_video).setVisibility(View.GONE);

            }
        }
        // The pinned label shows only for posts flagged as top that are not ads.
        if (entity.getIs_top() == 1 && entity.getIs_ad() != 1) {
            setVisible(R.id.tv_align_top, true);
        } else {
            setGone(R.id.tv_align_top);
        }

        // Tapping elsewhere on the row does the same as tapping the content text.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getIs_ad() == 1) {
                    DensityUtils.jump(context, entity.getTo_type(), entity.getTo_id() + "",
                            "", entity.getTo_url(), 0, "");
                    StatisticsUtils.recordEvent(context, 0,
                            "5_2", String.valueOf(entity.getId()));
                } else {
                    if (DensityUtils.isFastClick()) {
                        return;
                    }
                    DensityUtils.openDirect(context, entity.getDirect(), false);

                }

            }
        });

    }

    /**
     * Kept on the holder so the ad tag drawable survives rebinding. It is created in bind for the
     * first ad with show_ad above 0.
     */
    public AdTagDrawable adTagDrawable;

    /**
     * Both divider methods only switch the divider's visibility; bind never touches it.
     */
    public void hideDivider() {
        findView(com.easemob.R.id.divider).setVisibility(View.GONE);
    }

    public void showDivider() {
        findView(com.easemob.R.id.divider).setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the tag view, the ad listener and the entity from the bind that created it, and opens
     * a close-ad popup near the tag.
     */
    class AdImageClickListener implements View.OnClickListener {
        private final Context context;
        private final ImageView imvTuiguang;
        private final InfoFlowViewHolder.AdActionListener listener;
        private final InfoFlowPaiEntity entity;

        public AdImageClickListener(PaiItemHolder paiItemHolder, Context context,
                                    ImageView imvTuiguang, InfoFlowViewHolder.AdActionListener listener,
                                    InfoFlowPaiEntity entity) {
            this.context = context;
            this.imvTuiguang = imvTuiguang;
            this.listener = listener;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            //显示屏蔽广告提示
            View contentView = LayoutInflater.from(context).inflate(R.layout.close_ad_popwindow, null);
            TextView tvCopy = (TextView) contentView.findViewById(R.id.tv_copy);
            // A focusable popup that also accepts outside touches is dismissed by a tap outside
            // it.
            final PopupWindow popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);

            // The popup is placed by screen coordinates: 60 dp left of the tag's left edge and 10
            // dp below its bottom. Example: a tag at x 300, y 500 px and 40 px high, with 60 dp
            // and 10 dp coming to 120 and 20 px, gives x 180 and y 560.
            int[] location = new int[2];
            imvTuiguang.getLocationOnScreen(location);


            popupWindow.showAtLocation(imvTuiguang, Gravity.NO_GRAVITY, location[0]
                            - DensityUtils.dp2px(context, 60),
                    location[1] + imvTuiguang.getHeight() + DensityUtils.dp2px(context, 10));
            tvCopy.setOnClickListener(new AdPopupItemClickListener(this, popupWindow));


        }

        class AdPopupItemClickListener implements View.OnClickListener {
            private final AdImageClickListener outer;
            private final PopupWindow popupWindow;

            public AdPopupItemClickListener(AdImageClickListener outer, PopupWindow popupWindow) {
                this.outer = outer;
                this.popupWindow = popupWindow;
            }

            @Override
            public void onClick(View v) {
                // The popup is dismissed first, then the ad id is reported. With a null ad
                // listener the tap only closes the popup.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onAdAction(v, entity.getId());
                }

            }
        }
    }
}
