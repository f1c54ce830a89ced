package app.infoflow.delegate.item;

import android.content.Context;

import com.telrerio.forum.entity.QfAdEntity;

import app.infoflow.adapter.AdAdapter;

/**
 * An advert card inside a list (module type 502): the info flow's {@link AdAdapter}, placed by the
 * advert's own position.
 */
public class AdItem extends AdAdapter {

    public AdItem(Context context, QfAdEntity entity) {
        // The card's place in the list is the advert's own position, not one the caller chooses.
        super(context, entity, entity.getPosition());
    }
}
