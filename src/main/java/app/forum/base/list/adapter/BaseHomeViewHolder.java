package app.forum.base.list.adapter;

/**
 * Base of the home list's row holders (HomeAdapter$...ViewHolder): the subclasses add the views
 * of their row, which their ViewBindings fill from the row's view.
 */
public class BaseHomeViewHolder {
}
