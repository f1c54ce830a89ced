package app.classify.adapter;

import android.content.Context;

import com.telrerio.forum.classify.entity.ClassifyItemEntity;

/** A classify item in the style of module type 316 (see {@link ClassifyItem311Adapter}). */
public class ClassifyItem316Adapter extends ClassifyItem311Adapter {

    /**
     * Same row as 311; only view type 316 differs, keeping recycled holders apart.
     */
    public ClassifyItem316Adapter(Context context, ClassifyItemEntity entity) {
        super(context, entity, 316);
    }
}
