/*
 * Receives the server's reply to the VIP card order started by BuyClickListener, reaching back
 * through that listener to its adapter for the context and payDays. On success it stores the
 * returned data on the adapter and opens PayActivity with it.
 */
package adapter.album;

import android.content.Intent;

import com.telrerio.forum.activity.My.wallet.PayActivity;
import com.telrerio.forum.entity.wallet.BuyVipCardEntity;

import app.forum.core.callback.JsonCallback;
import lib.http.request.HttpRequest;

/**
 * Handles the response to the VIP card order. Only ret == 0 opens the payment screen.
 */
public class PayCallback extends JsonCallback<BuyVipCardEntity> {
    /**
     * Gives access to the adapter and holder captured when the buy button was tapped.
     */
    public final BuyClickListener buyListener;

    public PayCallback(BuyClickListener buyListener) {
        super();
        this.buyListener = buyListener;
    }

    @Override
    public void onAfter() {
        super.onAfter();
    }

    @Override
    public void onBefore(HttpRequest request) {
        super.onBefore(request);
    }

    @Override
    public void onSuccess(BuyVipCardEntity buyVipCardEntity) {
        super.onSuccess(buyVipCardEntity);
        // The card type is computed here but not used.
        String cardType = ""+ VipCardAdapter.cardTypeOf(buyListener.adapter,buyListener.holder);
        if (buyVipCardEntity.getRet() == 0) {
            //跳转到支付页面
            VipCardAdapter.setPayDays(buyListener.adapter,buyVipCardEntity.getData());
            // The returned data is written to payDays first and read back as the "pay_info" extra,
            // so payDays keeps the last successful order's value.
            Intent intent = new Intent(VipCardAdapter.getContext(buyListener.adapter), PayActivity.class);
            intent.putExtra("pay_info", VipCardAdapter.getPayDays(buyListener.adapter));
            VipCardAdapter.getContext(buyListener.adapter).startActivity(intent);
        }
    }

    @Override
    public void onError(final HttpRequest request, final Exception e, final int i) {
       super.onError(request,e,i);
    }
}
