/*
 * Handles the reply to a follow request started by FollowClickListener, reaching the adapter,
 * holder, entity and header views through that listener's fields. onBefore shows the adapter's
 * progress dialog and onAfter dismisses it. On a reply with ret 0 it hides the follow button and
 * divider, raises the cached follower count by one, marks the account as followed and rebinds the
 * record line.
 */
package app.chat.adapter;

import android.view.View;
import android.widget.Toast;

import com.telrerio.forum.entity.SimpleReplyEntity;
import app.forum.core.callback.JsonCallback;

public class FollowCallback extends JsonCallback<SimpleReplyEntity> {
    private final FollowClickListener listener;

    public FollowCallback(FollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(SimpleReplyEntity response) {
        super.onSuccess(response);
        if (response.getRet() == 0) {
            listener.dividerView.setVisibility(View.GONE);
            listener.followView.setVisibility(View.GONE);

            Toast.makeText(listener.adapter.context, "关注成功", Toast.LENGTH_SHORT).show();

            // The count is raised locally instead of being fetched again, so the rebind can cross
            // the 100-follower threshold: 99 followers with at least one push becomes 100, and the
            // record text appears.
            int count = listener.adapter.getServiceDetail().getFollowers() + 1;
            listener.adapter.getServiceDetail().setFollowers(count);
            listener.adapter.getServiceDetail().setIsFollow(1);
            listener.adapter.bindRecordInfo(listener.holder, listener.entity);
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        listener.adapter.dismissProgress();
    }

    @Override
    public void onBefore(lib.http.request.HttpRequest request) {
        listener.adapter.showProgressDialog("关注中...");
        super.onBefore(request);
    }

    @Override
    public void onError(lib.http.request.HttpRequest request, Exception e, int ret) {
        super.onError(request, e, ret);
    }
}
