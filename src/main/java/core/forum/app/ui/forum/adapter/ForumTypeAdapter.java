/*
 * RecyclerView adapter that inflates item_select_type for each type and shows the type's name in
 * tv_content. A tap on a row reports its position, and the caller maps that position back to the
 * list it passed in, which the adapter keeps by reference.
 */
package core.forum.app.ui.forum.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.forum.SortTypeEntity;

import java.util.List;

import app.base.holder.BaseViewHolder;

/** The thread types of a forum to publish under: a row per type; a tap reports the row. */
public class ForumTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /** Hears the choice of a type, by its row. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    private final List<SortTypeEntity> types;
    private OnItemClickListener listener;

    public ForumTypeAdapter(Activity activity, List<SortTypeEntity> types) {
        this.activity = activity;
        this.types = types;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_content, types.get(position).getTypename());
        // A new listener is set on every bind, replacing the one a recycled holder kept from its
        // earlier row.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    // The position is read at tap time, not bind time, so a row moved since
                    // binding reports its current index. It is RecyclerView.NO_POSITION (-1) while
                    // a removed row is waiting for layout.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
}
