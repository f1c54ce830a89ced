/*
 * Builds its two children in code: a FrameLayout for the avatars and a white 12sp count label 4dp
 * to its right. Each setData call rebuilds the pile, with up to three circular, white-bordered
 * avatars, each shifted one step further right than the one before. It then fills the label from a
 * string resource chosen by type.
 */
package com.telrerio.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.common.CommonUserEntity;

import java.util.List;

/**
 * A pile of overlapping round avatars of the users who rewarded a video (or sent it gifts),
 * followed by how many rewards or gifts it got.
 */
public class VideoDetailPileLayout extends LinearLayout {

    public enum TYPE {
        REWARD, GIFT
    }

    private static final int MAX_AVATARS = 3;

    private final FrameLayout pile;
    private final TextView countText;

    public VideoDetailPileLayout(Context context) {
        this(context, null);
    }

    public VideoDetailPileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        pile = new FrameLayout(context);
        addView(pile, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        countText = new TextView(context);
        countText.setTextColor(Color.WHITE);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(4);
        addView(countText, lp);
    }

    /** Shows the first avatars of users and the count, worded for rewards or for gifts. */
    public void setData(TYPE type, List<CommonUserEntity> users, int count) {
        // Old avatars are dropped so that repeated calls don't stack them.
        pile.removeAllViews();
        int size = dp(20);
        // The 14dp step is smaller than the 20dp avatar, so each avatar overlaps the previous one
        // by 6dp and, being added later, draws over it; three avatars span 2 × 14 + 20 = 48dp.
        int step = dp(14);
        // A null list shows no avatars but still sets the count.
        int shown = users == null ? 0 : Math.min(MAX_AVATARS, users.size());
        for (int i = 0; i < shown; i++) {
            SimpleDraweeView avatar = new SimpleDraweeView(getContext());
            avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle().setBorder(Color.WHITE, dp(1)));
            avatar.setImageURI(users.get(i).getAvatar());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.leftMargin = i * step;
            pile.addView(avatar, lp);
        }
        // Any type other than REWARD, null included, picks the gift wording; count is the format
        // argument, not the number of avatars shown.
        countText.setText(getResources().getString(type == TYPE.REWARD ? R.string.pile_reward_count : R.string.pile_gift_count, count));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
