package core.forum.app.ui.forum.adapter;

import android.content.Context;

import com.telrerio.forum.entity.forum.MultiLevelEntity;

import java.util.List;

import app.forum.adapter.MultiLevelAdapter;

/**
 * The options of a single-choice field: the option rows of {@link MultiLevelAdapter}; a tap
 * reports the chosen row.
 */
public class SingleSelectAdapter extends MultiLevelAdapter {

    /** Hears the choice of an option, by its row. */
    public interface OnItemClickListener extends MultiLevelAdapter.OnItemClickListener {
    }

    /**
     * options becomes the adapter's rows; nothing is added or removed here.
     */
    public SingleSelectAdapter(Context context, List<MultiLevelEntity> options) {
        super(context, options);
    }

    /**
     * The same as setListener; the narrower type only accepts this adapter's own listener
     * interface.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        setListener(listener);
    }
}
