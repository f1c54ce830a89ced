// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). Why the connection ended
// (EMConnectionListener.onDisconnected); the in-memory server reports the first two (EMClient), and
// a test's own call (EMClient.endSessionForTest) any.
package com.hyphenate;

public class EMError {
    /** The same account logged in on another client. */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    /** The account was removed from the chat server. */
    public static final int USER_REMOVED = 207;
    /** The client's login could no longer be verified. */
    public static final int USER_AUTHENTICATION_FAILED = 202;
    /** The account is barred from chat. */
    public static final int USER_FORBIDDEN = 305;
}
