package app.classify.adapter;

import android.content.Context;

import com.telrerio.forum.classify.entity.ClassifyItemEntity;

/** A classify item in the style of module type 314 (see {@link ClassifyItem311Adapter}). */
public class ClassifyItem314Adapter extends ClassifyItem311Adapter {

    /**
     * Same row as 311; only view type 314 differs, keeping recycled holders apart.
     */
    public ClassifyItem314Adapter(Context context, ClassifyItemEntity entity) {
        super(context, entity, 314);
    }
}
