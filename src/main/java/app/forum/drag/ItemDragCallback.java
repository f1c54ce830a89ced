/*
 * Adapts ItemTouchHelper gestures on a RecyclerView to two listener interfaces. Moves are reported
 * through ItemMoveListener with source and target adapter positions, and swipes through its swipe
 * callback. The end of any interaction goes to the optional DragFinishListener. While an item is
 * selected it is painted light gray, and its earlier background is saved in the two backup fields
 * so clearView can restore it. Drags start only when code calls startDrag on the ItemTouchHelper,
 * because long-press dragging is turned off.
 */
package app.forum.drag;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragCallback extends ItemTouchHelper.Callback {
    /**
     * Backup of the item background taken on first selection. Only one of the two fields is ever
     * set, and neither is cleared afterwards, so every later selection restores that first backup.
     */
    private Drawable originalBackground = null;
    /**
     * -1 marks that no color has been saved.
     */
    private int originalColor = -1;
    private ItemMoveListener moveListener;
    private DragFinishListener dragFinishListener;

    public ItemDragCallback(ItemMoveListener listener) {
        this.moveListener = listener;
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public ItemDragCallback setDragFinishListener(DragFinishListener dragFinishListener) {
        this.dragFinishListener = dragFinishListener;
        return this;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the interaction ends. Opacity is reset because the swipe branch of onChildDraw
        // changes it. Then the saved background or color replaces the light gray set in
        // onSelectedChanged, and the finish listener is told last.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0f);
        if (originalBackground != null) {
            viewHolder.itemView.setBackgroundDrawable(originalBackground);
        }
        if (originalColor != -1) {
            viewHolder.itemView.setBackgroundColor(originalColor);
        }
        if (dragFinishListener != null) {
            dragFinishListener.onFinishDrag();
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions may drag, and the zero mask means no swipe directions are passed to
        // makeMovementFlags.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Worked example: on a 400-pixel-wide item with dX of -100, the alpha is 1 - 100/400 =
        // 0.75 and the view is shifted 100 pixels left. Every other state gets the default
        // drawing.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // 左右滑动(拖拽)，则item的透明度逐渐改变
            final float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // getAdapterPosition can return RecyclerView.NO_POSITION while a layout is pending, and
        // both values are passed on unchecked. Returning true tells ItemTouchHelper the move
        // happened, whatever the listener did with the data.
        final int fromPos = viewHolder.getAdapterPosition();
        final int toPos = target.getAdapterPosition();
        moveListener.onItemMoved(viewHolder, fromPos, toPos);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        final int pos = viewHolder.getAdapterPosition();
        // Only the position reaches the listener; the swipe direction is not passed on.
        moveListener.onItemSwiped(pos);
    }

    // 这里可以处理拖放选中后的一些UI变化
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 不是空闲状态说明被选中或者是正在被拖动.可以使用颜色标识出来
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // A missing background is recorded as transparent, so clearView always has something
            // to restore.
            if (originalBackground == null && originalColor == -1) {
                // 备份原来的背景
                final Drawable background = viewHolder.itemView.getBackground();
                if (background == null) {
                    originalColor = Color.TRANSPARENT;
                } else {
                    originalBackground = background;
                }
            }
            // Any non-idle state, drag or swipe, paints the item light gray. The idle call only
            // reaches super, leaving restoration to clearView.
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Called from onMove and onSwiped with adapter positions; the callback itself changes no data.
     */
    public interface ItemMoveListener {

        void onItemMoved(RecyclerView.ViewHolder dragHolder, int fromPosition, int toPosition);

        void onItemSwiped(int position);

    }


    public interface DragFinishListener {
        void onFinishDrag();
    }

}
