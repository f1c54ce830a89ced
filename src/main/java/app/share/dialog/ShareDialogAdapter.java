/*
 * Builds the grid of actions in a share dialog from a list of integer item codes, drawing each
 * cell's icon, title and "new" badge and wiring a tap on the icon to an action. Most actions read
 * the LocalShareEntity given through setShareEntity, branching on its from value (0, 7 or other)
 * to pick post, classify or other paths. Results go back to the owner as Message what codes sent
 * through the Handler passed to the constructor. Network actions for collect, delete and classify
 * status run in callbacks that update the entity, rebind the tapped cell with notifyItemChanged
 * and post a result code. The entity must be set before any cell that reads it is bound or tapped.
 */
package app.share.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.SetBakNameActivity;
import com.telrerio.forum.activity.redpacket.RedPacketDetailsActivity;
import com.telrerio.forum.activity.redpacket.SendRedPacketActivity;
import com.telrerio.forum.classify.entity.ClassifyInfoStatus;
import com.telrerio.forum.classify.entity.MyClassifyResultEntity;
import com.telrerio.forum.entity.SimpleReplyEntity;
import com.telrerio.forum.entity.packet.SendPacketEntity;
import com.telrerio.forum.entity.webview.LocalShareEntity;
import com.telrerio.forum.wedgit.dialog.DownVideoDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.account.UserSession;
import app.util.ImageLoader;
import app.common.util.ActivityTracker;
import app.lib.util.PreferenceHelper;
import lib.forum.base.api.ClassifyApi;
import app.forum.core.api.DataLoader2;
import app.api.FavorRepository;
import app.forum.core.callback.JsonCallback;
import app.forum.core.net.ReportApi;
import app.util.DensityUtils;
import app.forum.core.util.LogUtil;
import app.util.StringUtils;
import app.forum.core.util.UserManager;

import app.home.ConfirmDialog;
import app.home.ConfirmDialog2;
import app.network.api.ApiPaths;

import java.util.List;

