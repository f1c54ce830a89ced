package forum.common.base.event;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Bus event: WeChat's answer to a payment.
 */
public class WxPayEvent {
    private BaseResp resp;

    /**
     * resp is WeChat's answer unchanged; its errCode tells a paid order from a failed one.
     */
    public WxPayEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
