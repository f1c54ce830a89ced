package app.forum.core.callback;

import lib.http.request.HttpRequest;

/**
 * Callback of a forum-server request: subclass it as `new JsonCallback<X>(){...}`. The reply is
 * parsed into X (see HttpRequest.replyType) and every method runs on the main thread, in the order
 * onBefore, then onSuccess or onError, then onAfter. A reply with a non-zero ret is still a
 * success: callers check getRet().
 */
public abstract class JsonCallback<T> {

    /**
     * Every hook is empty by default, so a subclass overrides only the ones it needs.
     */
    public void onBefore(HttpRequest request) {
    }

    public void onSuccess(T response) {
    }

    /** @param id the HTTP status of the failed call, or -1 when the server gave no answer */
    public void onError(HttpRequest request, Exception e, int id) {
    }

    /**
     * Runs after onSuccess or onError, so clean-up put here runs either way.
     */
    public void onAfter() {
    }
}