public class ShareDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives each outcome as a Message: what codes 1, 4, 7, 10 to 16 and 999 are sent from the
     * taps and callbacks below, and for 7, 12 and 13 arg1 carries the new state.
     */
    private Handler handler;
    private Context context;
    /**
     * Item codes in display order; a position maps to a code through get(position), and the list
     * is held by reference, so getItemCount and binding see changes made to it later.
     */
    private List<Integer> itemTypes;
    /**
     * Shared by the cells; taps change it (view-master, sort order, collect flag), so cells bound
     * afterwards show the new state.
     */
    private LocalShareEntity shareEntity;
    private LayoutInflater inflater;
    /**
     * Created on the first save-video tap and reused by later taps.
     */
    private DownVideoDialog videoDialog;

    /**
     * Caches a LayoutInflater so onCreateViewHolder does not look one up per cell; the same
     * context is also used to start activities, read resources and show toasts.
     */
    public ShareDialogAdapter(Context context, Handler handler, List<Integer> itemTypes) {
        this.context = context;
        this.handler = handler;
        this.itemTypes = itemTypes;
        inflater = LayoutInflater.from(context);
    }


    /**
     * One cell per item code; an empty list gives an empty grid.
     */
    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    /**
     * Every code shares one layout and one ItemHolder; getItemViewType is not overridden, so
     * viewType is the adapter default and is not used.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareDialogAdapter.ItemHolder(inflater.inflate(R.layout.item_share_dialog_detail, parent, false)
        );
    }

    /**
     * Dispatches on the code at this position. Each case sets icon, title text and colour and
     * badge visibility, then installs a listener on the icon view only. A code with no case leaves
     * the recycled holder as it was. position is final so listeners can rebind their own cell.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        final int type = itemTypes.get(position);
        switch (type) {
            // Refresh reads nothing from the entity; the owner handles code 1.
            case 1: // 刷新
                ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_refresh);
                itemHolder.titleView.setText(context.getString(R.string.forum_refresh));
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newBadge.setVisibility(View.GONE);
                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(1);
                    }
                });
                break;
            case 2: // 复制链接

                ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_copy_url);
                itemHolder.titleView.setText(context.getString(R.string.forum_copy_url));
                itemHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                itemHolder.newBadge.setVisibility(View.GONE);
                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String shareLink = shareEntity.getLink();
                        // Only posts (from 0) with a blank link fall back to a built URL: e.g. tid
                        // "123" gives the wap_view_thread URL with "123" appended. Other sources
                        // keep a blank link as it is.
                        if (shareEntity.getFrom() == 0 && StringUtils.isBlank(shareLink)) {
                            shareLink = ApiPaths.buildUrl(ApiPaths.wap_view_thread) + shareEntity.getTid();
                        }
                        // Logs the same text that is put on the clipboard: the share word when it
                        // is non-empty, else the link.
                        LogUtil.d("QFCommand", "" + (!TextUtils.isEmpty(shareEntity.getShareWord()) ? shareEntity.getShareWord() : shareLink));
                        // what the toast promises: the share word or link on the clipboard
                        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link",
                                !TextUtils.isEmpty(shareEntity.getShareWord()) ? shareEntity.getShareWord() : shareLink));
                        handler.sendEmptyMessage(999);
                        Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 7: // 收藏
                int isCollected = shareEntity.getIsCollect();
                // The state is read at bind time: 1 shows the collected icon with the uncollect
                // title, 0 the normal icon with the collect title; any other value leaves icon and
                // title as the recycled holder had them.
                if (isCollected == 1) {
                    ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_collected);
                    itemHolder.titleView.setText(context.getString(R.string.forum_uncollect));
                } else if (isCollected == 0) {
                    ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_collect_normal);
                    itemHolder.titleView.setText(context.getString(R.string.forum_collect));
                }
                itemHolder.newBadge.setVisibility(View.GONE);
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Login is checked before anything is sent to the handler, so a logged-out
                        // tap only opens the login screen.
                        if (!UserSession.getInstance().isLogin()) {
                            openLogin();
                            return;
                        }
                        try {
                            // Flip of the flag read at tap time: 1 gives 0, while 0 or any other
                            // value gives 1.
                            final int targetCollectValue = shareEntity.getIsCollect() == 1 ? 0 : 1;
                            // colTemp is the state captured at bind time, while targetCollectValue
                            // reads the entity at tap time; the classify branch keys on colTemp.
                            final int colTemp = isCollected;
                            // Classify entries (from 7): when not collected, the entry's status is
                            // checked first through shareClassify with sourceTag 2, which then
                            // calls collectClassify; when collected, collectClassify runs
                            // directly.
                            if (shareEntity.getFrom() == 7) {
                                // Integer.valueOf throws NumberFormatException for a non-numeric
                                // tid; the catch below turns that into a failure toast before any
                                // request or handler message.
                                int threadTid = Integer.valueOf(shareEntity.getTid());
                                handler.sendEmptyMessage(999);
                                if (colTemp != 1) {
                                    shareClassify(threadTid, position, 2);
                                } else {
                                    collectClassify(threadTid, shareEntity.getIsCollect());
                                }
                            } else {
                                // Posts (from 0) call collectPost with the explicit target value;
                                // any other source goes through collectTopic, which sends only the
                                // tid.
                                if (shareEntity.getFrom() == 0) {
                                    handler.sendEmptyMessage(999);
                                    int threadTid = Integer.valueOf(shareEntity.getTid());
                                    collectPost(threadTid, targetCollectValue, position);
                                } else {
                                    handler.sendEmptyMessage(999);
                                    collectTopic(targetCollectValue);
                                }
                            }

                        } catch (NumberFormatException e) {
                            // Only tid parsing failures reach here; request results are handled in
                            // the callbacks.
                            e.printStackTrace();
                            Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;

            case 15: // 编辑
                ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_share_edit);
                itemHolder.titleView.setText(context.getResources().getString(R.string.edit));
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newBadge.setVisibility(View.GONE);

                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Classify entries leave editing to the owner through code 15; other
                        // sources open the allow-edit URL directly and then send 999.
                        if (shareEntity.getFrom() == 7) {
                            handler.sendEmptyMessage(15);
                        } else {
                            DensityUtils.openDirect(context, shareEntity.getAllowEditUrl(), true);
                            handler.sendEmptyMessage(999);
                        }

                    }
                });
                break;

            case 16: // 保存视频
                ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_share_save);
                itemHolder.titleView.setText(context.getResources().getString(R.string.save_to_photo));
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newBadge.setVisibility(View.GONE);

                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 999 is sent before the URL check, so it goes out even when the toast
                        // reports a missing video address.
                        handler.sendEmptyMessage(999);

                        String videoUrl = shareEntity.getVideoUrl();
                        if (!TextUtils.isEmpty(videoUrl)) {
                            if (videoDialog == null) {
                                videoDialog = new DownVideoDialog();
                            }
                            // Shown on the top tracked activity, cast to FragmentActivity for its
                            // fragment manager, with the entity's video URL as the second
                            // argument.
                            videoDialog.show(((FragmentActivity) ActivityTracker.getTopActivity()).getSupportFragmentManager(), shareEntity.getVideoUrl());
                        } else {
                            Toast.makeText(context, "视频地址获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;

            case 9: // 举报
                ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_report);
                itemHolder.titleView.setText(context.getString(R.string.forum_report));
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newBadge.setVisibility(View.GONE);
                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike collect, 999 is sent before the login check, so it goes out even
                        // when the login screen opens instead.
                        handler.sendEmptyMessage(999);
                        if (!UserSession.getInstance().isLogin()) {
                            openLogin();
                            return;
                        }
                        // The report call depends on the source: 0 reports a thread by tid and
                        // author, 1 a reply, 7 a classify entry, 2 a pai item (without a uid when
                        // reportType is 1, with one otherwise); any other from value reports
                        // nothing.
                        switch (shareEntity.getFrom()) {
                            case 0:
                                // A post needs both a nonzero author id and a non-empty tid;
                                // otherwise a toast asks the user to refresh the post.
                                if (shareEntity.getAuthorId() != 0 && !TextUtils.isEmpty(shareEntity.getTid())) {
                                    ReportApi.reportThread(context, Integer.valueOf(shareEntity.getTid()), shareEntity.getAuthorId());
                                } else {
                                    Toast.makeText(context, "举报举报帖子失败，请重新刷新该贴子...", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1:
                                ReportApi.reportReply(context, shareEntity.getReportBelongId(), shareEntity.getReportUid());
                                break;
                            case 7:
                                ReportApi.reportClassify(context, shareEntity.getReportBelongId(), shareEntity.getReportUid());
                                break;

                            case 2:
                                if (shareEntity.getReportType() == 1) {
                                    ReportApi.reportPai(context, shareEntity.getReportBelongId());
                                } else {
                                    ReportApi.reportUserPai(context, shareEntity.getReportBelongId(), shareEntity.getReportUid());
                                }
                                break;

                        }
                    }
                });
                break;

            case 8: // 设置备注名
                ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_bakname);
                itemHolder.newBadge.setVisibility(View.GONE);
                itemHolder.titleView.setText(context.getResources().getString(R.string.set_bak_name));
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UserSession.getInstance().isLogin()) {
                            openLogin();
                            return;
                        }
                        String userName;
                        boolean isFirst;
                        // An empty remark name marks the first visit and pre-fills the other
                        // user's name; otherwise the existing remark is passed with first_enter
                        // false.
                        if (TextUtils.isEmpty(shareEntity.getRemarkName())) {
                            isFirst = true;
                            userName = shareEntity.getOtherName();
                        } else {
                            userName = shareEntity.getRemarkName();
                            isFirst = false;
                        }
                        Intent intent = new Intent(context, SetBakNameActivity.class);
                        intent.putExtra("user_name", userName);
                        // The tid field holds the user id for this item; parseInt throws for a
                        // non-numeric value, so it must be numeric.
                        intent.putExtra("user_id", Integer.parseInt(shareEntity.getTid()));
                        intent.putExtra("first_enter", isFirst);
                        context.startActivity(intent);
                        handler.sendEmptyMessage(999);
                    }
                });
                break;
            case 6: // 红包记录
                ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_red_packet_record);
                itemHolder.titleView.setText(context.getResources().getString(R.string.red_packet_record));
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newBadge.setVisibility(View.GONE);
                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the details screen for the entity's pid, then sends 999.
                        Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                        intent.putExtra("pid", shareEntity.getPid());
                        context.startActivity(intent);
                        handler.sendEmptyMessage(999);
                    }
                });
                break;
            case 5: // 添加分享红包
                ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_add_red_packet);
                itemHolder.titleView.setText(context.getResources().getString(R.string.add_share_red_packet));
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stays 0 when the tid does not parse, and the steps below then use 0 as
                        // the target id.
                        int threadTid = 0;
                        try {
                            threadTid = Integer.parseInt(shareEntity.getTid());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Posts and other non-classify sources open the send screen at once if
                        // checkRedPacketTarget passes (1 for posts, 2 otherwise) and the user's
                        // role is 1; classify entries first check their status through
                        // shareClassify with sourceTag 1.
                        if (shareEntity.getFrom() == 0) {
                            handler.sendEmptyMessage(999);
                            if (DensityUtils.checkRedPacketTarget(context, 1) && UserManager.getInstance().getRole() == 1) {
                                SendPacketEntity sendPacketEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST, threadTid);
                                // The first allowed open sets the per-source flag and rebinds this
                                // cell so its new badge hides; later taps skip the write.
                                if (!PreferenceHelper.getInstance().getBoolean("forum_add_share_red_packet", false)) {
                                    PreferenceHelper.getInstance().putBoolean("forum_add_share_red_packet", true);
                                    notifyItemChanged(position);
                                }
                                Intent intent = new Intent(context, SendRedPacketActivity.class);
                                intent.putExtra("red_packet_entity", sendPacketEntity);
                                context.startActivity(intent);
                            }
                        } else if (shareEntity.getFrom() == 7) {
                            handler.sendEmptyMessage(999);
                            shareClassify(threadTid, position, 1);
                        } else {
                            handler.sendEmptyMessage(999);
                            if (DensityUtils.checkRedPacketTarget(context, 2) && UserManager.getInstance().getRole() == 1) {
                                SendPacketEntity sendPacketEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI, threadTid);
                                if (!PreferenceHelper.getInstance().getBoolean("pai_add_share_red_packet", false)) {
                                    PreferenceHelper.getInstance().putBoolean("pai_add_share_red_packet", true);
                                    notifyItemChanged(position);
                                }
                                Intent intent = new Intent(context, SendRedPacketActivity.class);
                                intent.putExtra("red_packet_entity", sendPacketEntity);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
                // The badge shows until the flag for the entity's source is set:
                // forum_add_share_red_packet for from 0, classify_add_share_red_packet for 7 (set
                // inside shareClassify), pai_add_share_red_packet otherwise.
                if (shareEntity.getFrom() == 0) {
                    if (PreferenceHelper.getInstance().getBoolean("forum_add_share_red_packet", false)) {
                        itemHolder.newBadge.setVisibility(View.GONE);
                    } else {
                        itemHolder.newBadge.setVisibility(View.VISIBLE);
                    }
                } else if (shareEntity.getFrom() == 7) {
                    if (PreferenceHelper.getInstance().getBoolean("classify_add_share_red_packet", false)) {
                        itemHolder.newBadge.setVisibility(View.GONE);
                    } else {
                        itemHolder.newBadge.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (PreferenceHelper.getInstance().getBoolean("pai_add_share_red_packet", false)) {
                        itemHolder.newBadge.setVisibility(View.GONE);
                    } else {
                        itemHolder.newBadge.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 14: // 跳页
                ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_to_page);
                itemHolder.titleView.setText(context.getString(R.string.forum_to_page));
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newBadge.setVisibility(View.GONE);
                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Paging is left to the owner through code 14.
                        handler.sendEmptyMessage(14);
                    }
                });
                break;

            case 4: // 删除
                ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_btn_delete_normal);
                itemHolder.titleView.setText(context.getString(R.string.forum_delete));
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.red_error));
                itemHolder.newBadge.setVisibility(View.GONE);

                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 999 is sent before either confirm dialog is shown.
                        handler.sendEmptyMessage(999);
                        // A red packet status of 1 uses the dialog with the refund notice; both
                        // dialogs run the same delete on confirm.
                        if (shareEntity.getRedPacketStatus() == 1) {
                            final ConfirmDialog2 dialog = new ConfirmDialog2(context);
                            dialog.showInfo("您在内容中设置了“分享红包”，确定要删除此内容吗？", "删除后，余额将在24小时内原路返回至您的账户中", "确定删除", "我再想想");
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Posts (from 0) delete through deletePost, other
                                            // sources through deleteThread; the dialog closes as
                                            // soon as the request is started, before its result
                                            // arrives.
                                            if (shareEntity.getFrom() == 0) {
                                                deletePost();
                                            } else {
                                                deleteThread();
                                            }
                                            dialog.dismiss();
                                        }
                                    }
                            );
                            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // Both buttons of the red packet dialog get the same blue text colour;
                            // the plain dialog keeps its own colours.
                            dialog.getConfirmButton().setTextColor(Color.parseColor("#0072FF"));
                            dialog.getCancelButton().setTextColor(Color.parseColor("#0072FF"));
                        } else {
                            final ConfirmDialog dialog = new ConfirmDialog(context);
                            dialog.showInfo("确定要删除此内容吗", "确定删除", "我再想想");
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (shareEntity.getFrom() == 0) {
                                                deletePost();
                                            } else {
                                                deleteThread();
                                            }
                                            dialog.dismiss();
                                        }
                                    }
                            );
                            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    }
                });
                break;
            case 3: // 管理
                // Classify entries get their own manager icon; the title is the same for all
                // sources.
                int resId = shareEntity.getFrom() == 7 ? R.mipmap.icon_classify_manager : R.mipmap.icon_manager;
                ImageLoader.load(context, itemHolder.iconView, resId);
                itemHolder.titleView.setText(context.getString(R.string.forum_manager));
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newBadge.setVisibility(View.GONE);
                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Classify management goes to the owner through code 16; others open an
                        // admin web page. E.g. a post with tid "55" and author 9 opens the
                        // admin_thread URL plus "?tid=55&uid=9", while other sources use
                        // admin_side plus "?id=55".
                        if (shareEntity.getFrom() == 7) {
                            handler.sendEmptyMessage(16);
                        } else {
                            String adminUrl;
                            if (shareEntity.getFrom() == 0) {
                                adminUrl = ApiPaths.buildUrl(ApiPaths.admin_thread) + "?tid=" + shareEntity.getTid() + "&uid=" + shareEntity.getAuthorId();
                            } else {
                                adminUrl = ApiPaths.buildUrl(ApiPaths.admin_side) + "?id=" + shareEntity.getTid();
                            }
                            DensityUtils.openDirect(context, adminUrl, true);
                            handler.sendEmptyMessage(999);
                        }
                    }
                });
                break;

            case 12: // 只看楼主 / 查看全部
                // Icon and title show what the tap will do: while only the author's floors are
                // shown the cell offers view-all, otherwise view-author.
                if (shareEntity.isViewMaster()) {
                    ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_view_all);
                    itemHolder.titleView.setText(context.getString(R.string.forum_view_all));
                } else {
                    ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_view_author);
                    itemHolder.titleView.setText(context.getString(R.string.forum_view_author));
                }
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newBadge.setVisibility(View.GONE);
                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // arg1 carries the new mode: 1 when switching to author-only, 0 when
                        // switching back to all. The entity is flipped and a rebind requested
                        // before the message is sent, so the cell swaps its icon and title to the
                        // opposite action.
                        Message msg = new Message();
                        if (shareEntity.isViewMaster()) {
                            msg.arg1 = 0;
                            shareEntity.setViewMaster(false);
                        } else {
                            shareEntity.setViewMaster(true);
                            msg.arg1 = 1;
                        }
                        notifyItemChanged(position);
                        msg.what = 12;
                        handler.sendMessage(msg);
                    }
                });
                break;

            case 13: // 排序
                if (shareEntity.isOrderDesc()) {
                    ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_sort_desc);
                    itemHolder.titleView.setText(context.getString(R.string.forum_sort_desc));
                } else {
                    ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_sort_asc);
                    itemHolder.titleView.setText(context.getString(R.string.forum_sort_asc));
                }
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newBadge.setVisibility(View.GONE);
                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // arg1 is the inverse of the new flag: leaving descending sends arg1 1
                        // with orderDesc set false, entering descending sends arg1 0 with
                        // orderDesc set true.
                        Message message = new Message();
                        message.what = 13;
                        if (shareEntity.isOrderDesc()) {//return to asc
                            message.arg1 = 1;
                            shareEntity.setOrderDesc(false);
                        } else {//desc
                            message.arg1 = 0;
                            shareEntity.setOrderDesc(true);
                        }
                        notifyItemChanged(position);
                        handler.sendMessage(message);
                    }
                });
                break;

            case 10: // 黑名单
                // The cell offers the opposite of the current blacklist state.
                if (shareEntity.isIntoBlackList()) {
                    ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_pull_out_blacklist);
                    itemHolder.titleView.setText(context.getResources().getString(R.string.person_pull_out_blacklist));
                } else {
                    ImageLoader.load(context, itemHolder.iconView, R.mipmap.icon_pull_into_blacklist);
                    itemHolder.titleView.setText(context.getResources().getString(R.string.person_pull_into_blacklist));
                }
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newBadge.setVisibility(View.GONE);
                itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends 11 to pull out and 10 to put in; the entity flag is not flipped
                        // here, so the cell keeps its old state until the entity changes and the
                        // cell is bound again.
                        if (shareEntity.isIntoBlackList()) {
                            handler.sendEmptyMessage(11);
                        } else
                            handler.sendEmptyMessage(10);
                    }
                });
                break;
        }
    }

    /**
     * Holds the three views each cell touches; click listeners are set only on iconView, so a tap
     * elsewhere in the cell triggers no action set by this adapter.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView iconView;
        public TextView titleView;
        public ImageView newBadge;

        /**
         * Views are looked up once per holder, so rebinding a recycled cell reuses them.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_share);
            titleView = itemView.findViewById(R.id.text_title);
            LinearLayout llContainer = itemView.findViewById(R.id.ll_item);
            newBadge = itemView.findViewById(R.id.imv_new);
        }
    }

    /**
     * 删除主题
     */
    private void deleteThread() {
        // Posts to the thread-delete endpoint with the tid parsed as an int, falling back to 0
        // when it does not parse. A nonzero ret toasts the server's text; ret 0 toasts success and
        // sends code 4 to the handler. onBefore and onAfter only defer to the base callback.
        DataLoader2<Object> loader = new DataLoader2<>();
        int thisTid = 0;
        try {
            thisTid = Integer.parseInt(shareEntity.getTid());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        loader.deleteThread(thisTid, new JsonCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                        super.onSuccess(simpleReplyEntity);
                        if (simpleReplyEntity.getRet() != 0) {
                            Toast.makeText(context, "" + simpleReplyEntity.getText(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            handler.sendEmptyMessage(4);
                        }
                    }

                    @Override
                    public void onBefore(lib.http.request.HttpRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                }
        );

    }

    /**
     * 开启登录界面
     */
    private void openLogin() {
        // Starts the login screen from the adapter's context; the tapped action is not run again
        // after login.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 收藏帖子
     */
    private void collectPost(int threadTid, final int targetCollectValue, final int itemPosition) {
        // Sends the desired state instead of a toggle. On ret 0 the entity's flag is set to the
        // target and the cell rebound so icon and title swap, then code 7 with arg1 equal to the
        // target goes to the handler before the toast. A nonzero ret changes nothing and shows
        // nothing.
        FavorRepository<Object> repository = new FavorRepository<>();
        repository.collectPost(threadTid, targetCollectValue, new JsonCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                        super.onSuccess(simpleReplyEntity);
                        if (simpleReplyEntity.getRet() == 0) {
                            shareEntity.setIsCollect(targetCollectValue);
                            notifyItemChanged(itemPosition);
                            String text = "";
                            if (targetCollectValue == 1) {
                                text = "收藏成功";
                            } else if (targetCollectValue == 0) {
                                text = "取消收藏成功";
                            }
                            Message msg = new Message();
                            msg.arg1 = targetCollectValue;
                            msg.what = 7;
                            handler.sendMessage(msg);
                            Toast.makeText(context, "" + text, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onBefore(lib.http.request.HttpRequest request) {
                        super.onBefore(request);
                        // 999 goes out again when the request starts, in addition to the one the
                        // click listener already sent.
                        handler.sendEmptyMessage(999);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                }
        );
    }


    /**
     * 删除帖子
     */
    private void deletePost() {
        // Deletes by the string tid and the forum id turned into text; ret handling matches
        // deleteThread, including code 4 on success. onError only defers to the base callback.
        FavorRepository<Object> repository = new FavorRepository<>();

        repository.deleteTopic(shareEntity.getTid(), shareEntity.getFid() + "", new JsonCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                if (simpleReplyEntity.getRet() != 0) {
                    Toast.makeText(context, simpleReplyEntity.getText() + "", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onError(lib.http.request.HttpRequest request, Exception e, int id) {
                super.onError(request, e, id);
            }
        });
    }

    /**
     * 收藏
     */
    private void collectTopic(final int targetCollectValue) {

        // Only the tid is sent; targetCollectValue, computed by the caller from the entity, picks
        // the toast and becomes arg1 of code 7. Unlike collectPost, shareEntity and the cell are
        // not updated here.
        DataLoader2<Object> dataLoader2 = new DataLoader2<>();
        dataLoader2.collectTopic(shareEntity.getTid() + "", new JsonCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                // Any exception while toasting or posting the message is caught and printed, so
                // the callback does not throw.
                try {
                    if (simpleReplyEntity.getRet() == 0) {
                        if (targetCollectValue == 0) {//取消收藏成功
                            Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        } else if (targetCollectValue == 1) {//收藏成功
                            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                        }
                        Message msg = new Message();
                        msg.arg1 = targetCollectValue;
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(lib.http.request.HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });

    }

    /**
     * 收藏分类信息
     */
    private void collectClassify(int tid, int currentCollect) {
        // The request carries only the tid; the new flag is derived locally from currentCollect, 0
        // becoming 1 and any other value becoming 0. On ret 0 the entity is updated, code 7 goes
        // out with that value as arg1, and the matching toast shows; the cell is not rebound here.
        ClassifyApi<MyClassifyResultEntity> classifyApi = new ClassifyApi<>();
        classifyApi.collectClassify(tid, new JsonCallback<MyClassifyResultEntity>() {
            @Override
            public void onSuccess(MyClassifyResultEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    shareEntity.setIsCollect(currentCollect == 0 ? 1 : 0);
                    String text = "";
                    if (shareEntity.getIsCollect() == 1) {
                        text = "收藏成功";
                    } else if (shareEntity.getIsCollect() == 0) {
                        text = "取消收藏成功";
                    }
                    Message msg = new Message();
                    msg.arg1 = shareEntity.getIsCollect();
                    msg.what = 7;
                    handler.sendMessage(msg);
                    Toast.makeText(context, "" + text, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(lib.http.request.HttpRequest request, Exception e, int id) {
                super.onError(request, e, id);
                // A failed request still sends 999.
                handler.sendEmptyMessage(999);
            }
        });

    }


    /**
     * Replaces the entity without notifying the adapter, so cells already bound keep their old
     * icons and titles until rebound; set it before the grid binds.
     */
    public void setShareEntity(LocalShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    /**
     * Fetches the classify entry's current status before acting; sourceTag 1 continues to the red
     * packet flow and any other tag to collectClassify with the entity's current flag. A nonzero
     * ret or null data does nothing.
     */
    private void shareClassify(int tid, final int position, final int sourceTag) {
        ClassifyApi<ClassifyInfoStatus> classifyApi = new ClassifyApi<>();
        classifyApi.getClassifyInfo(tid, new JsonCallback<ClassifyInfoStatus>() {
            @Override
            public void onSuccess(ClassifyInfoStatus simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                if (simpleReplyEntity.getRet() == 0 && simpleReplyEntity.getData() != null) {
                    int status = simpleReplyEntity.getData().getStatus();
                    // Status -1 or -2 stops the action with a long toast that fills the
                    // content_out_time_msg template with one of two labels, the first for -1 and
                    // the second for -2.
                    if (status == -1 || status == -2) {
                        String outTimeMsg = status == -1 ? "已过期" : "已下架";
                        Toast.makeText(context, context.getResources().getString(R.string.content_out_time_msg, outTimeMsg), Toast
                                .LENGTH_LONG).show();
                    } else {
                        // 999 goes out only for a live entry, after the status check.
                        handler.sendEmptyMessage(999);
                        if (sourceTag == 1) {
                            // Uses target 6 for the permission check and the same role-1 rule as
                            // the other red packet paths; the classify badge flag is written only
                            // once this check passes.
                            if (DensityUtils.checkRedPacketTarget(context, 6) && UserManager.getInstance().getRole() == 1) {
                                SendPacketEntity sendPacketEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType
                                        .RED_PACKET_TARGET_TYPE_CLASSIFY, tid);
                                if (!PreferenceHelper.getInstance().getBoolean("classify_add_share_red_packet", false)) {
                                    PreferenceHelper.getInstance().putBoolean("classify_add_share_red_packet", true);
                                    notifyItemChanged(position);
                                }
                                Intent intent = new Intent(context, SendRedPacketActivity.class);
                                intent.putExtra("red_packet_entity", sendPacketEntity);
                                context.startActivity(intent);
                            }
                        } else {
                            collectClassify(tid, shareEntity.getIsCollect());
                        }
                    }
                }
            }

            @Override
            public void onBefore(lib.http.request.HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(lib.http.request.HttpRequest request, Exception e, int id) {
                super.onError(request, e, id);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

}
