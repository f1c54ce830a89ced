/*
 * Collects share content through its setters, then each shareTo... method passes a platform name
 * to share. That method looks the platform up in ShareSDK, builds ShareParams from the title,
 * content, link and image URL, and starts the share. The outcome comes back through a
 * PlatformActionListener and is shown as a toast on the main thread.
 */
package app.forum.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Shares one piece of content (title, text, link, image) to a social platform through ShareSDK
 * and tells the user how it went.
 */
public class ShareHelper {
    /**
     * These two platforms are named by string here; the others are named by their ShareSDK class's
     * NAME.
     */
    private static final String QZONE = "QZone";
    private static final String WECHAT_MOMENTS = "WechatMoments";

    private final Context context;
    /**
     * Bound to the main looper, so toast can be called from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String shareWord;
    private String tid;
    private String title;
    private String content;
    private String imageUrl;
    private String link;
    private int from;
    private Bitmap bitmap;
    private int shareType;
    private String wxParams;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setWxParams(String wxParams) {
        this.wxParams = wxParams;
    }

    public void shareToQQ() {
        share(QQ.NAME);
    }

    public void shareToQZone() {
        share(QZONE);
    }

    public void shareToWechat() {
        share(Wechat.NAME);
    }

    public void shareToWechatMoments() {
        share(WECHAT_MOMENTS);
    }

    public void shareToWeibo() {
        share(SinaWeibo.NAME);
    }

    private void share(String platformName) {
        Platform platform = ShareSDK.getPlatform(context, platformName);
        // A null platform means ShareSDK has none under that name; the user gets a toast and
        // nothing is shared.
        if (platform == null) {
            Toast.makeText(context, "暂不支持该分享方式", Toast.LENGTH_SHORT).show();
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        // Only these four fields reach ShareSDK; a field that was never set is passed as null.
        params.setTitle(title);
        params.setText(content);
        params.setUrl(link);
        params.setImageUrl(imageUrl);
        // The listener is set before share, so every outcome (success, error or cancel) ends in
        // one toast.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                toast("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                toast("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                toast("取消分享");
            }
        });
        platform.share(params);
    }

    private void toast(final String text) {
        // Toast.makeText needs a thread with a Looper, and the share callbacks may run on another
        // thread, so the toast is posted to the main handler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
