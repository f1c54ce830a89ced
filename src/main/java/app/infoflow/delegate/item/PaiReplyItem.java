package app.infoflow.delegate.item;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.pai.newpai.PaiReplyEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.forum.core.ui.pai.listener.UserProfileClickListener;

/**
 * One reply of a pai post in the reply list: the replier's avatar and name, and the text (with
 * "回复 name：" in front when it answers another user). Tapping the avatar opens the replier's page.
 */
public class PaiReplyItem extends BaseRecyclerAdapter<PaiReplyEntity, BaseViewHolder> {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final PaiReplyEntity replyEntity;
    /** The number of rows of this block (1). */
    private final int itemCount;
    /** The kind of page the list is on, as the reply adapter got it. */
    private final int pageType;

    public PaiReplyItem(Context context, FragmentManager fragmentManager, PaiReplyEntity replyEntity, int itemCount, int pageType) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.replyEntity = replyEntity;
        this.itemCount = itemCount;
        this.pageType = pageType;
    }

    public PaiReplyEntity getReplyEntity() {
        return replyEntity;
    }

    @Override
    public PaiReplyEntity getData() {
        return replyEntity;
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 1019;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_reply, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        String content = replyEntity.getContent() == null ? "" : replyEntity.getContent();
        if (replyEntity.getTo_user() != null) {
            content = "回复 " + replyEntity.getTo_user().getUsername() + "：" + content;
        }
        holder.setText(R.id.tv_content, content);
        if (replyEntity.getUser() != null) {
            holder.setImage(context, R.id.sdv_avatar, replyEntity.getUser().getAvatar());
            holder.setText(R.id.tv_name, replyEntity.getUser().getUsername());
            holder.setOnClick(R.id.sdv_avatar, new UserProfileClickListener(context, replyEntity.getUser().getUid()));
        }
    }
}
