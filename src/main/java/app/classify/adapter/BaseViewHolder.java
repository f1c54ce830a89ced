package app.classify.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.classify.entity.ClassifyItemEntity;

/**
 * Row of one of the user's classify items: {@link #contentView} is the tappable body, and
 * {@link #titleText} shows the item (its category and its latest log line). A title the user has
 * already opened is drawn in grey.
 */
public class BaseViewHolder extends app.base.holder.BaseViewHolder {

    public View contentView;
    public TextView titleText;

    public BaseViewHolder(View itemView) {
        super(itemView);
        contentView = itemView;
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
    }

    /**
     * Shows {@code item}; {@code opened} (or the item's own clicked flag) draws the title grey.
     * {@code itemType} is the kind of list the row is in.
     */
    public void bind(Context context, ClassifyItemEntity item, boolean opened, int itemType) {
        // The title is the category name, then the first log's pretty content. The " · " separator
        // goes in only when the name came first. So "Jobs" and "Hiring" give "Jobs · Hiring", and
        // a log alone gives "Hiring". With neither, the title is empty.
        StringBuilder title = new StringBuilder();
        if (item.getCategory() != null && item.getCategory().getName() != null) {
            title.append(item.getCategory().getName());
        }
        if (item.getNewestLogs() != null && !item.getNewestLogs().isEmpty()
                && item.getNewestLogs().get(0).getPretty_content() != null) {
            title.append(title.length() > 0 ? " · " : "").append(item.getNewestLogs().get(0).getPretty_content());
        }
        titleText.setText(title);
        // The colour is set on every bind, both ways, because a recycled row may still carry the
        // grey of an earlier item.
        boolean grey = opened || item.isClicked();
        titleText.setTextColor(ContextCompat.getColor(context, grey ? R.color.info_flow_title_clicked : R.color.info_flow_title));
    }
}
