/*
 * Binds one header cell from a single PersonHeadItemEntity: cover, album row, avatar, display
 * name, signature and a horizontal gift strip. The album row appears only when there are photos,
 * and a tap carries them to the album screen with the mask, tips and review states. Everything
 * after the cover and album row needs the entity's user, and those views are not set when it is
 * null. The gift strip's adapter is created once per view and refreshed on each bind.
 */
package com.telrerio.forum.activity.My.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.photo.MakeFriendPhotoActivity;
import com.telrerio.forum.entity.my.CompanyActivityEntity;
import com.telrerio.forum.entity.my.PersonHeadItemEntity;
import com.telrerio.forum.entity.my.PhotoInfoEntity;

import java.util.ArrayList;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.forum.entrance.GiftListAdapter;
import app.base.holder.BaseViewHolder;

/**
 * The personal header of a profile page (module type 134): cover, avatar, name (the remark name
 * the viewer gave, when there is one), signature and the gifts the user has been given
 * (GiftListAdapter); with a dating album, its row opens the album (MakeFriendPhotoActivity) with the
 * photos and their gates.
 */
public class PersonHeaderModuleAdapter extends BaseRecyclerAdapter<PersonHeadItemEntity, BaseViewHolder> {

    private final Context context;
    private final PersonHeadItemEntity entity;
    /** The page's extra data (its tabs). */
    private final CompanyActivityEntity.ExtItemEntity extItem;

    public PersonHeaderModuleAdapter(Context context, PersonHeadItemEntity entity, CompanyActivityEntity.ExtItemEntity extItem) {
        this.context = context;
        this.entity = entity;
        this.extItem = extItem;
    }

    /**
     * Returns the same entity as getData.
     */
    public PersonHeadItemEntity getEntity() {
        return entity;
    }

    @Override
    public PersonHeadItemEntity getData() {
        return entity;
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type 134 for this single cell.
        return 134;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_person_header, parent, false));
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        holder.setImage(context, R.id.sdv_cover, entity.getCover());
        final ArrayList<PhotoInfoEntity> photos = entity.getPhotos();
        // With no photos the album row is hidden; otherwise it is made visible, because a reused
        // view may have been hidden by an earlier bind.
        if (photos == null || photos.isEmpty()) {
            holder.setGone(R.id.tv_photo_album);
        } else {
            holder.setVisible(R.id.tv_photo_album, true);
            // The album string is formatted with the photo count, so 5 photos fill its placeholder
            // with 5.
            holder.setText(R.id.tv_photo_album, context.getString(R.string.person_photo_album, photos.size()));
            holder.setOnClick(R.id.tv_photo_album, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MakeFriendPhotoActivity.class);
                    // The intent carries the photo list read at this bind, captured by the click
                    // listener.
                    intent.putExtra("PHOTO_DETAIL", photos);
                    intent.putExtra("MASK_STATUS", entity.getMask_status());
                    intent.putExtra("TIPS_STATUS", entity.getTips_status());
                    intent.putExtra("review_status_me", entity.getReview_status_me());
                    context.startActivity(intent);
                }
            });
        }
        PersonHeadItemEntity.User user = entity.getUser();
        // Without a user, the avatar, name, signature and gifts are not set.
        if (user == null) {
            return;
        }
        holder.setImage(context, R.id.sdv_avatar, user.getAvatar());
        // A non-empty remark name is shown in place of the username; a null or empty remark shows
        // the username.
        holder.setText(R.id.tv_name, TextUtils.isEmpty(entity.getRemark_name()) ? user.getUsername() : entity.getRemark_name());
        // A null signature shows as empty text.
        holder.setText(R.id.tv_sign, user.getSignature() == null ? "" : user.getSignature());
        // the gifts the user has been given, in a row
        RecyclerView gifts = (RecyclerView) holder.itemView.findViewById(R.id.rv_gifts);
        // The adapter check keeps one GiftListAdapter per inflated view, so rebinding only swaps
        // its items.
        if (gifts.getAdapter() == null) {
            gifts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            gifts.setAdapter(new GiftListAdapter(context));
        }
        ((GiftListAdapter) gifts.getAdapter()).updateItems(entity.getGifts());
    }
}
