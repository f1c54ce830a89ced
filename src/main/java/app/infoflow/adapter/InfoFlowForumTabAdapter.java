/*
 * Shows a single sticky row holding a tab bar built from a list of forum tabs. The list is kept as
 * given, and the tab bar is filled once, when ForumTabViewHolder is constructed. Each entry
 * becomes a ForumTabItem titled by its tab info, and the whole set plus the select listener are
 * handed to CommonTabLayout. bindViewHolder does nothing, so the row shows whatever the list held
 * when the holder was created.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.forum.ForumTabEntity;
import com.telrerio.forum.wedgit.CommonTabLayout;

import app.base.adapter.BaseRecyclerAdapter;
import app.home.tab.CustomTabEntity;
import app.forum.core.widget.tab.TabSelectListener;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowForumTabAdapter extends BaseRecyclerAdapter<List<ForumTabEntity>, RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Handed straight to the tab layout through setOnTabSelectListener when the holder is built.
     */
    private TabSelectListener tabListener;
    /**
     * May be null; the holder then leaves the tab bar without data and without a listener.
     */
    private List<ForumTabEntity> tabs;

    public InfoFlowForumTabAdapter(Context context, TabSelectListener tabListener,
                                   List<ForumTabEntity> data) {
        this.context = context;
        this.tabListener = tabListener;
        inflater = LayoutInflater.from(this.context);
        this.tabs = data;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public LayoutHelper getHelper() {
        // Uses a StickyLayoutHelper rather than the single-item helper used by the other cards.
        return new StickyLayoutHelper();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {

    }

    @Override
    public List<ForumTabEntity> getData() {
        return tabs;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type for this card, distinct from the other fixed types used by adapters in this
        // package (132, 133, 209).
        return 1013;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ForumTabViewHolder(inflater.inflate(R.layout.item_info_flow_forum_tab, parent, false));
    }

    /**
     * An inner, non-static class, so the constructor can read the adapter's tabs and tabListener
     * directly.
     */
    public class ForumTabViewHolder extends RecyclerView.ViewHolder {

        private CommonTabLayout tabLayout;

        public ForumTabViewHolder(View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tabLayout);
            if (tabs != null) {
                ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
                for (ForumTabEntity forumTabEntity : tabs) {
                    // Titles come from getTab_info; both icon ids are passed as 0.
                    customTabEntities.add(new ForumTabItem(forumTabEntity.getTab_info(),
                            0, 0));
                }
                tabLayout.setTabData(customTabEntities);
                tabLayout.setOnTabSelectListener(tabListener);
            }
        }
    }

    /**
     * Adapts a title and two icon ids to the CustomTabEntity interface that
     * CommonTabLayout.setTabData takes.
     */
    public class ForumTabItem implements CustomTabEntity {

        private String title;
        private int selectedIcon, unselectedIcon;

        public ForumTabItem(String title, int selectedIcon, int unselectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }
}
