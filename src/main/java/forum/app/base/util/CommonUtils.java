package forum.app.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

import app.util.DensityUtils;

/**
 * Masking of contact details, the fast-tap guard and app checks.
 */
public class CommonUtils {
    /** "13812345678" → "138****5678"; numbers shorter than 7 digits stay as they are. */
    public static String hidePhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** "abcdef@x.com" → "ab****@x.com"; the first two letters of the name stay. */
    public static String hideEmail(String email) {
        // No '@', or '@' as the first character, returns the address unchanged.
        if (email == null || email.indexOf('@') < 1) {
            return email;
        }
        int at = email.indexOf('@');
        return email.substring(0, Math.min(2, at)) + "****" + email.substring(at);
    }

    /** True for a second tap soon after the previous one; see {@link DensityUtils#isFastClick()}. */
    public static boolean isFastDoubleClick() {
        return DensityUtils.isFastClick();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 only ask whether the package exists; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
