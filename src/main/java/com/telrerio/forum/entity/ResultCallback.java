package com.telrerio.forum.entity;

import app.forum.core.callback.JsonCallback;

/**
 * The callback of UserApi and DownloadManager, with JsonCallback's members. Used raw, its
 * onSuccess gets an Object (a downloaded file's path, or a JSONObject).
 */
public abstract class ResultCallback<T> extends JsonCallback<T> {
}
