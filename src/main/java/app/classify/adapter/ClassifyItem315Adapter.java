package app.classify.adapter;

import android.content.Context;

import com.telrerio.forum.classify.entity.ClassifyItemEntity;

/** A classify item in the style of module type 315 (see {@link ClassifyItem311Adapter}). */
public class ClassifyItem315Adapter extends ClassifyItem311Adapter {

    /**
     * Same row as 311; only view type 315 differs, keeping recycled holders apart.
     */
    public ClassifyItem315Adapter(Context context, ClassifyItemEntity entity) {
        super(context, entity, 315);
    }
}
