/*
 * Shows pushed service entries as rows with a title and cover image, and a tap hands the entry's
 * direct value to DensityUtils.openDirect. setServices swaps in the caller's list and rebinds
 * everything. DividerDecoration reserves one pixel under each row and draws an inset grey line
 * there between visible rows.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.chat.service.ServicePushMixedEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.forum.core.util.ImageUtils;
import app.base.holder.BaseViewHolder;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ServicePushAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<ServicePushMixedEntity> services;

    public ServicePushAdapter(Context context) {
        services = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Looks views up through BaseViewHolder.findView on each bind, since the holder has no
        // view fields of its own.
        final ServicePushMixedEntity service = services.get(position);

        TextView title = (TextView) holder.findView(R.id.tv_title);
        SimpleDraweeView cover = (SimpleDraweeView) holder.findView(R.id.sdv_cover);

        title.setText(service.getTitle());

        ImageUtils.load(cover, service.getIcon(), 200, 200);

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DensityUtils.openDirect(context, service.getDirect(), false);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(R.layout.item_push_mixed, parent, false));
    }

    /**
     * Keeps the caller's list object, so later changes to it show up at the next notify; a null
     * list makes getItemCount throw.
     */
    public void setServices(List<ServicePushMixedEntity> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    public static class DividerDecoration extends RecyclerView.ItemDecoration {

        public Paint paint;
        public int offset;
        public int leftMargin;
        public int rightMargin;

        public DividerDecoration(Context context) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#E5E5E5"));
            // One pixel both for the space reserved under each row and the line's height.
            offset = 1;
            leftMargin = DensityUtils.dp2px(context, 20.0F);
            rightMargin = DensityUtils.dp2px(context, 95.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every row, the last included, gets this bottom gap even though no line is drawn
            // under the last one.
            outRect.bottom = offset;
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);

            // Lines are drawn under each attached child except the final one, so a single visible
            // row gets none.
            if (parent.getChildCount() > 1) {
                int right = parent.getWidth();
                // 最后一项下面不画分割线
                for (int i = 0; i < parent.getChildCount() - 1; i++) {
                    View itemView = parent.getChildAt(i);
                    int top = itemView.getBottom();
                    int bottom = top + offset;

                    // Example: if the margins resolve to 60 and 285 pixels and the list is 1080
                    // wide, the line spans x 60 to 795, just below the row's bottom.
                    canvas.drawRect(leftMargin, top, right - rightMargin, bottom, paint);
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }
    }
}
