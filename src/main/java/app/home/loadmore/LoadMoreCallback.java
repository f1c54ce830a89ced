package app.home.loadmore;

/**
 * What a {@link LoadMoreScrollListener} asks the list's owner: whether a next page can be loaded
 * now, and to load it.
 */
public abstract class LoadMoreCallback {

    /** How many rows before the end the next page starts loading. */
    public abstract int getPreloadCount();

    /**
     * While true, no further page is requested.
     */
    public abstract boolean isLoading();

    /**
     * False stops paging for good, until the owner reports true again.
     */
    public abstract boolean hasMore();

    public abstract void onLoadMore();

    /** Whether the list is being refreshed from the top (no paging meanwhile). */
    public boolean isRefreshing() {
        return false;
    }

    /** Whether the list grows at the top (a chat): the next page loads when the top comes near. */
    public boolean isReverseLayout() {
        return false;
    }
}
