/*
 * Builds its four children in code once, in the constructor, and afterwards only changes their
 * visibility, text and contents, so setModule can be called again for another module on the same
 * bar. The left option picks at most one left view: 100 shows the back arrow, 0 shows neither, and
 * any other value shows the avatar. refreshUserInfo depends on that choice, because it loads an
 * avatar only while the avatar view is visible. The right entrances are rebuilt on each setModule
 * call, and each one opens its link through DensityUtils.openDirect when tapped.
 */
package com.telrerio.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.skinlibrary.bean.config.Entrance;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;

import app.util.DensityUtils;
import lib.account.UserSession;

/**
 * The top bar of a tab, drawn from its module config: the bar colour; on the left a back button
 * (left option 100) or the logged-in user's avatar (any other non-zero option); a title in the
 * centre; on the right the module's entrances, each an icon (or its text) that opens its link.
 */
public class MainTabBar extends RelativeLayout {

    /**
     * The left option value that selects the back arrow; 0, or a module with no left config, hides
     * both left views.
     */
    private static final int LEFT_BACK = 100;

    private final ImageView backView;
    private final SimpleDraweeView avatarView;
    private final TextView titleView;
    private final LinearLayout rightLayout;

    public MainTabBar(Context context) {
        this(context, null);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44dp is both the square size of the back button and the bar's minimum height. On a
        // screen with density 3.0, dp(44) = (int)(132 + 0.5) = 132 px.
        int size = dp(44);
        int padding = dp(10);

        backView = new ImageView(context);
        backView.setImageResource(R.drawable.abc_ic_ab_back_material);
        // SRC_IN keeps the arrow's shape and paints it dark grey.
        backView.setColorFilter(0xFF333333, PorterDuff.Mode.SRC_IN);
        backView.setPadding(padding, padding, padding, padding);
        backView.setVisibility(GONE);
        // The back button has no alignment rule, so RelativeLayout puts it at the left edge. It is
        // only centred vertically.
        LayoutParams backParams = new LayoutParams(size, size);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        avatarView = new SimpleDraweeView(context);
        avatarView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        avatarView.setVisibility(GONE);
        LayoutParams avatarParams = new LayoutParams(dp(30), dp(30));
        avatarParams.addRule(CENTER_VERTICAL);
        // The avatar takes the same left spot as the back arrow, and setModule never shows both at
        // once.
        avatarParams.leftMargin = padding;
        addView(avatarView, avatarParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, whichever side views are visible.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);

        // Keeps the bar 44dp tall even when it has no title and no entrances.
        setMinimumHeight(size);
    }

    /**
     * The bar sets no click listener on the arrow, so the host attaches the back action through
     * this getter.
     */
    public View getBackView() {
        return backView;
    }

    /** Draws the bar from the module's colours, left option, centre title and right entrances. */
    public void setModule(Module module) {
        // Only the first colour of the array is used. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (module.getBar_color() != null && module.getBar_color().length > 0) {
            setBackgroundColor(Color.parseColor(module.getBar_color()[0]));
        }
        int leftOption = module.getLeft() == null ? 0 : module.getLeft().getLeft_option();
        backView.setVisibility(leftOption == LEFT_BACK ? VISIBLE : GONE);
        avatarView.setVisibility(leftOption != LEFT_BACK && leftOption != 0 ? VISIBLE : GONE);
        // This must run after the avatar's visibility is set, because refreshUserInfo does nothing
        // while the avatar is hidden.
        refreshUserInfo();

        if (module.getCenter() != null) {
            titleView.setText(module.getCenter().getTitle());
            // The colour is changed only when one is given, so a colour set by an earlier
            // setModule call stays.
            if (!TextUtils.isEmpty(module.getCenter().getTitle_color())) {
                titleView.setTextColor(Color.parseColor(module.getCenter().getTitle_color()));
            }
        } else {
            // With no centre config, the tab's name becomes the title.
            titleView.setText(module.getTab_name());
        }

        // Cleared first so that calling setModule again does not stack the new entrances after the
        // old ones.
        rightLayout.removeAllViews();
        if (module.getRight() != null && module.getRight().getFlat_entrances() != null) {
            for (Entrance entrance : module.getRight().getFlat_entrances()) {
                rightLayout.addView(entranceView(entrance), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(44)));
            }
        }
    }

    /** Shows the logged-in user's avatar (none when nobody is logged in) where the bar shows it. */
    public void refreshUserInfo() {
        if (avatarView.getVisibility() == VISIBLE) {
            // When nobody is logged in, null is passed instead of the stored avatar, so the last
            // user's picture is not requested again.
            avatarView.setImageURI(UserSession.getInstance().isLogin() ? UserSession.getInstance().getAvatar() : null);
        }
    }

    private View entranceView(final Entrance entrance) {
        int padding = dp(10);
        View view;
        // The icon name is looked up as a mipmap resource in the app's own package. getIdentifier
        // returns 0 for an unknown name, and a null name also gives 0. In both cases the entrance
        // falls back to its text.
        int icon = entrance.getIcon() == null ? 0
                : getResources().getIdentifier(entrance.getIcon(), "mipmap", getContext().getPackageName());
        if (icon != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(icon);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(entrance.getText());
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        // Only horizontal padding is set, because the 44dp height comes from the layout params set
        // in setModule.
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entrance is captured here, so its link is read at tap time.
                DensityUtils.openDirect(getContext(), entrance.getDirect());
            }
        });
        return view;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel. For example, 30dp at density 1.5 is 45.0 + 0.5, giving 45,
        // and 10dp at density 2.625 is 26.25 + 0.5, giving 26.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
