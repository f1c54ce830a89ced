package app.infoflow.delegate.item;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.pai.newpai.PaiReplyEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.event.reply.ReplyDeletedEvent;
import app.forum.core.api.DataLoader2;
import app.forum.core.callback.JsonCallback;
import app.forum.core.ui.pai.listener.UserProfileClickListener;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * One reply of a pai post in the reply list: the replier's avatar and name, and the text (with
 * "回复 name：" in front when it answers another user). Tapping the avatar opens the replier's page.
 * A long press on the user's own reply offers to delete it: the server deletes it, then a
 * {@link ReplyDeletedEvent} tells the open lists.
 */
public class PaiReplyItem extends BaseRecyclerAdapter<PaiReplyEntity, BaseViewHolder> {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final PaiReplyEntity replyEntity;
    /** The number of rows of this block (1). */
    private final int itemCount;
    /** The kind of page the list is on, as the reply adapter got it: the reply dialog hands it the post's id. */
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
        // The view type is fixed: every reply row shares holders inflated from item_pai_reply.
        return 1019;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_reply, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        // A null content shows as empty text, so a reply to another user still reads "回复 name：".
        String content = replyEntity.getContent() == null ? "" : replyEntity.getContent();
        if (replyEntity.getTo_user() != null) {
            content = "回复 " + replyEntity.getTo_user().getUsername() + "：" + content;
        }
        holder.setText(R.id.tv_content, content);
        // The avatar, the name and the profile click are set only when the reply has a user.
        if (replyEntity.getUser() != null) {
            holder.setImage(context, R.id.sdv_avatar, replyEntity.getUser().getAvatar());
            holder.setText(R.id.tv_name, replyEntity.getUser().getUsername());
            holder.setOnClick(R.id.sdv_avatar, new UserProfileClickListener(context, replyEntity.getUser().getUid()));
        }
        // Delete is offered only to a logged-in user whose uid equals the replier's. For anyone
        // else the long-press listener is set to null, so a reused row cannot keep an earlier
        // row's delete.
        boolean own = UserSession.getInstance().isLogin() && replyEntity.getUser() != null
                && replyEntity.getUser().getUid() == UserSession.getInstance().getUid();
        holder.getRootView().setOnLongClickListener(own ? new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context)
                        .setItems(new String[]{context.getString(R.string.pai_reply_delete)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteReply();
                            }
                        })
                        .show();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        } : null);
    }

    /** Deletes the reply on the server (side/delete-reply); once deleted, the lists hear of it. */
    public void deleteReply() {
        // The session's uid is sent along with the reply's id, so the server deletes as that user.
        new DataLoader2<BaseResultEntity<Object>>().deleteReply(replyEntity.getId(), UserSession.getInstance().getUid(),
                new JsonCallback<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> result) {
                        // Only ret 0 counts as deleted. Only then is the event posted, carrying
                        // the page type and the reply's id so the lists can drop that row.
                        // Otherwise the server's own text is shown, and the reply stays.
                        if (result.getRet() == 0) {
                            MyApplication.getBus().post(new ReplyDeletedEvent(pageType, replyEntity.getId()));
                        } else {
                            Toast.makeText(context, result.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        // A failed request shows a generic message. Nothing is posted, and the
                        // reply stays in the lists.
                        Toast.makeText(context, R.string.pai_reply_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
