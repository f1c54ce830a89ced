// Stand-in for ShareSDK (no social apps or servers): a social platform. Its actions cannot finish
// here, so each one reports back through the listener as a device would: an error when the
// platform's app is not installed, else a cancel (the user came back without finishing). Nothing
// is ever authorised or shared.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What to share; the platform stand-ins never send it anywhere. */
    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract String getName();

    /** The package of the platform's own app, which does the authorising and sharing. */
    protected abstract String getClientPackage();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Never authorised: no authorisation can complete here. */
    public boolean isAuthValid() {
        return false;
    }

    public void authorize() {
        reportUnfinished(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        reportUnfinished(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        reportUnfinished(ACTION_SHARE);
    }

    /** Nothing is authorised, so there is no account to remove. */
    public void removeAccount(boolean removeCookie) {
    }

    private void reportUnfinished(int action) {
        if (listener == null) {
            return;
        }
        if (!isClientValid()) {
            listener.onError(this, action, new IllegalStateException(getName() + " client is not installed"));
        } else {
            listener.onCancel(this, action);
        }
    }
}
