/*
 * Renders one search row that shows the entity's text and opens ForumSearchActivity when tapped.
 * The constructor caches a SingleLayoutHelper and an inflater and sets itemCount to 1. The holder
 * caches the text view and the FrameLayout root that receives the click.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.ForumSearchActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowSearchEntity;

import app.base.adapter.BaseRecyclerAdapter;

public class ForumSearchAdapter extends BaseRecyclerAdapter<InfoFlowSearchEntity, ForumSearchAdapter.SearchViewHolder> {
    public InfoFlowSearchEntity entity;
    public Context context;
    public LayoutHelper layoutHelper;
    public LayoutInflater inflater;
    /**
     * Starts at 0; the constructor sets it to 1, which is what getItemCount then returns.
     */
    public int itemCount = 0;


    public ForumSearchAdapter(Context context, InfoFlowSearchEntity entity) {
        this.context = context;
        layoutHelper = new SingleLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper getHelper() {
        return layoutHelper;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_forum_search, parent, false);
        return new SearchViewHolder(view);
    }


    @Override
    public void bindViewHolder(SearchViewHolder holder, int position, int offsetTotal) {
        // With no entity, neither the text nor the click listener is set, so the row keeps
        // whatever the inflated or previously bound view held.
        if (entity == null) {
            return;
        }
        holder.textView.setText(entity.getText());

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras, so the text shown in the row is not passed to
                // ForumSearchActivity.
                Intent i = new Intent(context, ForumSearchActivity.class);
                context.startActivity(i);
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Fixed view type 131.
        return 131;
    }

    @Override
    public InfoFlowSearchEntity getData() {
        return entity;
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public FrameLayout rootLayout;

        public SearchViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.fl_root);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
