package app.forum.core.api;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Paged "meet" (make-friends) list request. The type parameter names the reply callers expect; the
 * reply is parsed into the callback's own type.
 */
public class PagedListRequest<T> {

    /** One page of the user's meet list of the given type. */
    public void getMyMeetList(int type, int page, JsonCallback<?> callback) {
        // page and type go as given; this class keeps no paging state.
        HttpRequest.get(ApiPaths.meet_my_meet).param("type", type).param("page", page).execute(callback);
    }
}
