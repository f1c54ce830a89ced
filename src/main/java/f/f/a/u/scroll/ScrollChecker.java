/*
 * Answers whether the view supplied through ViewProvider is scrolled to its top, and passes fling
 * velocity on to it, handling AdapterView, ScrollView, RecyclerView and WebView separately. The
 * provider is asked for its view on every call, so setViewProvider can swap it at any time. With
 * no provider or a null view, isAtTop reports true and fling2 does nothing.
 */
package f.f.a.u.scroll;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

public class ScrollChecker {

	public ViewProvider viewProvider;

	public void setViewProvider(ViewProvider provider) {
		this.viewProvider = provider;
	}

	/**
	 * Any view type outside the four handled ones throws IllegalStateException instead of
	 * returning a value.
	 */
	public boolean isAtTop() {
		View view = getScrollableView();
		if (view == null) {
			return true;
		}

		if (view instanceof AdapterView<?>) {
			return isAdapterViewAtTop((AdapterView<?>) view);
		} else if (view instanceof ScrollView) {
			return isScrollViewAtTop((ScrollView) view);
		} else if (view instanceof RecyclerView) {
			return isRecyclerViewAtTop((RecyclerView) view);
		} else if(view instanceof WebView){
			return isWebViewAtTop((WebView) view);
		}else {
			throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
		}
	}

	public final View getScrollableView() {
		if (viewProvider == null) {
			return null;
		}
		return viewProvider.getView();
	}

	public static boolean isRecyclerViewAtTop(RecyclerView view) {
		if (view != null) {
			RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
			// Only a LinearLayoutManager or a subclass of it is checked; any other layout manager,
			// or a null view, returns false, while a list with no children counts as being at the
			// top.
			if(layoutManager instanceof LinearLayoutManager){
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
				int first = linearLayoutManager.findFirstVisibleItemPosition();
				View firstView = view.getChildAt(0);
				if (firstView != null) {
					// At the top means position 0 is the first visible item and its child sits at
					// y 0; for example, first 0 with top -12 gives false.
					return first == 0 && firstView.getTop() == 0;
				}
				return true;
			}
		}
		return false;
	}

	public static boolean isAdapterViewAtTop(AdapterView<?> view) {
		if (view != null) {
			int first = view.getFirstVisiblePosition();
			View firstView = view.getChildAt(0);
			if (firstView != null) {
				return first == 0 && firstView.getTop() == 0;
			}
			return true;
		}
		return false;
	}

	public static boolean isScrollViewAtTop(ScrollView sv) {
		if (sv != null) {
			// A scrollY of 0 or less counts as being at the top; the WebView check below uses the
			// same rule.
			return sv.getScrollY() <= 0;
		}
		return false;
	}

	public static boolean isWebViewAtTop(WebView wv) {
		if (null != wv) {
			return wv.getScrollY() <= 0;
		}
		return false;
	}

	/**
	 * On API 21 and above an AbsListView flings with velocityY; older versions fall back to
	 * smoothScrollBy, where scrollY is the distance and dis the duration in ms. The other views
	 * take velocityY with zero horizontal velocity.
	 */
	@SuppressLint("NewApi")
	public void fling2(int velocityY, int scrollY, int dis) {
		View v = getScrollableView();
		if (v instanceof android.widget.AbsListView) {
			AbsListView absListView = (AbsListView) v;
			if (Build.VERSION.SDK_INT >= 21) {
				absListView.fling(velocityY);
			} else {
				absListView.smoothScrollBy(scrollY, dis);
			}
		} else if (v instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) v;
			scrollView.fling(velocityY);
		} else if (v instanceof RecyclerView) {
			RecyclerView recyclerView = (RecyclerView) v;
			recyclerView.fling(0, velocityY);
		} else if (v instanceof WebView) {
			WebView webView = (WebView) v;
			webView.flingScroll(0, velocityY);
		}
	}

	/**
	 * Supplies the scrollable view on demand, so the view may change between calls.
	 */
	public interface ViewProvider {

		View getView();
	}
}
