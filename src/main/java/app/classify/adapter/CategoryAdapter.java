/*
 * Binds each CategoryEntity to a row by putting its name in the tv_type text view and picking the
 * selected or normal background from the entity's select value.
 */
package app.classify.adapter;

import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.classify.entity.CategoryEntity;

import lib.forum.base.common.adapter.BaseAdapter2;
import app.base.holder.BaseViewHolder;

import java.util.List;

public class CategoryAdapter extends BaseAdapter2<CategoryEntity> {


    public CategoryAdapter(int layoutResId, List<CategoryEntity> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CategoryEntity item) {
        TextView textView = helper.findView(R.id.tv_type);
        // Only a select value of exactly 1 gets the highlighted background; any other value,
        // including 0, gets the normal one.
        if (item.getSelect() == 1) {
            textView.setBackgroundResource(R.drawable.bg_classify_type_select);
        } else {
            textView.setBackgroundResource(R.drawable.bg_classify_type_normal);
        }
        helper.setText(R.id.tv_type, item.getName());
    }
}
