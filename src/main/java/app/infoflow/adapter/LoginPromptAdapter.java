/*
 * Supplies one status cell telling the user to log in, and opens LoginActivity when its empty view
 * is tapped. It reuses LoadingView in its empty state, with a drawable from ConfigHelper and a
 * string resource. The cell is sized like the loading footer, at screen height minus 95 dp.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.wedgit.LoadingView;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.forum.core.common.AppPaths;
import app.util.DensityUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class LoginPromptAdapter extends BaseRecyclerAdapter<Object, BaseViewHolder> {
    private Context context;


    public LoginPromptAdapter(Context context) {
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
        // Uses the same view type as LoadingFooterAdapter, since both cells are created as a
        // LoadingView.
        return 1014;
    }


    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int nestedPosition) {
        LoadingView view = (LoadingView) holder.getRootView();
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppPaths.screenHeight - DensityUtils.dp2px(context, 95.0F)));
        // There is no state to branch on, so every bind shows the same prompt. showEmpty gets the
        // icon, the prompt text and false as its third argument.
        view.showEmpty(ConfigHelper.getGoLoginDrawable(context),context.getResources().getString(R.string.pai_friend_dynamic_not_loading),false);
        // A new listener is created on each bind. It starts LoginActivity from the adapter's
        // context.
        view.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new LoadingView(context));
    }

    @Override
    public Object getData() {
        return null;
    }

}
