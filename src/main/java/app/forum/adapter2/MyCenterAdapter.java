package app.forum.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import app.forum.core.base.recycler.BannerHost;
import app.infoflow.adapter.InfoFlowUserHeaderAdapter;

/**
 * The "my" page: its modules (user header, assets, entrances, settings ...) from the server's
 * module data, shown as info-flow blocks. The user header follows the logged-in user's data and
 * signature.
 */
public class MyCenterAdapter extends BannerHost {

    /**
     * The pool and layout manager go to BannerHost; this class keeps no fields of its own.
     */
    public MyCenterAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager) {
        super(context, recycledViewPool, layoutManager);
    }

    /** Shows the modules of {@code data} (head, then feed) in place of those shown. */
    public void setData(ModuleDataEntity.DataEntity data) {
        // Cleared even when data is null, so a null body leaves the page with no blocks.
        getAdapterList().clear();
        if (data != null) {
            if (data.getHead() != null) {
                // Head modules come before feed modules, and each group keeps the server's order.
                for (ModuleItemEntity item : data.getHead()) {
                    addModuleItem(getAdapterList(), item);
                }
            }
            if (data.getFeed() != null) {
                for (ModuleItemEntity item : data.getFeed()) {
                    addModuleItem(getAdapterList(), item);
                }
            }
        }
        applyAdapters(getAdapterList());
        notifyDataSetChanged();
    }

    /** Shows the user's new name and avatar in the user header. */
    public void updateUserData(UserDataEntity user) {
        // user must not be null, since it is read for every header that has data. Headers with no
        // data yet are skipped and get nothing from this update.
        for (InfoFlowUserHeaderAdapter header : getItemsOfType(InfoFlowUserHeaderAdapter.class)) {
            InfoFlowUserHeaderEntity entity = header.getData();
            if (entity != null) {
                entity.setUsername(user.getUserName());
                entity.setAvatar(user.getAvatar());
                // The entity is changed in place, then handed back so the header redraws.
                header.setHeader(entity);
            }
        }
    }

    /** Shows {@code sign} as the user's signature in the user header. */
    public void updateSign(String sign) {
        for (InfoFlowUserHeaderAdapter header : getItemsOfType(InfoFlowUserHeaderAdapter.class)) {
            if (header.getData() != null) {
                // sign is passed as given, null or empty included.
                header.setSignature(sign);
            }
        }
    }

    /** Back on the page: redraws the blocks (the logged-in state may have changed meanwhile). */
    public void refreshOnResume(VirtualLayoutManager layoutManager) {
        applyAdapters(getAdapterList());
        notifyDataSetChanged();
    }
}
