/*
 * Binds each video post in a list to one row of controls and sends like and follow requests for
 * it. RecyclerView calls onBindViewHolder, which hands the post to bind helpers for the
 * attachment, action bar, header, gift icon and reward/gift pile. onViewAttachedToWindow rebinds
 * the follow button and bottom spacing each time a row comes on screen. A like runs from a tap or
 * double tap through animateLike, which flips the post's is_liked and like_num locally, and then
 * through sendLike, which undoes the flip if the server rejects it. The items list, reply view,
 * cached drawable, progress dialog and handler are shared by all rows, and the host reads the
 * login flags and clears them with resetFlags.
 */
package app.pai.detail.video;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.RankListActivity;
import com.telrerio.forum.activity.GiftListActivity;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.Pai.PaiDetailActivity;
import com.telrerio.forum.activity.Pai.Pai_NearDynamicActivity;
import com.telrerio.forum.activity.Pai.RewardActivity;
import com.telrerio.forum.entity.SimpleReplyEntity;
import com.telrerio.forum.entity.common.CommonAttachEntity;
import com.telrerio.forum.entity.common.CommonUserEntity;
import com.telrerio.forum.entity.gift.GiftSourceEntity;
import com.telrerio.forum.entity.pai.LikeResultEntity;
import com.telrerio.forum.entity.pai.TopicEntity;
import com.telrerio.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.telrerio.forum.entity.pai.newpai.PaiRedPackageEntity;
import com.telrerio.forum.entity.pai.newpai.PaiReplyCallBackEntity;
import com.telrerio.forum.entity.pai.newpai.PaiRewardEntity;
import com.telrerio.forum.entity.reward.RewardDataEntity;
import com.telrerio.forum.wedgit.PaiNewReplyView;
import com.telrerio.forum.wedgit.ScrollableTextView;
import com.telrerio.forum.wedgit.VideoDetailPileLayout;
import com.telrerio.forum.wedgit.VideoLikeView;
import com.telrerio.forum.wedgit.dialog.gift.GiftDialog;
import com.telrerio.forum.wedgit.pailistvideo.PaiListVideoView;
import com.telrerio.forum.wedgit.pailistvideo.VideoUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import app.home.reply.ReplyDialog;

import app.forum.core.api.DataLoader2;
import app.api.FollowRequest;
import app.forum.core.callback.JsonCallback;
import app.event.PaiEventTracker;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.ChatNavigator;
import app.forum.core.util.ContentFormatter;
import app.util.StringUtils;
import app.forum.core.util.DrawableUtil;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the items list, where every row is a VideoViewHolder. Row state lives on the
 * PaiNewDetailEntity objects, which click handlers change in place, so a later rebind shows the
 * latest like, reply and follow values.
 */
public class VideoDetailAdapter extends RecyclerView.Adapter {

    /**
     * Passed to each ReplyDialog when that dialog is first built for a row. The dialog's reset
     * callback sets it back to 0.
     */
    private int selectedPosition;
    private Activity activity;

    private Context context;
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private FragmentManager fragmentManager;

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Attached to the share button at bind time. Rows bound before a new value is set keep the
     * listener they were bound with.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Created on the first like and reused for every later one.
     */
    private DataLoader2<LikeResultEntity> likeRequest;
    private FollowRequest<SimpleReplyEntity> followRequest;
    private ProgressDialog progressDialog;
    /**
     * Backing list for all positions. Only setSingleItem, appendItems and removeItem change its
     * size, and each of them sends the matching notify call.
     */
    private List<PaiNewDetailEntity> items = new ArrayList<>();
    /**
     * Tinted liked icon, built the first time a liked post is bound and then shared by every row
     * that shows the liked state.
     */
    private Drawable likeDrawable;
    /**
     * One reply view shared by all rows. Its submit listener is replaced on each open, so the new
     * count goes to the post that was clicked.
     */
    private PaiNewReplyView replyView;
    /**
     * Set through setPublishFailed and never cleared here. The draft overlay reads it at click
     * time to choose its toast.
     */
    private boolean publishFailed = false;
    /**
     * Set when a follow click needed a login first. The host reads it with isLoginPending and
     * clears it with resetFlags; within this class it is only set, returned and cleared.
     */
    private boolean loginPending = false;
    /**
     * Same role as loginPending, but set when a like click opened the login screen.
     */
    private boolean loginPendingLike = false;

    /**
     * Shared by all rows for the red-packet hint timer. Binding a status-1 red packet clears every
     * pending message on it before posting a new one.
     */
    private Handler handler = new Handler();

