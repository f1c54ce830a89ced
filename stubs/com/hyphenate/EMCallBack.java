// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). Callback of the client's
// asynchronous calls (login, logout, attachment work).
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
