/*
 * Renders one header row showing a name, tags, an address, a phone number, a folding description
 * and a horizontal photo album for one CompanyHeadItemEntity. Taps on the row open a map screen,
 * the phone dialer, a full-screen photo viewer and an album editor. The constructor fixes the
 * entity, the hosting context and a shared view pool, and the click listeners read these fields
 * again when they fire, so taps use whatever item holds at that moment. A SingleLayoutHelper and
 * an item count of one place the row as one block in a vlayout-based list. When the signed-in
 * user's id matches the entity's user id, editing controls appear; otherwise the album and text
 * folding follow the entity's data.
 */
package com.telrerio.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.BaiduMapActivity;
import com.telrerio.forum.activity.My.CompanyEditAlbumActivity;
import com.telrerio.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.telrerio.forum.entity.AttachesEntity;
import com.telrerio.forum.entity.common.CommonAttachEntity;
import com.telrerio.forum.entity.my.CompanyHeadItemEntity;
import com.telrerio.forum.wedgit.UserLevelLayout;
import com.wangjing.expandablelayout.ExpandableTextview;

import adapter.album.AttachPhotoAdapter;
import lib.forum.base.common.adapter.BaseAdapter2;
import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.lib.base.widget.dialog.PhoneDialer;
import lib.account.UserSession;
import app.common.log.Logger;

import java.util.ArrayList;

/**
 * @Description: 工商详情 头部适配器
 */

public class CompanyHeaderModuleAdapter extends BaseRecyclerAdapter<CompanyHeadItemEntity, CompanyHeaderModuleAdapter.HeaderViewHolder> {
    public Activity activity;
    /**
     * Created on the first phone tap and reused for later taps.
     */
    public PhoneDialer dialer;

    public CompanyHeadItemEntity item;
    public Context context;
    /**
     * Handed to the album RecyclerView on every bind, so album item views are taken from and
     * returned to the caller's pool.
     */
    public RecyclerView.RecycledViewPool recycledViewPool;

    public CompanyHeaderModuleAdapter(Context context, CompanyHeadItemEntity item, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.item = item;
        this.recycledViewPool = recycledViewPool;
        // The context must be an Activity, because this cast fails otherwise. The activity is
        // needed later to start the album editor for a result.
        activity = (Activity) this.context;
    }

    @Override
    public CompanyHeaderModuleAdapter.HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public LayoutHelper getHelper() {
        // Returns a fresh single-item helper on each call, matching the item count of one.
        return new SingleLayoutHelper();
    }

    @Override
    public CompanyHeadItemEntity getData() {
        return item;
    }

    @Override
    public void bindViewHolder(CompanyHeaderModuleAdapter.HeaderViewHolder holder, int position, int virtualPosition) {

        if (item != null) {
            String name = item.getUsername();
            holder.tv_name.setText(name);//昵称

            //设置标签
            holder.ull_tags.setTags(item.getTags());
            // The tags' top margin becomes 20dp when the name is blank and 16dp otherwise. The
            // existing params object is edited in place.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.ull_tags.getLayoutParams();
            if (StringUtils.isBlank(name)) {//底部标签调整间距
                params.topMargin = DensityUtils.dp2px(context, 20.0f);
            } else {
                params.topMargin = DensityUtils.dp2px(context, 16.0f);
            }
            // A null position hides the address, the navigation icon and the first divider
            // together. Both branches set all three, so a reused holder never keeps the previous
            // state.
            if (item.getPosition() == null) {//没位置给,隐藏位置
                holder.tv_address.setVisibility(View.GONE);
                holder.imv_navigation.setVisibility(View.GONE);
                holder.view_line1.setVisibility(View.GONE);
            } else {
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.imv_navigation.setVisibility(View.VISIBLE);
                holder.view_line1.setVisibility(View.VISIBLE);
                holder.tv_address.setText(item.getPosition().getAddress());
                //地址 跳转百度地图查看
                holder.tv_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转百度地图
                        Intent intent = new Intent(context, BaiduMapActivity.class);
                        // Latitude and longitude arrive as strings and are parsed only at tap
                        // time, so they must hold numeric text. The address and two true flags are
                        // passed after them.
                        intent.putExtra("latitude", Double.parseDouble(item.getPosition().getLat()));
                        intent.putExtra("longitude", Double.parseDouble(item.getPosition().getLng()));
                        intent.putExtra("address", item.getPosition().getAddress());
                        intent.putExtra("close_choose_address", true);
                        intent.putExtra("close_search", true);
                        context.startActivity(intent);
                    }
                });