    public VideoDetailAdapter(Context context, RecyclerView recyclerView, Activity activity, FragmentManager fragmentManager) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        if (baseHolder instanceof VideoViewHolder) {
            VideoViewHolder holder = (VideoViewHolder) baseHolder;
            PaiNewDetailEntity entity = items.get(position);
            // Stored on the holder so onViewAttachedToWindow can rebind the follow button without
            // knowing the position.
            holder.setEntity(entity);
            if (entity.getId() <= 0) {
                bindDraftStub(holder);
                holder.decorLayout.setVisibility(View.GONE);
            } else {
                hideInterceptor(holder);
                holder.decorLayout.setVisibility(View.VISIBLE);
            }
            bindAttachment(holder, entity);
            bindActions(holder, entity);
            bindHeader(holder, entity);
            bindGiftButton(holder, entity);
            bindRewardAndGift(holder, entity);
        }
    }

    /**
     * When a post has both reward and gift data, the gift branch runs second. It overwrites the
     * pile's data and click listener, so gift wins. When both are null, the pile is hidden.
     */
    private void bindRewardAndGift(VideoViewHolder holder, PaiNewDetailEntity entity) {
        if (entity.getReward_data() == null && entity.getGift_data() == null) {
            holder.pileLayout.setVisibility(View.GONE);
            return;
        }
        holder.pileLayout.setVisibility(View.VISIBLE);
        if (entity.getReward_data() != null) {
            //赏
            holder.pileLayout.setData(VideoDetailPileLayout.TYPE.REWARD, entity.getReward_data().getUsers(), entity.getReward_data().getReward_num());
            holder.pileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reward and author data are read when the pile is clicked, not at bind time,
                    // so changes made to the entity after binding are picked up.
                    PaiRewardEntity reward_data = entity.getReward_data();
                    CommonUserEntity author = entity.getAuthor();
                    RewardDataEntity data = new RewardDataEntity();
                    data.setFaceUrl(author.getAvatar());
                    data.setDesc(reward_data.getReward_beg_txt());
                    data.setToUid(author.getUid());
                    data.setTargetLink("");
                    data.setUserName(author.getUsername());
                    data.setTargetType(2);
                    data.setTargetTid(entity.getId());
                    // parseFloats turns the config strings into float steps and returns null when
                    // the list is null.
                    data.setGoldStep(parseFloats(reward_data.getGold_cfg()));
                    data.setCashStep(parseFloats(reward_data.getCash_cfg()));
                    data.setDefaultReply(reward_data.getReward_default_txt());
                    data.setTargetSource(0);
                    // Here gold and cash are opened whenever their config list is non-null, even
                    // when it is empty.
                    data.setOpenGold(reward_data.getGold_cfg() != null);
                    data.setOpenCash(reward_data.getCash_cfg() != null);
                    Intent intent = new Intent(context, RankListActivity.class);
                    intent.putExtra("tid", entity.getId());
                    intent.putExtra("type", 2);
                    intent.putExtra("data", data);
                    context.startActivity(intent);
                }
            });
        }
        if (entity.getGift_data() != null) {
            //礼物
            holder.pileLayout.setData(VideoDetailPileLayout.TYPE.GIFT, entity.getGift_data().getUsers(), entity.getGift_data().getGift_num());
            holder.pileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GiftListActivity.class);
                    intent.putExtra("target_id", entity.getId());
                    intent.putExtra("author_id", entity.getAuthor().getUid());
                    intent.putExtra("from_type", 2);
                    // Request code PaiDetailActivity.REQUEST_GIFT_LIST is what the host activity must match in onActivityResult to
                    // receive the gift list's result.
                    activity.startActivityForResult(intent, PaiDetailActivity.REQUEST_GIFT_LIST);
                }
            });
        }
    }

    private void bindTopic(VideoViewHolder holder, PaiNewDetailEntity entity) {
        // Only the first topic is shown. A null or empty topic list hides the topic row.
        if (entity.getTopics() != null && entity.getTopics().size() > 0) {
            TopicEntity.DataEntity topic = entity.getTopics().get(0);
            holder.topicLayout.setVisibility(View.VISIBLE);
            holder.topicView.setText(topic.getName());
            holder.topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtils.openDirect(context, topic.getDirect(), false);
                }
            });
        } else {
            holder.topicLayout.setVisibility(View.GONE);
        }
    }

    private void bindAuthorName(VideoViewHolder holder, PaiNewDetailEntity entity) {
        holder.usernameView.setText(entity.getAuthor().getUsername());
        holder.usernameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author's direct link is read at click time from the entity bound to this
                // listener.
                DensityUtils.openDirect(context, entity.getAuthor().getDirect(), false);
            }
        });
    }


    private void bindAttachment(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // A post without attachments gets no cover, scale or touch handling here, so a recycled
        // holder keeps whatever the previous post set.
        if (entity.getAttaches() != null && entity.getAttaches().size() > 0) {
            final CommonAttachEntity attach = entity.getAttaches().get(0);
            bindVideoScale(holder, attach);
            holder.cover.setImageURI(attach.getUrl());
            // A new detector is built on every bind and captured by the video view's touch
            // listener, which replaces the one from the previous bind.
            final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true on down makes the touch listener claim the gesture, so the
                    // video view keeps receiving the move and up events the detector needs in
                    // order to recognise taps.
                    return true;
                }

                // Double tap plays the heart animation at the touch point and likes the post once
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (holder.likeHintStub != null) {
                        holder.likeHintStub.setVisibility(View.GONE);
                    }
                    // Subtracts half the heart view's size so that its centre lands on the touch
                    // point. For example, a 200 px wide view tapped at x 500 is placed at x 400.
                    holder.videoLikeView.setX(e.getX() - holder.videoLikeView.getWidth() / 2);
                    holder.videoLikeView.setY(e.getY() - holder.videoLikeView.getHeight() / 2);
                    holder.videoLikeView.playLike();
                    if (UserSession.getInstance().isLogin()) {
                        // A double tap only ever likes. A post already liked is left as it is, and
                        // a disabled like button means a previous like is still animating or its
                        // request is still running.
                        if (entity.getIs_liked() == 0 && holder.likeLayout.isEnabled()) {
                            animateLike(entity, holder, false);
                        }
                    }
                    return super.onDoubleTap(e);
                }

                // Single tap toggles play and pause
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // This callback fires only after the double-tap window has passed, so a double
                    // tap does not also toggle playback.
                    if (holder.videoView.isPlaying()) {
                        holder.videoView.pause();
                        holder.playIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoView.start();
                        holder.playIcon.setVisibility(View.GONE);
                    }
                    return super.onSingleTapConfirmed(e);
                }
            });
            holder.videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The detector's result becomes the touch result, which, because onDown
                    // returns true, consumes the whole gesture.
                    return detector.onTouchEvent(event);
                }
            });
        }
    }

    private void bindGiftButton(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // For this icon gift data takes precedence over reward data. When the post has neither,
        // the icon is hidden.
        if (entity.getGift_data() != null) {
            holder.giftIcon.setVisibility(View.VISIBLE);
            holder.giftIcon.setImageResource(R.mipmap.icon_pai_detail_video_gift);
            holder.giftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().isLogin()) {
                        // A gift to oneself is refused with a toast before any dialog opens.
                        if (UserSession.getInstance().getUid() == entity.getAuthor().getUid()) {
                            Toast.makeText(context, "不能给自己送礼哦~", Toast.LENGTH_SHORT).show();
                        } else {
                            GiftDialog dialog = new GiftDialog();
                            GiftSourceEntity giftSourceEntity = new GiftSourceEntity();
                            giftSourceEntity.setTargetId(entity.getId());
                            giftSourceEntity.setToUid(entity.getAuthor().getUid());
                            giftSourceEntity.setType(2);
                            dialog.show(fragmentManager, giftSourceEntity);
                        }
                    } else {
                        // A logged-out user is sent to login instead, and no flag is recorded for
                        // this path.
                        ChatNavigator.toLogin(context);
                    }
                }
            });
        } else if (entity.getReward_data() != null) {
            holder.giftIcon.setVisibility(View.VISIBLE);
            holder.giftIcon.setImageResource(R.mipmap.iocn_pai_detail_video_reward);
            holder.giftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().isLogin()) {
                        CommonUserEntity author = entity.getAuthor();
                        final PaiRewardEntity reward_data = entity.getReward_data();
                        // A reward to oneself is refused with a toast, in the same way as gifts.
                        if (author.getUid() == UserSession.getInstance().getUid()) {
                            Toast.makeText(context, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                        } else {
                            RewardDataEntity data = new RewardDataEntity();
                            data.setFaceUrl(author.getAvatar());
                            data.setDesc(reward_data.getReward_beg_txt());
                            data.setToUid(author.getUid());
                            data.setTargetLink("");
                            data.setUserName(author.getUsername());
                            data.setTargetType(2);
                            data.setTargetTid(entity.getId());
                            data.setGoldStep(parseFloats(reward_data.getGold_cfg()));
                            data.setCashStep(parseFloats(reward_data.getCash_cfg()));
                            data.setDefaultReply(reward_data.getReward_default_txt());
                            data.setTargetSource(0);
                            // On this path gold and cash are opened only when their config list
                            // has at least one entry.
                            if (reward_data.getGold_cfg() != null && reward_data.getGold_cfg().size() > 0) {
                                data.setOpenGold(true);
                            } else {
                                data.setOpenGold(false);
                            }
                            if (reward_data.getCash_cfg() != null && reward_data.getCash_cfg().size() > 0) {
                                data.setOpenCash(true);
                            } else {
                                data.setOpenCash(false);
                            }
                            Intent intent = new Intent(context, RewardActivity.class);
                            intent.putExtra("data", data);
                            context.startActivity(intent);
                        }
                    } else {
                        // Opens the login screen directly, and no pending flag is set for rewards.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
        } else {
            holder.giftIcon.setVisibility(View.GONE);
        }
    }

    // Items that are still being published get an overlay that swallows clicks
    private void bindDraftStub(final VideoViewHolder holder) {
        // The listener must be set before the stub is made visible, because the first VISIBLE call
        // inflates the stub and fires this listener.
        holder.interceptorStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                inflated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // publishFailed is read when the overlay is clicked, so a failure reported
                        // after binding still changes the toast.
                        if (publishFailed) {
                            Toast.makeText(context, "发布失败，请前往草稿箱查看", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "正在发布中，请稍后点击", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // The first call inflates the overlay. Later calls on the same stub only change the
        // visibility of the inflated overlay.
        holder.interceptorStub.setVisibility(View.VISIBLE);
    }

    private void bindFollowButton(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // An is_followed value of 1 hides the button. Any other value shows it and attaches a
        // fresh listener.
        if (entity.getAuthor().getIs_followed() == 1) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().isLogin()) {
                        followAuthor(entity, holder);
                    } else {
                        ChatNavigator.toLogin(context);
                        // Recorded so the host knows a follow was wanted when login started.
                        loginPending = true;
                    }
                }
            });
        }
    }

    public void bindActions(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        bindReplyButtons(holder, entity);
        bindLikeButton(holder, entity);
        bindShareButton(holder, entity);
        // The red packet is bound from the post's own red-package data, which may be null.
        bindRedPacket(holder, entity.getRedpackage());
    }

    public void bindRedPacket(final VideoViewHolder holder, PaiRedPackageEntity data) {
        // Status 0 or a null package hides both views, status 2 shows the empty icon without a
        // hint, and status 1 shows the full icon and the hint. Any other status leaves both views
        // as the recycled holder had them.
        if (data == null || data.getStatus() == 0) {
            holder.redPacketIcon.setVisibility(View.GONE);
            holder.redPacketHint.setVisibility(View.GONE);
            return;
        }
        if (data.getStatus() == 2) {
            holder.redPacketHint.setVisibility(View.GONE);
            holder.redPacketIcon.setVisibility(View.VISIBLE);
            holder.redPacketIcon.setImageResource(R.mipmap.icon_pai_red_packet_empty);
            return;
        }
        if (data.getStatus() == 1) {
            // Marks on the package object itself that its hint has been shown.
            data.setShowHint(true);
            holder.redPacketHint.setVisibility(View.VISIBLE);
            // Clearing all messages restarts the 10000 ms countdown, which means a hint shown on a
            // row bound earlier is no longer hidden by this handler.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.redPacketHint.setVisibility(View.GONE);
                }
            }, 10000);
            holder.redPacketIcon.setVisibility(View.VISIBLE);
            holder.redPacketIcon.setImageResource(R.mipmap.icon_pai_red_packet);
        }
    }

    private void bindLikeButton(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        int is_liked = entity.getIs_liked();
        if (is_liked == 1) {
            // Built on first need and kept, so later liked rows reuse the same tinted drawable.
            if (likeDrawable == null) {
                likeDrawable = DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_video_detail_like),
                        ConfigHelper.getColorMainInt(context));
            }
            holder.likeIcon.setImageDrawable(likeDrawable);
        } else {
            holder.likeIcon.setImageResource(R.mipmap.icon_video_detail_un_like);
        }
        // Concatenation turns the int into the text that setLikeCount parses. Counts of zero or
        // less show the placeholder label.
        holder.setLikeCount("" + entity.getLike_num());
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are blocked at once and re-enabled in sendLike's onAfter.
                holder.likeLayout.setClickable(false);
                if (UserSession.getInstance().isLogin()) {
                    if (DensityUtils.isFastClick()) {
                        // an ignored tap sends nothing, so no onAfter would re-enable the button
                        holder.likeLayout.setClickable(true);
                        return;
                    }
                    // Flips the like through the animation, and sendLike's onAfter makes the
                    // button clickable again.
                    animateLike(entity, holder, false);
                } else {
                    // Opens the login screen instead of liking. Clickability is restored at once
                    // because no request follows, and the flag tells the host that a like was
                    // wanted.
                    context.startActivity(new Intent(context, LoginActivity.class));
                    holder.likeLayout.setClickable(true);
                    loginPendingLike = true;
                }
            }
        });
    }


    private void bindReplyButtons(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        holder.saySomethingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().isLogin()) {
                    // Created once and reused by every row.
                    if (replyView == null) {
                        replyView = new PaiNewReplyView();
                    }
                    replyView.show(fragmentManager, entity.getId(), 0, "");
                    replyView.setOnReplySubmitListener(new PaiNewReplyView.ReplySubmitListener() {
                        @Override
                        public void onReplySubmit(PaiReplyCallBackEntity data) {
                            // The count is raised locally from the entity, not from the server
                            // reply. For example, 4 replies becomes 5 on both the entity and the
                            // label.
                            int num = entity.getReply_num() + 1;
                            holder.setReplyCount("" + num);
                            entity.setReply_num(num);
                            PaiEventTracker.postReply(entity.getId(), data.getReply().getData());
                        }
                    });
                } else {
                    ChatNavigator.toLogin(context);
                }
            }
        });
        holder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once per attached holder, with the reply count and
                // selectedPosition at that moment. onViewDetachedFromWindow clears it, so a
                // re-attached row builds a new one.
                if (holder.replyHelper == null) {
                    holder.replyHelper = new ReplyDialog(context, fragmentManager, entity.getId(), entity.getReply_num(), selectedPosition);
                    holder.replyHelper.setReplySuccessListener(new ReplyDialog.ReplySuccessListener() {

                        @Override
                        public void onReplySuccess(PaiReplyCallBackEntity data) {
                            // Updates the entity before the label, so a later rebind or refresh
                            // sees the new count.
                            int num = entity.getReply_num() + 1;
                            entity.setReply_num(num);
                            holder.setReplyCount("" + num);
                            PaiEventTracker.postReply(entity.getId(), data.getReply().getData());
                        }
                    });
                    holder.replyHelper.setResetListener(new ReplyDialog.ResetListener() {
                        @Override
                        public void onReset() {
                            setSelectedPosition(0);
                        }
                    });
                }
                // refresh receives the current count on every click, including the first one.
                holder.replyHelper.refresh(entity.getReply_num());
            }
        });
        // Runs at bind time, independently of the listeners, so a recycled row shows this post's
        // count right away.
        holder.setReplyCount("" + entity.getReply_num());
    }

    private void bindShareButton(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // The current itemClickListener is attached as it is. If it is null, the share button is
        // left without a handler.
        holder.shareLayout.setOnClickListener(itemClickListener);
    }

    private void bindHeader(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        bindLocation(holder, entity);
        bindContent(holder, entity);
        bindAvatar(holder, entity);
        bindAuthorName(holder, entity);
        // The follow button is also rebound in onViewAttachedToWindow, so a follow made while this
        // row was off screen shows once the row returns.
        bindFollowButton(holder, entity);
        bindTopic(holder, entity);
    }

    private void bindAvatar(VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // Loads the author's avatar, and a tap opens the author's direct link.
        ImageLoader.load(context, holder.avatarView, entity.getAuthor().getAvatar());
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, entity.getAuthor().getDirect(), false);
            }
        });
    }

    private void bindLocation(VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // When StringUtils.isEmpty reports the address empty, the location row is hidden and gets
        // no new listener.
        if (StringUtils.isEmpty(entity.getAddress())) {
            holder.locationLayout.setVisibility(View.GONE);
        } else {
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.locationView.setText(entity.getAddress());
            holder.locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                    intent.putExtra("side_id", entity.getId());
                    // The address is sent as a string extra together with the post id.
                    intent.putExtra("address", "" + entity.getAddress());
                    context.startActivity(intent);
                }
            });
        }
    }

    private void bindContent(VideoViewHolder holder, PaiNewDetailEntity entity) {
        // Empty content hides the text view. Otherwise the content is formatted with the author's
        // uid and shown in white.
        if (StringUtils.isEmpty(entity.getContent())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(ContentFormatter.format(context, holder.contentView,
                    "" + entity.getContent(), "" + entity.getContent(), true,
                    null, entity.getFrom(), 1, entity.getAuthor().getUid(), true, R.color.white_ffffff));
        }
    }

    /**
     * Maps each string to a float in order; for example ["1", "5.5"] gives {1.0, 5.5}. A null list
     * returns null, and a string Float.parseFloat cannot read throws NumberFormatException out of
     * the calling click handler.
     */
    private float[] parseFloats(List<String> strings) {
        if (strings == null) {
            return null;
        }
        float[] floats = new float[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            floats[i] = Float.parseFloat(strings.get(i));
        }
        return floats;
    }

    /**
     * Flips the like state of one post. The like button is disabled and the click animation runs
     * on the icon, and only when the animation ends are the count and is_liked changed and the
     * request sent. finalLikeMen keeps the count from before the flip, so sendLike can restore it.
     * The method returns at once for unpublished posts (id zero or less) and leaves the button as
     * it was. isLost is passed unchanged to the request.
     */
    public void animateLike(final PaiNewDetailEntity entity, final VideoViewHolder holder, final boolean isLost) {
        if (entity.getId() <= 0) {
            return;
        }
        final String finalLikeMen = entity.getLike_num() + "";
        // Disabling here is what the double-tap check reads to avoid starting a second like while
        // this one runs.
        holder.likeLayout.setEnabled(false);
        // Captured before the animation, so the end callback works from the state the user tapped.
        final int is_liked = entity.getIs_liked();
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
        set.setTarget(holder.likeIcon);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    if (!(entity.getLike_num() + "").contains("w")) {
                        int likeMen = entity.getLike_num();
                        // The count moves opposite to the captured state. For example, 5 with
                        // is_liked 0 becomes 6, while 0 with is_liked 1 would become -1 and is
                        // clamped to 0.
                        if (is_liked == 1) {
                            likeMen--;
                        } else if (is_liked == 0) {
                            likeMen++;
                        }
                        if (likeMen < 0) {
                            likeMen = 0;
                        }
                        entity.setLike_num(likeMen);
                        holder.setLikeCount("" + likeMen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the values 0 and 1 are flipped. Any other is_liked leaves the icon and
                // state unchanged, but the request is still sent.
                if (is_liked == 1) {
                    holder.likeIcon.setImageResource(R.mipmap.icon_video_detail_un_like);
                    entity.setIs_liked(0);
                } else if (is_liked == 0) {
                    holder.likeIcon.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_video_detail_like), ConfigHelper.getColorMainInt(context)));
                    entity.setIs_liked(1);
                }
                // Called after the local flip, so sendLike reads the new is_liked.
                sendLike(entity, holder, finalLikeMen, isLost);
            }
        });
    }

    /**
     * Undoes bindDraftStub for a published post shown in a recycled holder.
     */
    private void hideInterceptor(VideoViewHolder holder) {
        if (holder.interceptorStub != null) {
            holder.interceptorStub.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the next ReplyDialog created. Existing dialogs keep the value they were built with.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, and there is one view type only.
        return new VideoViewHolder(inflater.inflate(R.layout.item_pai_detail_video, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The cast holds because onCreateViewHolder only creates VideoViewHolder.
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // Rebinding on every attach picks up follow changes made by followAuthor while the row was
        // off screen.
        bindFollowButton(videoHolder, videoHolder.entity);
        bindSpacing(videoHolder);
    }

    // On tall screens the video container is lifted above the bottom bar
    private void bindSpacing(final VideoViewHolder holder) {
        // Posted so that it runs after layout, when the bottom bar's height and the list's size
        // are measured.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.videoContainer.getLayoutParams();
                ConstraintLayout.LayoutParams bottomLp = (ConstraintLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
                int targetBottomSpacing = 0;
                if (isTallVideo()) {
                    // Lifts the video by the bar's full height plus its vertical margins. For
                    // example, a height of 120 and margins of 10 and 20 give 150 px. On other
                    // screens the margin is 0.
                    targetBottomSpacing = holder.bottomLayout.getHeight() + bottomLp.topMargin + bottomLp.bottomMargin;
                }
                // Layout params are only reset when the margin actually changes, which avoids a
                // new layout request on every attach.
                if (lp.bottomMargin != targetBottomSpacing) {
                    lp.bottomMargin = targetBottomSpacing;
                    holder.videoContainer.setLayoutParams(lp);
                }
            }
        });
    }

    // True when the list is at least twice as tall as it is wide
    private boolean isTallVideo() {
        int width = recyclerView.getWidth();
        int height = recyclerView.getHeight();
        // Uses float division: 1080 wide by 2340 tall gives about 2.17, so the result is true. A
        // zero width with a positive height gives Infinity (true), and zero for both gives NaN
        // (false).
        return (float) height / width >= 2;
    }

    private void bindVideoScale(VideoViewHolder holder, CommonAttachEntity entity) {
        // The list's current size is the target that the video's own width and height are compared
        // against.
        int targetWidth = recyclerView.getWidth();
        int targetHeight = recyclerView.getHeight();
        VideoUtils.ScaleType type = VideoUtils.getScaleType(new Pair<>(targetWidth, targetHeight),
                new Pair<>(entity.getWidth(), entity.getHeight()));
        // Only the two handled scale types change the cover. Any other result leaves the scale
        // type the recycled holder already had.
        if (type == VideoUtils.ScaleType.CENTER_CROP) {
            holder.cover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        } else if (type == VideoUtils.ScaleType.FIT_CENTER) {
            holder.cover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Dropping the dialog makes the next reply click build a new one with the post's current
        // reply count and selectedPosition.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).replyHelper = null;
        }
    }

    private void showProgress(String message) {
        // One dialog is created on first use and reused. Later calls only change its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void dismissProgress() {
        // Does nothing if no progress dialog has been shown yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Linear scan that returns the first position whose id matches, or -1 when none does.
     */
    public int indexOfId(int tid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == tid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends the like toggle for a post that animateLike has already changed locally. is_liked here
     * is the state after the tap, so postLike receives true for a new like. On a non-zero ret, the
     * count goes back to finalLikeMen and is_liked and the icon are flipped back.
     */
    private void sendLike(final PaiNewDetailEntity entity, final VideoViewHolder holder, final String finalLikeMen, final boolean isLost) {
        final int is_liked = entity.getIs_liked();
        if (likeRequest == null) {
            likeRequest = new DataLoader2<>();
        }
        // The request object is created once and reused for every like.
        likeRequest.requestLike(entity.getId() + "", isLost, 1, new JsonCallback<LikeResultEntity>() {

            @Override
            public void onSuccess(LikeResultEntity data) {
                super.onSuccess(data);
                if (data.getRet() == 0) {
                    // For a normal like only the tracking event is posted, because the local state
                    // already matches the request.
                    if (!isLost) {
                        PaiEventTracker.postLike(entity.getId(), is_liked == 1);
                    } else {

                        if (data.getData() != null) {
                            // With isLost, an old_state of 1 from the server puts the count back
                            // to its value before the tap, while is_liked and the icon keep the
                            // flipped state.
                            if (data.getData().getOld_state() == 1) {
                                holder.setLikeCount(finalLikeMen);
                                // finalLikeMen was built from an int, so the parse here reads back
                                // that same number.
                                int num = Integer.parseInt(finalLikeMen);
                                if (num < 0) {
                                    num = 0;
                                }
                                entity.setLike_num(num);
                            }
                        }
                    }
                } else {
                    // Request failed: restore the count and the like state from before the tap
                    holder.setLikeCount(finalLikeMen);
                    int num = Integer.parseInt(finalLikeMen);
                    if (num < 0) {
                        num = 0;
                    }
                    entity.setLike_num(num);
                    // Flips against the current is_liked, which at this point is the value
                    // animateLike set, so it returns to the state before the tap.
                    if (entity.getIs_liked() == 1) {
                        entity.setIs_liked(0);
                        holder.likeIcon.setImageResource(R.mipmap.icon_video_detail_un_like);
                    } else {
                        entity.setIs_liked(1);
                        holder.likeIcon.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_video_detail_like), ConfigHelper.getColorMainInt(context)));
                    }
                }
            }


            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                // Keeps the button disabled for the whole request, continuing the disable started
                // in animateLike.
                holder.likeLayout.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Restores both enabled and clickable, ending the block set by the click handler
                // and by animateLike.
                holder.likeLayout.setEnabled(true);
                holder.likeLayout.setClickable(true);
            }
        });
    }

    /**
     * Follows the post's author and, on success, marks every loaded post by that author as
     * followed. While the request runs, the button is disabled and a progress dialog is shown.
     */
    public void followAuthor(final PaiNewDetailEntity entity, final VideoViewHolder holder) {
        if (followRequest == null) {
            followRequest = new FollowRequest<>();
        }
        // Created on the first follow and reused afterwards, with the author's uid sent as a
        // string.
        followRequest.follow(entity.getAuthor().getUid() + "", 1, new JsonCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity data) {
                super.onSuccess(data);
                if (data.getRet() == 0) {
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                    // Hides the button of the row that was tapped at once, before the loop rebinds
                    // any other rows.
                    holder.followButton.setVisibility(View.GONE);
                    int uid = entity.getAuthor().getUid();
                    // Mark every item of the same author as followed
                    for (int i = 0; i < items.size(); i++) {
                        // This local shadows the method parameter. uid was read from the followed
                        // author before the loop started.
                        PaiNewDetailEntity entity = items.get(i);
                        if (entity.getAuthor().getUid() == uid) {
                            entity.getAuthor().setIs_followed(1);
                            // Only rows currently laid out are rebound. Off-screen rows pick up
                            // the flag in onViewAttachedToWindow.
                            VideoViewHolder viewHolder = (VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                            if (viewHolder != null) {
                                bindFollowButton(viewHolder, entity);
                            }
                        }
                    }
                }
            }


            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                // Disabled during the request so that a second tap cannot send another follow.
                holder.followButton.setEnabled(false);
                showProgress("关注中...");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (holder.followButton != null) {
                    holder.followButton.setEnabled(true);
                }
                // Dismisses the dialog after both success and failure.
                dismissProgress();
            }
        });
    }

    // Clears the flags set when follow or like asked for a login
    public void resetFlags() {
        loginPending = false;
        loginPendingLike = false;
    }

    /**
     * Replaces the whole list with one post and redraws every row.
     */
    public void setSingleItem(PaiNewDetailEntity entity) {
        items.clear();
        items.add(entity);
        notifyDataSetChanged();
    }

    /**
     * The insert range starts at the old size. For example, 3 items plus 2 new ones gives an
     * insert at position 3 with a count of 2.
     */
    public void appendItems(List<PaiNewDetailEntity> newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    /**
     * Holds the view references of one row, the post last bound to it and a per-row reply dialog.
     * entity is set in onBindViewHolder and read in onViewAttachedToWindow, while replyHelper
     * lives from the first reply click until the row detaches.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView cover;
        public FrameLayout videoContainer;
        public PaiListVideoView videoView;
        private ConstraintLayout decorLayout;
        public LinearLayout saySomethingLayout;
        public LinearLayout likeLayout;
        public ImageView likeIcon;
        public TextView likeCountView;
        public LinearLayout replyLayout;
        public TextView replyCountView;
        public LinearLayout shareLayout;
        public LinearLayout locationLayout;
        public TextView locationView;
        public ScrollableTextView contentView;
        public SimpleDraweeView avatarView;
        public TextView usernameView;
        public Button followButton;
        public LinearLayout topicLayout;
        public TextView topicView;
        public ImageView giftIcon;
        public VideoDetailPileLayout pileLayout;
        public ImageView playIcon;
        public VideoLikeView videoLikeView;
        public ImageView redPacketIcon;
        public RelativeLayout redPacketHint;
        private ViewStub interceptorStub;
        public ViewStub scrollHintStub;
        public ViewStub likeHintStub;
        private LinearLayout bottomLayout;
        private PaiNewDetailEntity entity;
        private ReplyDialog replyHelper;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.sdv_cover);
            videoContainer = itemView.findViewById(R.id.fl_video_container);
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar_loading);
            videoView = itemView.findViewById(R.id.videoView);
            // Keeps the screen on while the video view is shown in the window.
            videoView.setKeepScreenOn(true);
            decorLayout = itemView.findViewById(R.id.cl_decor);
            saySomethingLayout = itemView.findViewById(R.id.ll_say_something);
            ImageView saySomethingIcon = itemView.findViewById(R.id.imv_say_something);
            TextView saySomethingText = itemView.findViewById(R.id.tv_say_something);
            likeLayout = itemView.findViewById(R.id.ll_like);
            likeIcon = itemView.findViewById(R.id.imv_like);
            likeCountView = itemView.findViewById(R.id.tv_like_num);
            replyLayout = itemView.findViewById(R.id.ll_reply);
            ImageView replyIcon = itemView.findViewById(R.id.imv_reply);
            replyCountView = itemView.findViewById(R.id.tv_reply_num);
            shareLayout = itemView.findViewById(R.id.ll_share);
            ImageView shareIcon = itemView.findViewById(R.id.imv_share);
            locationLayout = itemView.findViewById(R.id.ll_location);
            locationView = itemView.findViewById(R.id.tv_location);
            contentView = itemView.findViewById(R.id.tv_content);
            avatarView = itemView.findViewById(R.id.sdv_avatar);
            usernameView = itemView.findViewById(R.id.tv_username);
            followButton = itemView.findViewById(R.id.btn_follow);
            topicLayout = itemView.findViewById(R.id.ll_topic);
            topicView = itemView.findViewById(R.id.tv_topic);
            giftIcon = itemView.findViewById(R.id.imv_gift);
            pileLayout = itemView.findViewById(R.id.pileLayout);
            playIcon = itemView.findViewById(R.id.imv_play);
            videoLikeView = itemView.findViewById(R.id.videoLikeView);
            redPacketIcon = itemView.findViewById(R.id.imv_red_packet);
            redPacketHint = itemView.findViewById(R.id.rl_red_packet_hint);
            interceptorStub = itemView.findViewById(R.id.stub_interceptor);
            scrollHintStub = itemView.findViewById(R.id.stub_scroll_hint);
            likeHintStub = itemView.findViewById(R.id.stub_like_hint);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
        }

        /**
         * A count of zero or less shows the placeholder label instead of the number. Text that is
         * not an integer is logged and leaves the label unchanged.
         */
        public void setReplyCount(String count) {
            try {
                int intCount = Integer.parseInt(count);
                if (intCount <= 0) {
                    replyCountView.setText("评论");
                } else {
                    replyCountView.setText(count);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same rule as setReplyCount, applied to the like label with its own placeholder.
         */
        public void setLikeCount(String count) {
            try {
                int intCount = Integer.parseInt(count);
                if (intCount <= 0) {
                    likeCountView.setText("点赞");
                } else {
                    likeCountView.setText(count + "");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        public void setEntity(PaiNewDetailEntity entity) {
            this.entity = entity;
        }
    }

    /**
     * Returns the origin URL of the post's first attachment, or an empty string when the post has
     * none. A position outside the list throws.
     */
    public String getOriginUrl(int position) {
        PaiNewDetailEntity entity = items.get(position);
        List<CommonAttachEntity> attaches = entity.getAttaches();
        if (attaches != null && attaches.size() != 0) {
            return attaches.get(0).getOrigin_url();
        }
        return "";
    }

    public PaiNewDetailEntity getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the live list, not a copy, so changes made through it reach the adapter without any
     * notify call.
     */
    public List<PaiNewDetailEntity> getItems() {
        return items;
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    public boolean isLoginPendingLike() {
        return loginPendingLike;
    }

    /**
     * One-way: every overlay click on a draft after this call shows the failure toast.
     */
    public void setPublishFailed() {
        this.publishFailed = true;
    }

    /**
     * Negative positions, such as the -1 from indexOfId, are ignored. A position at or past the
     * size throws.
     */
    public void removeItem(int position) {
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }
}
