/*
 * Shows keyword search history in a RecyclerView, with one trailing footer row that clears it.
 * setHistoryItems fills the adapter's own list. getItemCount and getItemViewType map each position
 * to either an item row or the final footer, and onCreateViewHolder and onBindViewHolder build and
 * wire the matching holder. Tapping a keyword hands it to the OnKeywordClickListener. Tapping the
 * footer opens a confirm dialog whose confirm action erases the stored history for categoryId and
 * empties the list.
 */
package app.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.wangjing.dbhelper.model.ClassifySearchHistoryEntity;

import app.home.ConfirmDialog;
import app.data.ChatCleanup;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. onCreateViewHolder tests only TYPE_FOOTER, so any other type gets an item
     * row.
     */
    private final static int TYPE_ITEM = 1204;

    private final static int TYPE_FOOTER = 1203;

    private Context context;

    private LayoutInflater inflater;

    private List<ClassifySearchHistoryEntity> historyItems;

    private OnKeywordClickListener listener;

    private ConfirmDialog confirmDialog;

    /**
     * Category whose stored history the confirm action clears.
     */
    private int categoryId;

    public SearchHistoryAdapter(Context context, int categoryId, OnKeywordClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.historyItems = new ArrayList<>();
        this.categoryId = categoryId;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list; null
     * leaves the list empty. Then redraws every row.
     */
    public void setHistoryItems(List<ClassifySearchHistoryEntity> historyItems) {
        this.historyItems.clear();
        if (historyItems != null) {
            this.historyItems.addAll(historyItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // one extra row for the clear-history footer
        if (historyItems.size() > 0) {
            return historyItems.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 3 entries the count is 4, so positions 0 to 2 are
        // items and position 3 is the footer.
        if (position < getItemCount() - 1) {
            return TYPE_ITEM;
        } else {
            return TYPE_FOOTER;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.contentView.setText(historyItems.get(position).getKeyword());
            itemViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reads the holder's position at click time, so the keyword matches the
                        // row even if rows have moved since it was bound.
                        listener.onKeywordClick(historyItems.get(holder.getAdapterPosition()).getKeyword());
                    }
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showClearDialog();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return new ItemViewHolder(inflater.inflate(R.layout.item_classify_search_history, viewGroup, false));
        } else {
            return new FooterViewHolder(inflater.inflate(R.layout.item_classify_search_history_footer, viewGroup, false));
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView contentView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView clearView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            clearView = itemView.findViewById(R.id.tv_clean);
        }
    }

    public interface OnKeywordClickListener {
        void onKeywordClick(String keyword);
    }

    /**
     * The dialog is built once and then reused. Both button listeners are set again on every call,
     * replacing the ones from the previous call.
     */
    private void showClearDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
        }
        confirmDialog.showInfo("清空历史记录", "确定", "取消");
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // Clears both the stored history and the in-memory list. With zero entries
                // getItemCount returns 0, so the footer row disappears as well.
                ChatCleanup.clearChatHistory(categoryId);
                historyItems.clear();
                notifyDataSetChanged();
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
    }

}
