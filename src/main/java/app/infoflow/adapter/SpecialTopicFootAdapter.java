/*
 * Renders the footer row of a special-topic block: a fixed label inviting the user to view all of
 * the topic's content, and a root click that opens the topic's direct target with its need_login
 * value. The row uses the shared InfoFlowViewHolder, so binding reads the label view through
 * holder.findView instead of a holder field.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowSpecialEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.home.infoflow.InfoFlowViewHolder;
import app.util.DensityUtils;

public class SpecialTopicFootAdapter extends BaseRecyclerAdapter<InfoFlowSpecialEntity, BaseViewHolder> {

    public Context context;
    public InfoFlowSpecialEntity entity;
    public SpecialTopicFootAdapter(Context context, InfoFlowSpecialEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper getHelper() {
        // Returns a new SingleLayoutHelper on every call.
        return new SingleLayoutHelper();
    }

    /**
     * Declared to return InfoFlowViewHolder, a narrower type than the adapter's BaseViewHolder
     * type parameter.
     */
    @Override
    public InfoFlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_special_foot, parent,false);
        return new InfoFlowViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, final int position, int offsetTotal) {

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, entity.getDirect(), entity.getNeed_login());
            }
        });
        final TextView textView = (TextView) holder.findView(R.id.tv_subject);
        // The label is a fixed string; the entity supplies only the click target.
        String text = "查看专题全部内容";
        textView.setText(text);
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type 1008.
        return 1008;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public InfoFlowSpecialEntity getData() {
        return entity;
    }
}
