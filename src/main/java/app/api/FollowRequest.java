package app.api;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * User requests: follow, IM password, level, user centre, service notices, red packets. The type
 * parameter names the reply callers expect; the reply is parsed into the callback's own type.
 */
public class FollowRequest<T> {

    /** The user's chat (IM) password. */
    public void requestImPassword(JsonCallback<?> callback) {
        HttpRequest.get(ApiPaths.user_register_easemob).execute(callback);
    }

    /**
     * Requests the gold level of user uid and sends the user name with it.
     */
    public void requestGoldLevel(String uid, String userName, JsonCallback<?> callback) {
        HttpRequest.get(ApiPaths.user_gold_level).param("uid", uid).param("username", userName).execute(callback);
    }

    /** Follows (type 1) or unfollows (type 0) the user uid. */
    public void follow(String uid, int type, JsonCallback<?> callback) {
        // Any type value is passed through as given; the meaning of 1 and 0 is set by this
        // method's contract.
        HttpRequest.post(ApiPaths.user_follow).param("uid", uid).param("type", type).execute(callback);
    }

    /** Turns the notices of service account sid on or off. */
    public void switchServiceNotice(int sid, JsonCallback<?> callback) {
        // No on or off value is sent, so each call asks for the notice's current state to be
        // switched.
        HttpRequest.post(ApiPaths.user_change_service_notice_status).param("sid", sid).execute(callback);
    }

    /** The modules of the "my" page. */
    public void getUserCenterData(JsonCallback<?> callback) {
        HttpRequest.get(ApiPaths.user_center).execute(callback);
    }

    /** Confirms receiving the red packet userEnvelopeId, with its check code ("" when none). */
    public void receiveRedPacket(int userEnvelopeId, String code, JsonCallback<?> callback) {
        // code is always sent. Per this method's contract it is "" for a packet without a check
        // code.
        HttpRequest.post(ApiPaths.evnelope_confirm_receive)
                .param("user_envelope_id", userEnvelopeId)
                .param("code", code)
                .execute(callback);
    }
}
