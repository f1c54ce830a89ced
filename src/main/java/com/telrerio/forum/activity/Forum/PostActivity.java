/*
 * Entry screen for opening a post. It works out the post id and the navigation options, then
 * forwards them to SystemPostActivity once the base-settings callback reports success. init takes
 * its values either from an ACTION_VIEW link's query parameters or from intent extras, records the
 * post in the view history and registers with UserManager; an empty id closes the screen instead.
 * onBaseSettingSucceed removes the callback and calls startSystemPost, which copies the fields
 * into extras and finishes this screen.
 */
package com.telrerio.forum.activity.Forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import app.common.log.Logger;
import core.forum.common.callback.setting.BaseSettingCallback;
import app.forum.core.util.UserManager;
import app.util.StringUtils;

//帖子页面
public class PostActivity extends BaseActivity implements BaseSettingCallback {
    public boolean goToMain = false; //是否跳转到首页
    public boolean toComment = false; //是否跳转到评论
    public String tid = null;//帖子id
    public String replyId = "0";//评论id
    public int targetPage = 1; //跳转到第几页
    public int point = 0;//跳转到第几条记录

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post);

        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    // A link opened as the only activity in its task sets goToMain, which is
                    // forwarded as isGoToMain.
                    if (PostActivity.this.isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                    // A missing tid stays null, so the empty check below closes the screen.
                    tid = uri.getQueryParameter("tid");
                    replyId = "" + uri.getQueryParameter("replyid");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading the link leaves tid empty, and the check below
                    // then closes the screen.
                    tid = "";
                }
            }
        } else {
            try {
                // If the intent has no extras, getExtras() returns null and the exception is
                // caught. The fields keep their defaults, so tid stays null and the screen closes.
                tid = "" + getIntent().getExtras().getString("tid", "");
                replyId = "" + getIntent().getExtras().getString("reply_id", "0");
                targetPage = getIntent().getExtras().getInt("target_page", 1);
                point = getIntent().getExtras().getInt("point", 0);
                toComment = getIntent().getExtras().getBoolean("toComment", false);
                Logger.log("reply_id", "reply_id==>" + replyId);
                goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only a non-empty tid is recorded and waits for the base settings; any other value backs
        // out at once.
        if (!StringUtils.isEmpty(tid)) {
            app.util.ViewHistory.record(app.util.ViewHistory.TYPE_POST, tid); // the browse history
            //监听基础设置回调
            UserManager.getInstance().addCallback(this);
        } else {
            onBackPressed();
        }

    }


    @Override
    public void setAppTheme() {

    }



    public final void startSystemPost() {
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        bundle.putString("reply_id", replyId);
        bundle.putBoolean("isGoToMain", goToMain);
        bundle.putInt("target_page", targetPage);
        bundle.putBoolean("toComment", toComment);
        bundle.putInt("point", point);
        Intent intent = new Intent(context, SystemPostActivity.class);
        intent.putExtras(bundle);
        // Started from context with NEW_TASK, then this screen finishes so that only the post
        // screen stays.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
    }


    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {
        // A false result leaves the callback registered, so a later successful call can still
        // forward the post.
        if (isSuccess) {
            UserManager.getInstance().removeCallback(this);
            startSystemPost();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback again here drops the listener even when success never arrived.
        UserManager.getInstance().removeCallback(this);
    }
}
