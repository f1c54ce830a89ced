// Stand-in for the WeChat SDK (com.tencent.mm.sdk; no WeChat app): the answer WeChat hands back to
// the app after a request, with its error code (0 done, -2 cancelled by the user).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;
}
