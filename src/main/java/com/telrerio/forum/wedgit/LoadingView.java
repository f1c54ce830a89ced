package com.telrerio.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrerio.forum.R;

/**
 * Covers a screen's content while it loads, and shows the failed and empty states in its place.
 * A tap on the failed state runs the failed listener (retry), a tap on the empty state the empty
 * listener. It starts hidden; {@link #dismissLoadingView()} hides it again and shows the content.
 * The boolean of the show methods makes the background transparent, so the content stays visible.
 */
public class LoadingView extends FrameLayout {

    /** The failed code that means the user has to log in first. */
    public static final int CODE_NEED_LOGIN = 1122;

    /**
     * The state only matters while the view is visible; isLoading and isError also check
     * visibility, so a hidden view is neither loading nor failed.
     */
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_EMPTY = 3;

    private int state = STATE_HIDDEN;
    private ProgressBar progressBar;
    private ImageView stateImage;
    private TextView stateText;
    private View.OnClickListener onFailedClickListener;
    private View.OnClickListener onEmptyClickListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout's views to this frame, so the lookups below find them as children.
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        stateImage = (ImageView) findViewById(R.id.loading_state_image);
        stateText = (TextView) findViewById(R.id.loading_state_text);
        // Clickable, so touches never reach the content below while it is shown.
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while loading do nothing, as do taps on a state with no listener set;
                // clickability still swallows them.
                if (state == STATE_FAILED && onFailedClickListener != null) {
                    onFailedClickListener.onClick(v);
                } else if (state == STATE_EMPTY && onEmptyClickListener != null) {
                    onEmptyClickListener.onClick(v);
                }
            }
        });
        setVisibility(GONE);
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean transparent) {
        show(STATE_LOADING, transparent, null, getResources().getString(R.string.loading_view_loading));
    }

    public void showFailed(int code) {
        showFailed(false, code);
    }

    public void showFailed(boolean transparent, int code) {
        // Any code other than CODE_NEED_LOGIN is formatted into the generic failed text, so the
        // user sees the number.
        String text = code == CODE_NEED_LOGIN
                ? getResources().getString(R.string.loading_view_need_login)
                : getResources().getString(R.string.loading_view_failed, code);
        show(STATE_FAILED, transparent, null, text);
    }

    public void showEmpty() {
        showEmpty(false);
    }

    public void showEmpty(boolean transparent) {
        showEmpty(null, getResources().getString(R.string.loading_view_empty), transparent);
    }

    public void showEmpty(String text, boolean transparent) {
        showEmpty(null, text, transparent);
    }

    public void showEmpty(Drawable image, String text, boolean transparent) {
        show(STATE_EMPTY, transparent, image, text);
    }

    /**
     * Shows the empty state below the top {@code topMargin} pixels of the parent, so a bar above
     * (e.g. a search box) stays usable.
     */
    public void showEmpty(int imageRes, String text, int topMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Under a parent without margin params the margin is skipped and the empty state still
        // shows. The margin stays on the params for later show calls.
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).topMargin = topMargin;
            setLayoutParams(params);
        }
        showEmpty(getResources().getDrawable(imageRes), text, false);
    }

    public void dismissLoadingView() {
        state = STATE_HIDDEN;
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isLoading() {
        return isShowing() && state == STATE_LOADING;
    }

    public boolean isError() {
        return isShowing() && state == STATE_FAILED;
    }

    public void setOnFailedClickListener(View.OnClickListener listener) {
        onFailedClickListener = listener;
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        onEmptyClickListener = listener;
    }

    private void show(int newState, boolean transparent, Drawable image, String text) {
        state = newState;
        // White hides the content below; transparent leaves it visible behind the state.
        setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        progressBar.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        // A null image clears the one from an earlier show; only the empty state ever passes an
        // image.
        stateImage.setImageDrawable(image);
        stateImage.setVisibility(image != null ? VISIBLE : GONE);
        stateText.setText(text);
        setVisibility(VISIBLE);
        // Moves this view last among its siblings, so it draws over content added after it.
        bringToFront();
    }
}
