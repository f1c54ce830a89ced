package app.home.infoflow;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowListEntity;

import app.base.holder.BaseViewHolder;

/**
 * Row of an info-flow list entry (a thread or an advert shown as text only, with one image, with
 * three images, or as a banner). It shows the title and the tag text under it; a title the user
 * has already opened is drawn in grey. {@link #contentView} is the tappable body of the row.
 */
public class InfoFlowViewHolder extends BaseViewHolder {

    /** Hears an action taken inside a row, such as closing a banner. */
    public interface ItemActionCallback {
        void onAction(View view);
    }

    /** Hears the "block this ad" choice of an advert row, with the id of the entry. */
    public interface AdActionListener {
        void onAdAction(View view, int id);
    }

    public View contentView;

    public InfoFlowViewHolder(View itemView) {
        super(itemView);
        // By default the whole row is the tappable body.
        contentView = itemView;
    }

    /** The view {@code id} of the row, typed as the caller needs. */
    public <T extends View> T getView(int id) {
        return findView(id);
    }

    /**
     * The three image layouts share the text binding; this holder does not touch their images.
     */
    public void bindNoImage(Context context, boolean clicked, InfoFlowListEntity entity) {
        bindText(context, clicked, entity);
    }

    public void bindOneImage(Context context, boolean clicked, InfoFlowListEntity entity) {
        bindText(context, clicked, entity);
    }

    public void bindThreeImage(Context context, boolean clicked, InfoFlowListEntity entity) {
        bindText(context, clicked, entity);
    }

    /**
     * A banner entry: title and tag, plus a close button on adverts (advert_id not 0) that reports
     * to {@code callback}.
     */
    public void bindBanner(Context context, boolean clicked, InfoFlowListEntity entity, final ItemActionCallback callback) {
        bindText(context, clicked, entity);
        ImageView close = findView(R.id.imv_close);
        // advert_id 0 means not an advert. The button is hidden explicitly because a row recycled
        // from an advert would otherwise keep it.
        if (entity.getAdvert_id() != 0) {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callback must not be null for an advert row; a tap calls it.
                    callback.onAction(v);
                }
            });
        } else {
            close.setVisibility(View.GONE);
        }
    }

    /** Draws the title grey once the entry has been opened. */
    public void updateClickedState(Context context, boolean clicked) {
        TextView title = findView(R.id.tv_title);
        // Set on every bind, since a recycled row keeps the colour of its last entry.
        title.setTextColor(ContextCompat.getColor(context, clicked ? R.color.info_flow_title_clicked : R.color.info_flow_title));
    }

    private void bindText(Context context, boolean clicked, InfoFlowListEntity entity) {
        // A null title is shown as empty.
        setText(R.id.tv_title, entity.getTitle() == null ? "" : entity.getTitle());
        updateClickedState(context, clicked);
        TextView tag = findView(R.id.tv_desc_tag);
        // The tag is hidden or shown on every bind, so a recycled row does not keep the last
        // entry's tag.
        if (TextUtils.isEmpty(entity.getDesc_tag_text())) {
            tag.setVisibility(View.GONE);
        } else {
            tag.setVisibility(View.VISIBLE);
            tag.setText(entity.getDesc_tag_text());
        }
    }
}
