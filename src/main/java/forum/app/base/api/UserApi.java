package forum.app.base.api;

import com.telrerio.forum.entity.ResultCallback;

import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Account requests: third-party (QQ, WeChat, Weibo) binding. The type parameter names the reply
 * callers expect; the reply is parsed into the callback's own type.
 */
public class UserApi<T> {

    /** Which third-party accounts are bound to the user. */
    public void getBindThirdStatus(ResultCallback<?> callback) {
        // uid is read from the session at call time, so the user must be logged in.
        HttpRequest.get(ApiPaths.user_bind_platform_account).param("uid", UserSession.getInstance().getUid()).execute(callback);
    }

    /**
     * Binds (action 0) or unbinds (action 1) a third-party account.
     *
     * @param type 1, 2 or 3 for the platform
     */
    public void bindThird(int type, int action, String openId, String unionId, String nickname, ResultCallback<?> callback) {
        // All values are sent as given. type, action and the ids are not checked here.
        HttpRequest.post(ApiPaths.user_bind_third_platform)
                .param("uid", UserSession.getInstance().getUid())
                .param("type", type)
                .param("action", action)
                .param("open_id", openId)
                .param("unionid", unionId)
                .param("nickname", nickname)
                .execute(callback);
    }
}
