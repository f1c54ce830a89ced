/*
 * Rebuilds the row from scratch on every bind: it clears the row's layout, then adds one centred
 * text per item. Each text gets an equal share of the width and, when tapped, opens its item's
 * direct through DensityUtils.openDirect.
 */
package app.home.infoflow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;

import app.base.holder.BaseViewHolder;
import app.infoflow.adapter.TxtEntranceAdapter;
import app.util.DensityUtils;

/**
 * Row of the "text entrances" module: one text per entrance, side by side; tapping one opens its
 * link.
 */
public class TxtEntranceViewHolder extends BaseViewHolder {

    public TxtEntranceViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(final Context context, InfoFlowTxtEntranceEntity entity, TxtEntranceAdapter adapter) {
        LinearLayout layout = findView(R.id.ll_entrance);
        // Holders are reused, so without clearing first a recycled row would keep the previous
        // entity's texts and add the new ones after them.
        layout.removeAllViews();
        // A null entity or item list leaves the row empty.
        if (entity == null || entity.getItems() == null) {
            return;
        }
        for (final InfoFlowTxtEntranceEntity.Item item : entity.getItems()) {
            TextView text = new TextView(context);
            text.setText(item.getTitle());
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtils.openDirect(context, item.getDirect(), false);
                }
            });
            // Width 0 with weight 1 splits the width equally, so three entrances get a third each
            // whatever their text length.
            layout.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
