package lib.forum.base.api;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Classified-info ("fenlei") requests. The type parameter names the reply callers expect; the reply
 * is parsed into the callback's own type.
 */
public class ClassifyApi<T> {

    /** Categories under categoryId matching the keyword. */
    public void searchCategories(String categoryId, String keyword, JsonCallback<?> callback) {
        // The category id is a String and goes into the query as given.
        HttpRequest.get(ApiPaths.fenlei_search_group).param("category_id", categoryId).param("kw", keyword).execute(callback);
    }

    /** Collects or uncollects the info id. */
    public void collectClassify(int id, JsonCallback<?> callback) {
        // A POST. The same call collects or uncollects, depending on the info's current state.
        HttpRequest.post(ApiPaths.fenlei_collect).param("id", id).execute(callback);
    }

    /** The status of the info id (whether it can still be shown or collected). */
    public void getClassifyInfo(int id, JsonCallback<?> callback) {
        HttpRequest.get(ApiPaths.fenlei_info_status).param("id", id).execute(callback);
    }

    /** The pay order of a publish order, to open the pay screen with. */
    public void getPayInfo(String orderId, JsonCallback<?> callback) {
        // The order id is sent under the name "id", like the info ids of the other calls.
        HttpRequest.get(ApiPaths.fenlei_check_info_order).param("id", orderId).execute(callback);
    }

    /** Whether the info id can be refreshed. */
    public void checkRefresh(int id, JsonCallback<?> callback) {
        // Only asks. ClassifyFragment spends a refresh with a POST to the same path plus use=1.
        HttpRequest.get(ApiPaths.fenlei_refresh).param("id", id).execute(callback);
    }

    /** The manage options of an info. */
    public void getBottomData(int categoryId, int groupId, int infoId, JsonCallback<?> callback) {
        // All three ids go on the query string.
        HttpRequest.get(ApiPaths.fenlei_operate_setting)
                .param("category_id", categoryId)
                .param("group_id", groupId)
                .param("info_id", infoId)
                .execute(callback);
    }
}
