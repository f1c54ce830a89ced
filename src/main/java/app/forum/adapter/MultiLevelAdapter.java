/*
 * Renders one level of a tree of MultiLevelEntity items as tappable text rows, and marks rows that
 * have children with a right arrow. The adapter keeps the caller's list itself, not a copy, so
 * changes to that list appear after a notify call. A tap passes only the view and position to the
 * listener set through setListener, and that listener decides what happens next.
 */
package app.forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.forum.MultiLevelEntity;

import java.util.List;

public class MultiLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnItemClickListener listener;
    public List<MultiLevelEntity> items;
    public Context context;

    public MultiLevelAdapter(Context mContext, List<MultiLevelEntity> mItems) {
        items = mItems;
        context = mContext;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MultiLevelHolder multiLevelHolder = (MultiLevelHolder) holder;
        MultiLevelEntity item = items.get(position);
        multiLevelHolder.contentView.setText(item.getContent());
        // Null and empty child lists are treated the same. Clearing the drawables also stops a
        // recycled row from keeping an arrow it got from an earlier item.
        if (item.getChildren() == null || item.getChildren().size() == 0) {
            multiLevelHolder.contentView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_arrow_right);
            // setCompoundDrawables draws a drawable only inside its bounds, so the arrow is first
            // sized to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            multiLevelHolder.contentView.setCompoundDrawables(null, null, drawable, null);
        }
        multiLevelHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before any tap, or this throws a
                // NullPointerException; position is the value captured when the row was bound.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false);
        MultiLevelHolder holder = new MultiLevelHolder(view);

        return holder;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static class MultiLevelHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public LinearLayout selectLayout;

        public MultiLevelHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            selectLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_content);
        }
    }
}
