/*
 * Drives a list whose last position is a load-state footer, preceded by one row for each entry in
 * notices. The state field holds one of four codes: 1103 shows the spinner, 1104 the load-more
 * text, 1105 the no-more text and 1106 the retry text. setState stores a code and refreshes only
 * the footer position. Tapping retry posts 1103 as an empty message to the Handler passed to the
 * constructor. Only footer rows are bound, so notice rows show their layout as inflated; while
 * notices is empty the footer is the only row.
 */
package app.classify.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.chat.ClassifyNoticeEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ClassifyNoticeEntity> notices;
    public LayoutInflater inflater;
    /**
     * Starts at 1103, so a fresh footer shows the spinner.
     */
    public int state = 1103;
    /**
     * Receives message 1103 when the user taps retry.
     */
    public Handler handler;


    public ClassifyFooterAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        notices = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
    }


    /**
     * Casts without checking, so callers must pass a FooterViewHolder, which onBindViewHolder
     * ensures. Each case sets all four views, so a reused holder never keeps a view from an
     * earlier state; a code outside 1103 to 1106 changes nothing.
     */
    public final void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        switch (state) {
            //正在加载
            case 1103:
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
            //加载更多
            case 1104:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
            // no more
            case 1105:
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1106:
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.VISIBLE);
                // A new listener is set on each bind in the retry state.
                footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重试
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    public void setState(int state) {
        this.state = state;
        // The footer is always the last position, for example position 3 when there are three
        // notices, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }


    @Override
    public int getItemCount() {
        return notices.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position before the last gets the notice type 1204 and the last gets the footer
        // type 1203; with no notices, position 0 is the footer.
        if (position < getItemCount() - 1) {
            return 1204;
        }
        return 1203;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only footer holders are bound; notice holders are left as inflated.
        if (!(holder instanceof NoticeViewHolder) && holder instanceof FooterViewHolder) {
            bindFooter(holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1203 builds the footer, and any other type, including 1204, builds a notice row.
        if (viewType == 1203) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View itemLive = inflater.inflate(R.layout.item_classify_notice, parent, false);
            return new NoticeViewHolder(itemLive);
        }
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {

        public NoticeViewHolder(View itemView) {
            super(itemView);
            SimpleDraweeView headerImage = (SimpleDraweeView) itemView.findViewById(R.id.smv_header);
            TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);
            TextView contentText = (TextView) itemView.findViewById(R.id.tv_content);
            TextView timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public TextView noMoreText;
        public TextView retryText;
        public TextView loadMoreText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            LinearLayout footerContainer = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

}
