/*
 * Provides a sticky header cell holding a TabLayout with two fixed titles. The tabs stay pinned as
 * the list scrolls. The selection listener passed to the constructor is attached when each holder
 * is created, and getData exposes the title list.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;

import app.base.adapter.BaseRecyclerAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *  切换子Tab
 */
public class TabSection extends BaseRecyclerAdapter<List<String>, RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Filled with exactly two titles in the constructor. TabViewHolder reads indexes 0 and 1, so
     * the list needs at least two entries.
     */
    private List<String> titles = new ArrayList<>();
    private TabLayout.OnTabSelectedListener tabListener;


    public TabSection(Context context, TabLayout.OnTabSelectedListener tabListener) {
        this.context = context;
        this.tabListener = tabListener;

        inflater = LayoutInflater.from(context);
        titles.add("最新动态");
        titles.add("好友动态");
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1013;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(inflater.inflate(R.layout.item_info_flow_pai_tab, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int nestedPosition) {

    }

    @Override
    public LayoutHelper getHelper() {
        // StickyLayoutHelper keeps this cell pinned while the list scrolls. A new helper is
        // created on each call.
        return new StickyLayoutHelper();
    }

    @Override
    public List<String> getData() {
        return titles;
    }

    private class TabViewHolder extends RecyclerView.ViewHolder {
        private TabLayout tabLayout;

        public TabViewHolder(View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tabLayout);
            // Tabs and the listener are added here, once per holder, rather than on bind, so
            // rebinding a holder adds no duplicate tabs or listeners.
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
            tabLayout.addOnTabSelectedListener(tabListener);
        }
    }
}
