/*
 * Handles a tap on a video card's like area. A logged-out user is sent to the login screen and the
 * area is made clickable again. A logged-in user gets the like animation, and its
 * LikeAnimatorListener toggles the state and sends the request when the animation ends. The area
 * is made unclickable at the start of a tap; on the logged-in path, ShortVideoAdapter's request
 * callback makes it clickable again.
 */
package app.forum.adapter2;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.entity.infoflowmodule.ShortVideoEntity;

import lib.account.UserSession;
import app.util.DensityUtils;

public class LikeClickListener implements View.OnClickListener {

    public final ShortVideoAdapter adapter;

    public final LinearLayout layout;
    public final ShortVideoEntity entity;
    public final ImageView likeIcon;
    public final TextView likeNumView;
    /**
     * Adapter position at bind time, passed through to sendLikeRequest.
     */
    public final int position;

    public LikeClickListener(ShortVideoAdapter adapter, LinearLayout layout, ShortVideoEntity videoEntity, ImageView likeIcon, TextView likeNumView, int position) {
        this.adapter = adapter;
        this.layout = layout;
        this.entity = videoEntity;
        this.likeIcon = likeIcon;
        this.likeNumView = likeNumView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Blocks further taps until the login path or the like request's onAfter restores
        // clickability.
        layout.setClickable(false);
        if (UserSession.getInstance().isLogin()) {
            if (DensityUtils.isFastClick()) {
                return;
            }
            layout.setEnabled(false);
            // Captured before the animation so the end listener toggles from the state at tap
            // time, not from any later change.
            final int isLiked = entity.getIs_liked();

            AnimatorSet  animatorSet= (AnimatorSet) AnimatorInflater.loadAnimator(adapter.context,R.animator.btn_like_click);
            animatorSet.setTarget(likeIcon);
            animatorSet.start();
            animatorSet.addListener(new LikeAnimatorListener(this, isLiked));
            layout.setEnabled(true);
        } else {
            adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
            layout.setClickable(true);
        }
    }
}
