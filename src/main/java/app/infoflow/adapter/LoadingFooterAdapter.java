/*
 * Supplies one full-width status cell for a vlayout list. The cell shows a loading spinner until
 * showRetry switches it to a failure view. Each bind reapplies the current state, code and tap
 * listener, so showRetry only changes the fields and asks for a rebind.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.wedgit.LoadingView;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.forum.core.common.AppPaths;
import app.util.DensityUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class LoadingFooterAdapter extends BaseRecyclerAdapter<Object, BaseViewHolder> {
    private Context context;

    /**
     * A value of 1 renders loading. showRetry sets 2, and any value other than 1 renders the
     * failure view.
     */
    private int state = 1;

    private int retryCode;

    /** Hears a tap on the failure view. */
    private View.OnClickListener retryListener;

    public LoadingFooterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1014;
    }


    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int nestedPosition) {
        LoadingView view = (LoadingView) holder.getRootView();
        // The cell is as tall as the screen minus 95 dp. For example, with screenHeight 1920 and
        // dp2px returning 285, the cell is 1635 px tall.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppPaths.screenHeight - DensityUtils.dp2px(context, 95.0F)));
        if (state == 1) {
            view.showLoading(false);
        } else {
            view.showFailed(false, retryCode);
        }
        // This is applied on every bind, after the state branch. Before showRetry the field is
        // still null.
        view.setOnFailedClickListener(retryListener);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new LoadingView(context));
    }

    @Override
    public Object getData() {
        return null;
    }

    /**
     * Stores the code and listener, then calls notifyDataSetChanged to trigger the rebind that
     * reads them.
     */
    public void showRetry(int code, View.OnClickListener listener) {
        state = 2;
        retryCode = code;
        retryListener = listener;
        notifyDataSetChanged();
    }
}
