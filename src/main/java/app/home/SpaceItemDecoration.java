/*
 * Gives each row a bottom offset of 10dp, converted to pixels once in the constructor, except the
 * adapter's last row.
 */
package app.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util.DensityUtils;

/** A 10dp gap under every row of a list but the last. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(Context context) {
        space = DensityUtils.dp2px(context, 10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last row gets no gap. A view without an adapter position (-1) is below the limit, so
        // it does get one.
        if (parent.getAdapter() != null && position < parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
