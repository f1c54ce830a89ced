package app.forum.core.ui.pai.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.SimpleReplyEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import app.base.holder.BaseViewHolder;
import app.forum.core.api.DataLoader2;
import app.forum.core.callback.JsonCallback;
import app.util.ChatNavigator;
import app.util.DensityUtils;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The like button of a pai post. A logged-out user is sent to log in. Otherwise the like is
 * flipped at once (flag, count, icon) and sent to the server; if the server refuses it or cannot be
 * reached, the flip is undone.
 */
public class LikeClickListener implements View.OnClickListener {

    /** The liked-item type of a pai post in side/like. */
    private static final int TYPE_PAI = 1;

    private final Context context;
    private final InfoFlowPaiEntity entity;
    private final RecyclerView.Adapter adapter;
    private final BaseViewHolder holder;

    public LikeClickListener(Context context, InfoFlowPaiEntity entity, RecyclerView.Adapter adapter, BaseViewHolder holder) {
        this.context = context;
        this.entity = entity;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A logged-out tap always goes to login, even a fast repeat, and changes nothing.
        if (!UserSession.getInstance().isLogin()) {
            ChatNavigator.toLogin(context);
            return;
        }
        // A tap too soon after the last is dropped before anything is flipped or sent.
        if (DensityUtils.isFastClick()) {
            return;
        }
        // The state before the tap is what the request is sent and what an undo restores.
        final boolean wasLiked = entity.getIs_liked() == 1;
        flip(!wasLiked);
        new DataLoader2<SimpleReplyEntity>().requestLike("" + entity.getId(), wasLiked, TYPE_PAI, new JsonCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                // Any non-zero ret counts as a refusal and restores the earlier state.
                if (response.getRet() != 0) {
                    flip(wasLiked);
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                flip(wasLiked);
            }
        });
    }

    /**
     * Sets the flag and moves the count one step, never below 0, then redraws the icon and the
     * likers of this holder.
     */
    private void flip(boolean liked) {
        entity.setIs_liked(liked ? 1 : 0);
        entity.setLike_num(Math.max(0, entity.getLike_num() + (liked ? 1 : -1)));
        holder.setChecked(context, R.id.img_zan, entity.getIs_liked());
        holder.bindLikes(context, entity.getLike_num(), entity.getId(), entity.getLikes());
    }
}
