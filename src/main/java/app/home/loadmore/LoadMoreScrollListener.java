package app.home.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Loads the next page of a list when the user scrolls near its end (or near its top, for a
 * reverse layout), unless a load or a refresh is running or there is no more.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final LoadMoreCallback callback;

    public LoadMoreScrollListener(LoadMoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only linear managers (GridLayoutManager is one) give the positions used below; other
        // managers never page.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        if (callback.isLoading() || callback.isRefreshing() || !callback.hasMore()) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int threshold = callback.getPreloadCount();
        boolean near;
        if (callback.isReverseLayout()) {
            // Only upward scrolls count. With a preload count of 5, the load starts once item 5 or
            // an earlier one is visible.
            near = dy < 0 && manager.findFirstVisibleItemPosition() <= threshold;
        } else {
            // Only downward scrolls count, so layout passes (dy 0) do not load. With 50 rows and a
            // preload count of 5, the load starts once row 44 is visible.
            near = dy > 0 && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1 - threshold;
        }
        if (near) {
            // This fires on every qualifying scroll event, so isLoading must turn true inside
            // onLoadMore to avoid duplicate requests.
            callback.onLoadMore();
        }
    }
}
