package app.forum.common.util;

import forum.app.base.util.VerifyTypeUtils;

/**
 * What an account binds on this site: 0 a phone number, else an email address.
 */
public class LoginTypeHelper {
    /**
     * Asked on every call; nothing is cached here.
     */
    public static int getBindType() {
        return VerifyTypeUtils.getVerifyType();
    }
}
