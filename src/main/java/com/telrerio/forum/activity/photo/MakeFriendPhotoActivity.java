/*
 * Shows another user's album in a three-column grid and decides, for each tapped photo, whether to
 * open the photo viewer or show a dialog instead. initData reads the photos, mask status, tips
 * status and the viewer's own review status from the intent, and copies each photo into an
 * AttachesEntity for the viewer. handlePhotoClick always opens the first photo. Any other photo is
 * gated first by the review status, which applies only when maskStatus is 1, and then by
 * tipsStatus. The activity registers on the application bus in init and unregisters in onDestroy,
 * so onEvent can update the review status while the screen is open.
 */
package com.telrerio.forum.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.EditPersonInfoActivity;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.AttachesEntity;
import com.telrerio.forum.entity.my.PhotoInfoEntity;

import app.photo.preview.PhotoListAdapter;
import app.event.ReviewStatusEvent;
import app.home.MessageDialog;
import app.home.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

//交友 查看用户相册
public class MakeFriendPhotoActivity extends BaseActivity {
  public RecyclerView rv_content;

  public PhotoListAdapter photoAdapter;
  public List<PhotoInfoEntity> photos;
  public ArrayList<AttachesEntity> attaches;
  public int maskStatus, tipsStatus;
  public MessageDialog messageDialog;
  public ConfirmDialog actionDialog;

  /**
   * The intent default of -1 skips the review gate; 2 and 0 block with dialogs; onEvent can
   * replace the value later.
   */
  public int reviewStatus = -1; //审核状态


  @Override
  public void init(Bundle savedInstanceState) {
    setContentView(R.layout.activity_make_friend_photo);
    ButterKnife.bind(this);
    setSlidrCanBack();

    // Must stay paired with the unregister in onDestroy, or the bus keeps delivering events to
    // this activity.
    MyApplication.getBus().register(this);

    initData();
  }


  @Override
  public void setAppTheme() {
  }

  public final void initData(){
    messageDialog = new MessageDialog(this);
    actionDialog = new ConfirmDialog(this);

    photos = new ArrayList<>();
    attaches = new ArrayList<>();
    ArrayList<PhotoInfoEntity> photoDetailList
        = (ArrayList<PhotoInfoEntity>) getIntent().getSerializableExtra("PHOTO_DETAIL");
    maskStatus = getIntent().getIntExtra("MASK_STATUS", 0);
    tipsStatus = getIntent().getIntExtra("TIPS_STATUS", 0);
    // Read with the key "review_status_me" and the same -1 default as the field.
    reviewStatus = getIntent().getIntExtra("review_status_me", -1);

    // If the extra is absent, photos and attaches stay empty and the grid shows nothing.
    if (photoDetailList != null) {
      // photos and attaches take photoDetailList in the same order, so grid position i maps to
      // attaches.get(i).
      photos.addAll(photoDetailList);

      for (int i = 0; i < photoDetailList.size(); i++) {
        AttachesEntity attach = new AttachesEntity();
        PhotoInfoEntity photo = photoDetailList.get(i);
        // This changes the same objects that photos now holds, so the adapter sees the mask status
        // too.
        photo.setMaskStatus(maskStatus);

        attach.setUrl(photo.getUrl());
        attach.setBig_url(photo.getBig_url());
        attach.setWidth(photo.getWidth());
        attach.setHeight(photo.getHeight());
        attach.setVideo_url(photo.getVideo_url());

        attaches.add(attach);
      }
    }

    photoAdapter = new PhotoListAdapter(this, photos);
    GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
    rv_content.setLayoutManager(layoutManager);
    rv_content.setAdapter(photoAdapter);

    //监听点击事件
    photoAdapter.setListener(new PhotoListAdapter.OnPhotoClickListener() {
      @Override
      public void onPhotoClick(int position) {
        handlePhotoClick(position);
      }
    });
  }

  public final void handlePhotoClick(int position) {
    // With maskStatus 3 the viewer gets every attachment and starts at index 0; otherwise it gets
    // a one-item list holding only the first attachment.
    if (position == 0) {
      ArrayList<AttachesEntity> list = new ArrayList<>();
      if (maskStatus != 3) {
        list.add(attaches.get(0));
      } else {
        list.addAll(attaches);
      }
      Intent intent = new Intent(this, PhotoSeeAndSaveActivity.class);
      intent.putExtra("photo_list", list);
      intent.putExtra("position", position);
      startActivity(intent);
    } else {
      //保护照片 审核未通过或审核中 不让看
      if (maskStatus == 1 && reviewStatus != -1) {
        //审核不通过
        if (reviewStatus == 2) {
          actionDialog.showInfo("对不起，您的资料未通过审核。更新资料并且通过，才能查看隐藏信息哦！", "去更新", "取消");
          // Listeners are set again on every tap and replace the ones from earlier taps on the
          // shared dialog.
          actionDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              actionDialog.dismiss();
            }
          });
          actionDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              actionDialog.dismiss();
              Intent intent = new Intent(MakeFriendPhotoActivity.this, EditPersonInfoActivity.class);
              intent.putExtra("type", 2);
              startActivity(intent);
            }
          });
          // Returning here keeps the tipsStatus switch from running after this dialog.
          return;
        }
        //审核中
        else if (reviewStatus == 0) {
          messageDialog.setInfo("资料审核中，请耐心等待", "确定");
          messageDialog.show();
          messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              messageDialog.dismiss();
            }
          });
          return;
        }
      }
      // Only case 0 opens the viewer, with the full list at the tapped index; for example, tapping
      // position 4 opens attaches.get(4). Values with no case do nothing.
      switch (tipsStatus) {
        //可查看
        case 0: {
          Intent intent = new Intent(this, PhotoSeeAndSaveActivity.class);
          intent.putExtra("photo_list", attaches);
          intent.putExtra("position", position);
          startActivity(intent);
        }
        break;

        //未登录
        case 4: {
          actionDialog.showInfo("想看隐藏信息，也先登录下嘛~", "立即登录", "取消");
          actionDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              actionDialog.dismiss();
            }
          });

          actionDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              actionDialog.dismiss();
              Intent intent = new Intent(MakeFriendPhotoActivity.this, LoginActivity.class);
              startActivity(intent);
            }
          });
        }
        break;

        //需先完善资料
        case 3: {
          actionDialog.showInfo("查看隐藏信息，需要先完善自己的资料哦！", "去完善", "取消");
          actionDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              actionDialog.dismiss();
            }
          });
          actionDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              actionDialog.dismiss();

              Intent intent = new Intent(MakeFriendPhotoActivity.this, EditPersonInfoActivity.class);
              startActivity(intent);
            }
          });
        }
        break;

        //仅好友可看
        case 2: {
          messageDialog.setInfo("对不起，该用户设置了仅好友查看，需要相互关注哦", "知道了");
          messageDialog.show();
          messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              messageDialog.dismiss();
            }
          });
        }
        break;

        //私密
        case 1: {
          messageDialog.setInfo("对不起，此信息私密无权查看", "知道了");
          messageDialog.show();
          messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              messageDialog.dismiss();
            }
          });
        }
        break;
      }
    }
  }


  /**
   * The binding class attaches this to the rl_finish view.
   */
  public void onClick(View v) {
    finish();
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  /**
   * Later taps see the new status without the screen being reopened.
   */
  public void onEvent(ReviewStatusEvent statusEvent) {
    reviewStatus = statusEvent.getStatus();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    MyApplication.getBus().unregister(this);
  }
}
