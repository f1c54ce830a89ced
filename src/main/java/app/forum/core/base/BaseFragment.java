package app.forum.core.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telrerio.forum.wedgit.LoadingView;

import butterknife.ButterKnife;

/**
 * Base of the plain content fragments: the content ({@link #getLayoutId()}) gets a
 * {@link LoadingView} on top, hidden until shown, and {@link #initView()} runs once the view is
 * made.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    public Context context;
    public LoadingView loadingView;
    private View contentView;

    public abstract int getLayoutId();

    /** Finds the views and starts loading. */
    public abstract void initView();

    /** The fragment's content view; null before the view is made. */
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The content is inflated first and the loading view added after it, so the loading view
        // lies on top.
        inflater.inflate(getLayoutId(), root, true);
        loadingView = new LoadingView(inflater.getContext());
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This is the wrapping FrameLayout, not the inflated layout itself.
        contentView = root;
        // the view fields of a subclass that has a generated _ViewBinding
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the ButterKnife bind in onCreateView, so the subclass's view fields are
        // already filled.
        initView();
    }
}
