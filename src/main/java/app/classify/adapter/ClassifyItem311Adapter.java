/*
 * Wraps one entity as a single vlayout row. Each subclass only passes its own view type through
 * the protected constructor, so every style gets a distinct view type while sharing the layout,
 * binding and click handling here. bind passes opened as false, so the grey title depends only on
 * the entity's clicked flag. The click handler sets that flag before asking for a rebind.
 */
package app.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.forum.app.classify.event.ClassifyItemEvent;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.classify.entity.ClassifyItemEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;

/**
 * One classify item in a classify list (module type 311; 312 to 316 are its other styles and
 * differ only in their view type). A tap opens the item's link, marks it opened (grey title) and
 * tells the list through a {@link ClassifyItemEvent}.
 */
public class ClassifyItem311Adapter extends BaseRecyclerAdapter<ClassifyItemEntity, BaseViewHolder> {

    protected final Context context;
    protected final ClassifyItemEntity entity;
    /**
     * The public constructor fixes this at 311, and subclasses set 312 to 316.
     */
    private final int viewType;

    public ClassifyItem311Adapter(Context context, ClassifyItemEntity entity) {
        this(context, entity, 311);
    }

    protected ClassifyItem311Adapter(Context context, ClassifyItemEntity entity, int viewType) {
        this.context = context;
        this.entity = entity;
        this.viewType = viewType;
    }

    @Override
    public ClassifyItemEntity getData() {
        return entity;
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
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify_item, parent, false));
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, final int position, int offsetTotal) {
        // opened is always false here, so the grey colour comes from entity.isClicked() alone.
        holder.bind(context, entity, false, viewType);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, entity.getDirect(), false);
                // The flag must be set before notifyItemChanged, so the rebind reads it as clicked
                // and draws the title grey. The event carries the info id so that other lists can
                // mark the same item.
                entity.setClicked(true);
                MyApplication.getBus().post(new ClassifyItemEvent(entity.getInfo_id()));
                notifyItemChanged(position);
            }
        });
    }
}
