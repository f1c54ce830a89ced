package forum.app.base.util;

import com.telrerio.forum.R;

import app.util.DensityUtils;

/**
 * How accounts verify and bind on this site: 0 with a phone number, 1 with an email address.
 */
public class VerifyTypeUtils {
    public static int getVerifyType() {
        // The verify_type string must hold a whole number; anything else throws
        // NumberFormatException.
        return Integer.parseInt(DensityUtils.getString(R.string.verify_type));
    }
}
