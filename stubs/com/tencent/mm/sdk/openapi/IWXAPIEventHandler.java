// Stand-in for the WeChat SDK (com.tencent.mm.sdk; no WeChat app): receives the answers that
// IWXAPI.handleIntent reads from the Intent WeChat starts the app with.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    /**
     * The WeChat SDK's handler also declares onReq(BaseReq), which this stub leaves out.
     */
    void onResp(BaseResp resp);
}
