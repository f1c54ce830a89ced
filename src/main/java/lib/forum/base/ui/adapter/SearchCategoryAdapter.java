package lib.forum.base.ui.adapter;

import com.telrerio.forum.R;
import com.telrerio.forum.classify.entity.SearchCategoriesEntity;

import java.util.List;

import app.base.holder.BaseViewHolder;
import lib.forum.base.common.adapter.BaseAdapter2;

/** The categories a classify search found: a row per category with the number of results in it. */
public class SearchCategoryAdapter extends BaseAdapter2<SearchCategoriesEntity> {

    /**
     * Clicks arrive through BaseAdapter2's listener with the index into getData(), headers not
     * counted.
     */
    public SearchCategoryAdapter(int layoutResId, List<SearchCategoriesEntity> categories) {
        super(layoutResId, categories);
    }

    @Override
    public void convert(BaseViewHolder helper, SearchCategoriesEntity category) {
        helper.setText(R.id.tv_name, category.getName());
        // The total is turned into text before setText.
        helper.setText(R.id.tv_total, String.valueOf(category.getTotal()));
    }
}
