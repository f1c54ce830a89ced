/*
 * Runs when the like-button animation ends, and only then applies the like toggle. It flips the
 * video's like count, is_liked flag and heart icon. It then asks the adapter to send the request.
 * The count text from before the change is captured first and passed along, so the adapter can
 * roll back if the server refuses.
 */
package app.forum.adapter2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.content.ContextCompat;

import com.telrerio.forum.R;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import app.forum.core.util.DrawableUtil;

public class LikeAnimatorListener extends AnimatorListenerAdapter {
    public final LikeClickListener clickListener;
    public final int isLiked;

    public LikeAnimatorListener(LikeClickListener clickListener, int isLiked) {
        this.clickListener = clickListener;
        this.isLiked = isLiked;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Taken before the count changes; sendLikeRequest uses it as the value to restore on
        // rejection.
        String text = clickListener.entity.getLike_num() + "";
        //点赞功能
        try {
            if (!(clickListener.entity.getLike_num() + "").contains("w")) {
                int num = clickListener.entity.getLike_num();
                // isLiked is the state at tap time: 1 means the video was liked, so the count
                // drops by one; 0 means it rises by one.
                if (isLiked == 1) {
                    num--;
                } else if (isLiked == 0) {
                    num++;
                }
                clickListener.entity.setLike_num(num);
                clickListener.likeNumView.setText(num + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A liked video reverts to the plain heart and is_liked 0; an unliked one gets the heart
        // tinted with the theme's main color and is_liked 1.
        if (isLiked == 1) {
            clickListener.likeIcon.setImageResource(R.mipmap.icon_short_video_list_like);
            clickListener.entity.setIs_liked(0);
        } else if (isLiked == 0) {
            clickListener.likeIcon.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(clickListener.adapter.context, R.mipmap.icon_short_video_list_like), ConfigHelper.getColorMainInt(clickListener.adapter.context)));
            clickListener.entity.setIs_liked(1);
        }
        // The request goes out even if the count update above threw, since the exception is
        // caught.
        clickListener.adapter.sendLikeRequest(clickListener.entity.getId(),
                clickListener.layout, clickListener.likeNumView, text, clickListener.position);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }


}
