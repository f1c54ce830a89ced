package app.base.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.common.CommonAttachEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.wangjing.expandablelayout.ExpandableTextview;

import java.util.List;

/**
 * A row holder that finds its views by id (once, then from a cache) and sets them with short
 * helpers. It also binds the list footer row (layout {@code item_footer}) to a footer state, and
 * the parts of a pai (moment) row: likes, replies, text, images, video cover and user tags.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** Footer states: loading, loading the next page, no more, failed (tap to retry), login, empty, load all. */
    public static final int FOOTER_LOADING = 1103;
    /**
     * These values are only compared with each other. FOOTER_LOADING is also the message bind
     * sends to its handler.
     */
    public static final int FOOTER_LOADING_MORE = 1104;
    public static final int FOOTER_NO_MORE = 1105;
    public static final int FOOTER_FAILED = 1106;
    public static final int FOOTER_LOGIN = 1107;
    public static final int FOOTER_EMPTY = 1108;
    public static final int FOOTER_LOAD_ALL = 1109;

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's own view. */
    public View getRootView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // A view is looked up once per id and then served from the cache. An id the row lacks
        // caches null and is looked up again on each call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        TextView view = findView(id);
        view.setText(text);
    }

    public void setVisible(int id, boolean visible) {
        // Hiding keeps the view's space, unlike setGone.
        findView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setGone(int id) {
        findView(id).setVisibility(View.GONE);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }

    public void setOnLongClickListener(int id, View.OnLongClickListener listener) {
        findView(id).setOnLongClickListener(listener);
    }

    /** Loads the image at {@code url} into the SimpleDraweeView {@code id}. */
    public void setImage(Context context, int id, String url) {
        SimpleDraweeView view = findView(id);
        view.setImageURI(url);
    }

    public void setImageResource(int id, int resId) {
        ImageView view = findView(id);
        view.setImageResource(resId);
    }

    public void setImageDrawable(int id, Drawable drawable) {
        ImageView view = findView(id);
        view.setImageDrawable(drawable);
    }

    /**
     * Binds the footer row to {@code footerState}: a spinner while loading, "no more", "load
     * all", or a retry text that sends message {@link #FOOTER_LOADING} to {@code handler} when
     * tapped (the owner then loads the page again). Other states hide the footer's content.
     */
    public void bind(int footerState, final Handler handler) {
        // Every footer part is hidden first, so a recycled footer shows nothing left over from its
        // previous state.
        setGone(R.id.pro_footer);
        setGone(R.id.tv_footer_loadmore);
        setGone(R.id.tv_footer_nomore);
        setGone(R.id.tv_footer_again);
        setGone(R.id.tv_footer_load_all);
        switch (footerState) {
            case FOOTER_LOADING:
            case FOOTER_LOADING_MORE:
                setVisible(R.id.pro_footer, true);
                setVisible(R.id.tv_footer_loadmore, true);
                break;
            case FOOTER_NO_MORE:
                setVisible(R.id.tv_footer_nomore, true);
                break;
            case FOOTER_FAILED:
                setVisible(R.id.tv_footer_again, true);
                // Each bind replaces the listener, so a tap always uses the handler passed last.
                setOnClick(R.id.tv_footer_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler must not be null when the state is FOOTER_FAILED; the owner
                        // reacts to message FOOTER_LOADING by loading again.
                        handler.sendEmptyMessage(FOOTER_LOADING);
                    }
                });
                break;
            case FOOTER_LOAD_ALL:
                setVisible(R.id.tv_footer_load_all, true);
                break;
            // FOOTER_LOGIN, FOOTER_EMPTY and unknown states leave the footer blank.
            default:
                break;
        }
    }

    /** Marks the like icon {@code id} as liked when {@code isLiked} is 1. */
    public void setChecked(Context context, int id, int isLiked) {
        // Any value other than 1, including 0 and negatives, shows the icon as not liked.
        findView(id).setSelected(isLiked == 1);
    }

    /** Shows the like count of the post {@code postId} (its likers are {@code likes}). */
    public void bindLikes(Context context, int likeNum, int postId, List<?> likes) {
        // A count of zero or less shows no text.
        setText(R.id.tv_like_num, likeNum > 0 ? String.valueOf(likeNum) : "");
    }

    /** Shows the reply count on the comment button. */
    public void bindReplies(Context context, int replyNum, InfoFlowPaiEntity entity, FragmentManager fragmentManager, RecyclerView.Adapter adapter) {
        // With no replies the button shows the "reply" label in place of a number.
        setText(R.id.tv_pinglun, replyNum > 0 ? String.valueOf(replyNum) : context.getString(R.string.pai_reply));
    }

    /**
     * Shows the post text in the ExpandableTextview {@code expandViewId} (its text view is
     * {@code textViewId}); {@code collapsedStates} keeps each row's collapsed state by position.
     */
    public void bindContent(Context context, SparseBooleanArray collapsedStates, int position, int expandViewId, int textViewId,
                            String content, List<?> tags, int userId, int moduleFrom) {
        ExpandableTextview view = findView(expandViewId);
        // A null text is shown as empty. The collapsed state is kept per list position, so it
        // survives recycling.
        view.setText(content == null ? "" : content, collapsedStates, position);
    }

    /** Shows the poster's level name and group name, the group name in its colour. */
    public void setUserTags(int gender, int level, String levelName, int isJoinMeet, String groupName, String groupColor) {
        TextView view = findView(R.id.tv_user_tags);
        // Example: level name "Lv3" and group "Admin" give "Lv3 Admin". Without a level name the
        // text is just "Admin", with no leading space.
        StringBuilder text = new StringBuilder(levelName == null ? "" : levelName);
        if (!TextUtils.isEmpty(groupName)) {
            text.append(text.length() > 0 ? " " : "").append(groupName);
        }
        view.setText(text);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // "#FF00".
        if (!TextUtils.isEmpty(groupColor)) {
            view.setTextColor(Color.parseColor(groupColor));
        }
    }

    /** Fills the image container {@code layoutId} with the post's pictures. */
    public void bindImages(int position, int layoutId, InfoFlowPaiEntity entity) {
        ViewGroup layout = findView(layoutId);
        // Cleared first, so a recycled row drops its previous pictures. Null attaches leave the
        // container empty.
        layout.removeAllViews();
        if (entity.getAttaches() == null) {
            return;
        }
        for (CommonAttachEntity attach : entity.getAttaches()) {
            // Example: an attach of 1200×800 gets ratio 1.5, so at 300 px wide it is 200 px tall.
            SimpleDraweeView image = new SimpleDraweeView(layout.getContext());
            // as wide as the layout gives, as tall as the photo's ratio (square where the attach has no size)
            image.setAspectRatio(attach.getWidth() > 0 && attach.getHeight() > 0 ? attach.getWidth() / (float) attach.getHeight() : 1f);
            image.setImageURI(attach.getUrl());
            layout.addView(image);
        }
    }

    /** The image grid {@code layoutId} of the post, for the adapter to keep track of. */
    public <T extends View> T bindNineGridView(int layoutId, InfoFlowPaiEntity entity) {
        return findView(layoutId);
    }

    /** Shows the video's cover in its box, sized to the cover's aspect ratio. */
    public void bindVideo(Context context, String direct, String videoUrl, String coverUrl, int width, int height) {
        SimpleDraweeView cover = findView(R.id.sdv_video);
        // Without a size the cover keeps whatever aspect ratio the view already had.
        if (width > 0 && height > 0) {
            cover.setAspectRatio(width / (float) height);
        }
        cover.setImageURI(coverUrl);
    }
}
