/*
 * Callback that reports a selected position as a plain int.
 */
package app.home.listener;

public interface PositionListener {
    public void onSelected(int position);
}
