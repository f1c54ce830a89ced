/*
 * Reserves one row in the feed as a container for a banner ad and asks AdLoader to fill it. The
 * needsLoad flag is true after construction and cleared on the first bind, so the load happens
 * once per adapter and later binds leave the container untouched. The ad is loaded against the
 * activity tracker's current activity, not the context held here.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import app.common.util.ActivityTracker;
import app.base.adapter.BaseRecyclerAdapter;
import app.forum.core.util.AdLoader;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.List;

public class GdtBannerAdapter extends BaseRecyclerAdapter<List<ModuleItemEntity>, GdtBannerAdapter.GdtBannerViewHolder> {

    public Context context;
    public LayoutHelper helper;
    /**
     * Cleared before AdLoader.load is called, so a load that throws is not retried by a later
     * bind.
     */
    public boolean needsLoad;
    public List<ModuleItemEntity> items;
    public String placementId;

    public GdtBannerAdapter(Context context, List<ModuleItemEntity> items, String placementId) {
        this.context = context;
        helper = new SingleLayoutHelper();
        this.items = items;
        this.placementId = placementId;
        needsLoad = true;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper getHelper() {
        return helper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void bindViewHolder(GdtBannerViewHolder holder, int position, int offsetTotal) {
        if (needsLoad) {
            needsLoad = false;
            // The items, the holder's container and placementId go to AdLoader as given; this
            // adapter stores nothing that comes back from the load.
            AdLoader.load(ActivityTracker.getCurrentActivity(), items, holder.container, placementId);
        }
    }

    @Override
    public List<ModuleItemEntity> getData() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        return 5021;
    }

    /**
     * Set in the constructor and used by onCreateViewHolder to inflate the item_gdt_banner layout.
     */
    public LayoutInflater inflater;

    @Override
    public GdtBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GdtBannerViewHolder(inflater.inflate(R.layout.item_gdt_banner, parent, false));
    }

    public static class GdtBannerViewHolder extends RecyclerView.ViewHolder{
        public FrameLayout container;
        public GdtBannerViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fl_container);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
