/*
 * Shows the whole category list as one vlayout row, placed by a SingleLayoutHelper. That row's
 * view is a sideways RecyclerView built in code, and each bind gives it a new CategoryAdapter over
 * the current list. setCategories swaps the list and redraws, and getItemCount turns the row on
 * only while the list has entries. A chip tap carries the chip's index back into the list the chip
 * adapter was built from.
 */
package app.classify.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.classify.entity.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import lib.forum.base.common.adapter.BaseAdapter2;

/**
 * The row of category chips of the classified home: the server's categories in a
 * {@link CategoryAdapter} that scrolls sideways, the chosen one (select 1) marked. A tap hands the
 * chip's category to the listener. No row while there are no categories.
 */
public class ClassifyCategoriesAdapter extends BaseRecyclerAdapter<List<CategoryEntity>, BaseViewHolder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryEntity category);
    }

    /**
     * Kept for building the chip strip in onCreateViewHolder.
     */
    public Context context;
    public List<CategoryEntity> categories = new ArrayList<>();
    public OnCategoryClickListener listener;

    public ClassifyCategoriesAdapter(Context context, OnCategoryClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Shows these categories (none for null). */
    public void setCategories(List<CategoryEntity> categories) {
        // Null becomes an empty list, so getItemCount and bindViewHolder never see null. A
        // non-null list is kept by reference.
        this.categories = categories == null ? new ArrayList<CategoryEntity>() : categories;
        notifyDataSetChanged();
    }

    @Override
    public List<CategoryEntity> getData() {
        return categories;
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Example: 5 categories give 1 row holding all five chips, and 0 categories give 0 rows,
        // so the section disappears.
        return categories.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The adapter has a single row kind, so every position reports this one view type.
        return 1025;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The strip is built in code rather than inflated. Its width fills the row and its height
        // wraps the chips.
        RecyclerView chips = new RecyclerView(context);
        chips.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        chips.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(chips);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        // The final local pins the list this chip adapter was built on, so a tap indexes that same
        // list even if setCategories swaps the field later.
        final List<CategoryEntity> shown = categories;
        CategoryAdapter chipAdapter = new CategoryAdapter(R.layout.item_classify_category, shown);
        chipAdapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // With a null listener from the constructor, taps do nothing.
                if (listener != null) {
                    listener.onCategoryClick(shown.get(index));
                }
            }
        });
        ((RecyclerView) holder.getRootView()).setAdapter(chipAdapter);
    }
}
