package app.forum.core.api;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Wallet, reward and pay-order requests. The type parameter names the reply callers expect; the
 * reply is parsed into the callback's own type.
 */
public class ApiRepository<T> {

    /** One page of the user's bills of the given type. */
    public void getAssetBalanceList(int page, int type, JsonCallback<?> callback) {
        HttpRequest.get(ApiPaths.wallet_bill_list).param("page", page).param("type", type).execute(callback);
    }

    /** One page of the user's rewards of the given kind (1 balance, 2 records). */
    public void getRewardList(int page, int kind, JsonCallback<?> callback) {
        // kind goes to the server as "type".
        HttpRequest.get(ApiPaths.reward_my_list).param("page", page).param("type", kind).execute(callback);
    }

    /** Creates the user's pay order for count VIP cards of cardType; the reply's data is the order id. */
    public void buyVipCard(int cardType, int count, JsonCallback<?> callback) {
        // The uid is read from the session when the request is made, so it belongs to whoever is
        // logged in at that moment.
        HttpRequest.post(ApiPaths.order_create_order)
                .param("uid", UserSession.getInstance().getUid())
                .param("type", cardType)
                .param("num", count)
                .execute(callback);
    }

    /**
     * payId is the order id, as returned in buyVipCard's reply.
     */
    public void getPayInfo(int payId, JsonCallback<?> callback) {
        HttpRequest.get(ApiPaths.order_get_order_for_pay).param("order_id", payId).execute(callback);
    }

    /** Pays order payId with payType (4 WeChat, 8 Alipay, else the wallet with pwd). */
    public void pay(int payId, int addressId, int payType, String pwd, String message, JsonCallback<?> callback) {
        // Every field is sent on each call; pwd matters only for wallet pay.
        HttpRequest.post(ApiPaths.order_pay_order)
                .param("order_id", payId)
                .param("address_id", addressId)
                .param("pay_type", payType)
                .param("password", pwd)
                .param("message", message)
                .execute(callback);
    }

    public void updatePayStatus(int payId, int status, JsonCallback<?> callback) {
        HttpRequest.post(ApiPaths.order_pay_result).param("order_id", payId).param("status", status).execute(callback);
    }

    public void cancelPay(int payId, JsonCallback<?> callback) {
        // Closes order payId on the server.
        HttpRequest.post(ApiPaths.order_close_order).param("order_id", payId).execute(callback);
    }
}
