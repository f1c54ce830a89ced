package com.app.base.api;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Service-account, nearby-user and message-list requests. The type parameter names the reply
 * callers expect; the reply is parsed into the callback's own type.
 */
public class ServiceDetailRequest<T> {

    /** One page of the messages of service account sid. */
    public void requestServiceDetail(int sid, int page, JsonCallback<?> callback) {
        // The reply is parsed into the callback's type; T plays no part in it.
        HttpRequest.get(ApiPaths.user_service_account_info).param("sid", sid).param("page", page).execute(callback);
    }

    /** One page of the users near the given place, with the gender, age and online filters (0: any). */
    public void getNearbyUsers(String longitude, String latitude, int gender, int age, int online, int page, JsonCallback<?> callback) {
        // Coordinates are sent as the strings given, so their format is the caller's. A filter
        // value of 0 means any.
        HttpRequest.get(ApiPaths.user_near_list)
                .param("longitude", longitude)
                .param("latitude", latitude)
                .param("gender", gender)
                .param("age", age)
                .param("online", online)
                .param("page", page)
                .execute(callback);
    }

    /** Deletes the user's stored location. */
    public void clearLocation(JsonCallback<?> callback) {
        // No user parameter is sent.
        HttpRequest.post(ApiPaths.user_del_lbs_info).execute(callback);
    }

    /** The logged-in user's messages of a type after lastId ("0": from the start). */
    public void getMessageList(String type, String lastId, JsonCallback<?> callback) {
        // uid is read at call time, so after an account switch the new user's messages load.
        HttpRequest.get(ApiPaths.message_message_list).param("type", type).param("last_id", lastId)
                .param("uid", UserSession.getInstance().getUid()).execute(callback);
    }

    /** Deletes the logged-in user's messages of a type up to lastId. */
    public void clearMessageList(String type, String lastId, JsonCallback<?> callback) {
        // lastId bounds the deletion the same way it pages getMessageList.
        HttpRequest.post(ApiPaths.message_message_list_del).param("type", type).param("last_id", lastId)
                .param("uid", UserSession.getInstance().getUid()).execute(callback);
    }
}
