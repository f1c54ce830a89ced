/*
 * Shows a list of address areas, each as a row with its name, and reports the tapped area to a
 * listener. The caller fills the adapter with setItems and registers a callback with
 * setOnItemClickListener. The adapter keeps its own copy of the list, and each row's click handler
 * holds the area it was bound with.
 */
package adapter.album;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.wallet.AddressAreaEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressProvinceAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list. setItems refills it in place, so a list the caller keeps
     * changing later does not change it.
     */
    public List<AddressAreaEntity.AddressAreaData> items = new ArrayList<>();
    public LayoutInflater inflater;
    public OnItemClickListener listener;

    public AddressProvinceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns a ProvinceViewHolder, so with the shown code this
        // check always passes.
        if (holder instanceof ProvinceViewHolder) {
            final ProvinceViewHolder realHolder = (ProvinceViewHolder) holder;
            final AddressAreaEntity.AddressAreaData area = items.get(position);
            realHolder.nameView.setText(area.getName());
            // The listener is read only when the row is tapped, so a listener set after binding
            // still gets the click; binding the row again replaces this handler with one for its
            // new area.
            realHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(area);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProvinceViewHolder viewHolder = new ProvinceViewHolder(inflater.inflate(
                R.layout.item_address_province, parent, false));
        return viewHolder;
    }

    /**
     * Clears and copies the given list, then redraws every row; passing an empty list empties the
     * view.
     */
    public void setItems(List<AddressAreaEntity.AddressAreaData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(AddressAreaEntity.AddressAreaData model);
    }

    public class ProvinceViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView nameView;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
