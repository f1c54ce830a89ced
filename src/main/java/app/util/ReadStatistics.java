package app.util;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Tells the server that a card item of the home feed was opened (log/card-item), for its reading
 * counts.
 */
public class ReadStatistics {
    private static final ReadStatistics INSTANCE = new ReadStatistics();

    public static ReadStatistics getInstance() {
        return INSTANCE;
    }

    public void record(int itemId) {
        // The empty callback ignores both the reply and any error.
        HttpRequest.post(ApiPaths.log_card_item).param("id", itemId).execute(new JsonCallback<Object>() {
        });
    }
}