                // The navigation icon opens the same map screen with the same extras as tapping
                // the address.
                holder.imv_navigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转百度地图
                        Intent intent = new Intent(context, BaiduMapActivity.class);
                        intent.putExtra("latitude", Double.parseDouble(item.getPosition().getLat()));
                        intent.putExtra("longitude", Double.parseDouble(item.getPosition().getLng()));
                        intent.putExtra("address", item.getPosition().getAddress());
                        intent.putExtra("close_choose_address", true);
                        intent.putExtra("close_search", true);
                        context.startActivity(intent);
                    }
                });
            }
            // TextUtils.isEmpty treats null as empty, so a missing or empty phone hides both the
            // number and the second divider.
            if (TextUtils.isEmpty(item.getPhone())) {
                holder.tv_phone.setVisibility(View.GONE);
                holder.view_line2.setVisibility(View.GONE);
            } else {
                holder.tv_phone.setVisibility(View.VISIBLE);
                holder.view_line2.setVisibility(View.VISIBLE);
                holder.tv_phone.setText(item.getPhone());
                holder.tv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打电话
                        if (!StringUtils.isEmpty(item.getPhone())) {
                            if (dialer == null) {
                                dialer = new PhoneDialer(context);
                            }
                            dialer.dial(item.getPhone());
                        }
                    }
                });
            }
            // Appending an empty string turns the description value into a String for setText.
            holder.expandtextview.setText(item.getDesc() + "");
            // A new photo adapter and a new horizontal layout manager are built on every bind,
            // each reading the current attachment list.
            if (item.getAttaches() != null && item.getAttaches().size() > 0) {//有图片
                holder.rv_album.setVisibility(View.VISIBLE);
                holder.tv_edit_album.setGravity(Gravity.RIGHT);
                AttachPhotoAdapter attachPhotoAdapter = new AttachPhotoAdapter(R.layout.item_header_album, item.getAttaches());
                final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.rv_album.setRecycledViewPool(recycledViewPool);
                holder.rv_album.setLayoutManager(layoutManager);
                holder.rv_album.setAdapter(attachPhotoAdapter);
                attachPhotoAdapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                        ArrayList<AttachesEntity> attachesList = new ArrayList<>();
                        //转化为需要的传递对象
                        for (int i = 0; i < item.getAttaches().size(); i++) {
                            CommonAttachEntity commonAttachEntity = item.getAttaches().get(i);
                            AttachesEntity attachesEntity = new AttachesEntity();
                            attachesEntity.setUrl(commonAttachEntity.getUrl());
                            attachesEntity.setBig_url(commonAttachEntity.getOrigin_url());
                            attachesEntity.setWidth(commonAttachEntity.getWidth());
                            attachesEntity.setHeight(commonAttachEntity.getHeight());
                            attachesList.add(attachesEntity);
                        }

                        intent.putExtra("photo_list", attachesList);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                });

            } else {//没有图片,编辑位置左靠齐
                holder.rv_album.setVisibility(View.GONE);
                holder.tv_edit_album.setGravity(Gravity.LEFT);
            }
            // Compares the entity's owner id with the signed-in user's id from the session. A
            // match shows the owner's controls.
            if (item.getUser_id() == UserSession.getInstance().getUid()) {//自己，有编辑权限
                holder.expandtextview.setShowCollapsed(false);
                // For the owner, the album block stays visible even with no photos so the edit
                // label can still be reached, and the description is not shown folded.
                holder.fl_album.setVisibility(View.VISIBLE);
                holder.tv_edit_album.setVisibility(View.VISIBLE);
                holder.tv_edit_album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CompanyEditAlbumActivity.class);
                        // The editor receives the current attachment list and the photo limit. Its
                        // result returns to the host activity under request code 1000, not to this
                        // adapter.
                        intent.putExtra("COMPANY_ALBUM", item.getAttaches());
                        intent.putExtra("MAX_NUM", item.getMax_num());
                        activity.startActivityForResult(intent, 1000);
                    }
                });
            } else {//别人
                holder.expandtextview.setShowCollapsed(true);
                // For other users, an empty album hides the whole album block, and the edit label
                // is hidden when photos exist.
                if (item.getAttaches() != null && item.getAttaches().size() > 0) {//相册有照片
                    holder.fl_album.setVisibility(View.VISIBLE);
                    holder.tv_edit_album.setVisibility(View.GONE);
                } else {//相册没有照片，不显示相册
                    holder.fl_album.setVisibility(View.GONE);
                }

                // Any value other than 1, including 0, leaves both text views clickable.
                if (item.getDesc_limit() == 1) {//是否点击折叠文本 0 :不限制 1：限制
                    holder.expandtextview.getmExpandTv().setClickable(false);
                    holder.expandtextview.getmTv().setClickable(false);
                } else {
                    holder.expandtextview.getmExpandTv().setClickable(true);
                    holder.expandtextview.getmTv().setClickable(true);
                }
            }

        } else {
            // With no entity, nothing is filled in and only a log line is written.
            Logger.log("headUserInfoItemEntity为null");
        }

    }

    @Override
    public int getItemCount() {
        // Always one header row, whether or not item is null.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row of this adapter reports the same fixed view type.
        return 0x87;
    }


    /**
     * Holds the header's views. ButterKnife.bind in the constructor finds the matching ViewBinding
     * class and fills every public field, so field names and types must match that class.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public UserLevelLayout ull_tags;
        public ExpandableTextview expandtextview;
        public TextView tv_edit_album;
        public LinearLayout fl_album;
        public RecyclerView rv_album;
        public TextView tv_phone;
        public View view_line2;
        public TextView tv_address;
        public ImageView imv_navigation;
        public View view_line1;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


}
