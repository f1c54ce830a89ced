package app.classify.adapter;

import android.content.Context;

import com.telrerio.forum.classify.entity.ClassifyItemEntity;

/** A classify item in the style of module type 313 (see {@link ClassifyItem311Adapter}). */
public class ClassifyItem313Adapter extends ClassifyItem311Adapter {

    /**
     * Same row as 311; only view type 313 differs, keeping recycled holders apart.
     */
    public ClassifyItem313Adapter(Context context, ClassifyItemEntity entity) {
        super(context, entity, 313);
    }
}
