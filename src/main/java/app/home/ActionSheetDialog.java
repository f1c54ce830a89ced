package app.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;
import ui.dialog.BaseDialog;

/**
 * A bottom sheet of choices: an optional title, one row per item and a "取消" row. A tap on an item
 * reports its index to the {@link ActionSheetListener}; the listener dismisses the sheet when it
 * is done. "取消" only dismisses it.
 */
public class ActionSheetDialog extends BaseDialog {

    /** Hears the choice of an item, by its index in the list. */
    public interface ActionSheetListener {
        /**
         * position indexes the items last passed to setItems or update.
         */
        void onItemClick(int position);
    }

    private final LinearLayout itemsLayout;
    private final TextView titleView;
    private final List<String> items = new ArrayList<>();
    private ActionSheetListener listener;

    public ActionSheetDialog(Context context, List<String> items) {
        this(context, items, null);
    }

    public ActionSheetDialog(Context context, List<String> items, String title) {
        super(context, 0);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The title row is always built and only hidden, so update can show or hide it later.
        titleView = createRow(context, Color.GRAY);
        root.addView(titleView);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout);
        TextView cancel = createRow(context, Color.BLACK);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        // Runs last, after itemsLayout exists, because setItems adds its rows there.
        update(items, title);
    }

    /** Shows {@code items} as the choices. */
    public void setItems(List<String> items) {
        // The rows come from this copy, so later changes to the caller's list do not show. Null
        // gives no rows.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // Old rows go first, so repeated calls replace the choices instead of adding to them.
        itemsLayout.removeAllViews();
        for (int i = 0; i < this.items.size(); i++) {
            final int position = i;
            TextView row = createRow(getContext(), Color.BLACK);
            row.setText(this.items.get(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set after the items. With
                    // none set, a tap leaves the sheet open.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            itemsLayout.addView(row);
        }
    }

    /** Shows {@code items} under the title {@code title} (none when empty). */
    public void update(List<String> items, String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        setItems(items);
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    private static TextView createRow(Context context, int textColor) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(textColor);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Full-width 50dp rows; the same size for the title, items and "取消".
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 50)));
        return row;
    }
}
