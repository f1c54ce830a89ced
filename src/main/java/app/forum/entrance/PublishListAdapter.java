/*
 * Shows publishing entry points inside PublishListDialog as icon-and-title tiles, with press
 * feedback handled by hand. Each holder's touch listener grows the tile with a shared scale
 * animation on press. It stops the animation when the finger drifts outside the icon-to-title
 * area. On release, unless the press was cancelled, it dismisses the dialog and opens the entry's
 * direct target. The cancel flag lives on each EntranceEntity, so it persists across the touch
 * events of one gesture.
 */
package app.forum.entrance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.EntranceEntity;
import com.telrerio.forum.wedgit.dialog.PublishListDialog;
import com.qianfanyun.skinlibrary.resource.ResourcesHelper;

import app.util.DensityUtils;

import java.util.List;

public class PublishListAdapter extends RecyclerView.Adapter<PublishListAdapter.PublishItemHolder>{
    private List<EntranceEntity> entities;
    private Context context;
    /**
     * One Animation instance serves every tile; fillAfter keeps the scaled-up state until
     * clearAnimation is called.
     */
    private Animation scaleAnimation;
    private PublishListDialog dialog;

    public PublishListAdapter(List<EntranceEntity> entities, Context context, PublishListDialog dialog) {
        this.entities = entities;
        this.context = context;
        this.dialog = dialog;
        scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_big_slow);
        scaleAnimation.setFillAfter(true);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onBindViewHolder(PublishItemHolder holder, int position) {
        holder.title.setText(entities.get(position).getEntrance().getText());
        // The icon is looked up as a mipmap resource by its entry name, not loaded from a URL.
        Drawable icon = ResourcesHelper.getMipmapDrawableByEntryName(context,
                entities.get(position).getEntrance().getIcon());
        holder.icon.setImageDrawable(icon);
    }

    @Override
    public PublishItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_publish_list_rc_item, parent, false);
        return new PublishItemHolder(view);
    }

    public class PublishItemHolder extends RecyclerView.ViewHolder implements View.OnTouchListener{
        ImageView icon;
        TextView title;

        public PublishItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.tv);
            // Touch handling replaces click handling for the whole tile.
            itemView.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getPosition picks the entity for the tile under the finger.
            EntranceEntity entranceBean = entities.get(getPosition());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A new press always starts uncancelled, resetting any flag left by an earlier
                    // gesture.
                    v.startAnimation(scaleAnimation);
                    entranceBean.setCancel(false);
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    // The hit area spans the icon's left to right edges and runs from the icon's
                    // top down to the title's bottom. Example: with icon left 20, right 120, top
                    // 10 and title bottom 200, a move to x 150 falls outside, sets cancel and
                    // stops the animation. Moving back to x 60, y 50 restarts it.
                    if (event.getX() >= icon.getLeft() &&
                            event.getX() <= icon.getRight() &&
                            event.getY() >= icon.getTop() &&
                            event.getY() <= title.getBottom()) {
                        // The flag check restarts or stops the animation only when the boundary is
                        // crossed, not on every move event.
                        if (entranceBean.isCancel()) {
                            entranceBean.setCancel(false);
                            v.startAnimation(scaleAnimation);
                        }
                    } else {
                        if (!entranceBean.isCancel()) {
                            entranceBean.setCancel(true);
                            v.clearAnimation();
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    v.clearAnimation();
                    // The dialog is dismissed before the target opens.
                    if(!entranceBean.isCancel()) {
                        dialog.dismiss();
                        DensityUtils.openDirect(context, entranceBean.getEntrance().getDirect(), true);
                    }
                }
                break;
                // A cancelled gesture stops the animation but leaves the flag as it was; the next
                // ACTION_DOWN clears it.
                case MotionEvent.ACTION_CANCEL: {
                    v.clearAnimation();
                }
                break;
            }
            // Consuming every event keeps the later MOVE and UP events of the gesture coming to
            // this listener.
            return true;
        }
    }
}
