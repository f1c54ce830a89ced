package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.wedgit.LoadingView;

import modules.app.core.component.TabFragment;

/**
 * Base of the tab fragments (built per configured module by HomeTabFactory). The content
 * ({@link #getLayoutId()}) gets a {@link LoadingView} on top, hidden until shown. After the view
 * is made, {@link #initData()} runs; {@link #initView()} runs once, when the fragment is first
 * visible, and then the module set with {@link #setModule(Module)} is applied
 * ({@link #applyModule(Module)}). Tapping the tab again ({@link #refresh()}) goes back to the top
 * and reloads ({@link #backToTop()}).
 */
public abstract class BaseFragment2 extends TabFragment {

    public Context context;
    public LoadingView loadingView;
    public Module module;
    private View rootView;
    /**
     * Set once initView has run on the current view. It is reset in onCreateView, so a view made
     * again is set up again.
     */
    private boolean initialized = false;

    public abstract int getLayoutId();

    /** Runs when the view is made, before the fragment is visible. */
    public abstract void initData();

    /** Runs once, when the fragment is first visible: finds the views and starts loading. */
    public abstract void initView();

    /** Applies the tab's module (top bar, colours ...). The module may be null. */
    public abstract void applyModule(Module module);

    /** Drops the fragment's cached data. */
    public abstract void clearCache();

    /** Jumps back to the top of the list and reloads. */
    public abstract void backToTop();

    /** Scrolls back to the top of the list and reloads. */
    public abstract void onHomeDoubleTap();

    public void setModule(Module module) {
        this.module = module;
        // Before the first initView the module is only stored; initIfVisible applies it right
        // after initView.
        if (initialized) {
            applyModule(module);
        }
    }

    public Module getModule() {
        return module;
    }

    /** The fragment's content view; null before the view is made. */
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses, which use it while building their views (FeedListFragment's layout
        // manager).
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        inflater.inflate(getLayoutId(), root, true);
        loadingView = new LoadingView(inflater.getContext());
        // Added after the inflated content, so it draws on top of it.
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = root;
        initialized = false;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initIfVisible, so any data it prepares is ready when initView runs
        // on a tab that is already visible.
        initData();
        initIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        initIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initIfVisible();
    }

    @Override
    public void refresh() {
        backToTop();
    }

    private void initIfVisible() {
        // All of these must hold. The view must exist, because the visibility hint can arrive
        // before onCreateView. The pager must show the tab, and a show/hide transaction must not
        // have hidden it.
        if (!initialized && rootView != null && getUserVisibleHint() && !isHidden()) {
            // Set before initView, so a visibility callback that arrives while initView runs
            // cannot start it a second time.
            initialized = true;
            initView();
            applyModule(module);
        }
    }
}
