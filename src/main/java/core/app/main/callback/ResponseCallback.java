package core.app.main.callback;

import app.forum.core.callback.JsonCallback;

/**
 * The callback of ChatRequest, with JsonCallback's members.
 */
public abstract class ResponseCallback<T> extends JsonCallback<T> {
}
