package app.share.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.webview.LocalShareEntity;
import com.telrerio.forum.entity.webview.ShareEntity;

import java.util.ArrayList;
import java.util.List;

import lib.account.UserSession;

/**
 * The share sheet of a post (the share buttons of the pai feed and of the video detail): a row of share
 * targets ({@link ShareAdapter}: the platforms, a chat, the browser) over a row of the post's actions
 * ({@link ShareDialogAdapter}). A target or an action that is done closes it (message 999); the
 * actions' other messages (4 deleted, 7 collected ...) go on to the caller's listener.
 */
public class ShareDialog extends BottomSheetDialog {

    /** Hears the actions' messages other than 999. */
    public interface ActionListener {
        void onAction(Message message);
    }

    public RecyclerView targetsView;
    public RecyclerView actionsView;
    public ShareAdapter shareAdapter;
    public ShareDialogAdapter actionAdapter;
    private LocalShareEntity localShareEntity;
    private ActionListener actionListener;

    /**
     * Bound to the main looper, so the adapters' messages can dismiss the sheet and touch its
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 999 closes the sheet and does not reach the listener.
            if (msg.what == 999) {
                dismiss();
                return;
            }
            // arg1 carries the new collect state. The message still goes on to the listener below.
            if (msg.what == 7 && localShareEntity != null) {
                // the collect action reports the new state: its icon and title follow it
                localShareEntity.setIsCollect(msg.arg1);
                actionAdapter.notifyDataSetChanged();
            }
            if (actionListener != null) {
                actionListener.onAction(msg);
            }
        }
    };

    public ShareDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        targetsView = findViewById(R.id.rv_share_targets);
        actionsView = findViewById(R.id.rv_share_actions);
        targetsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        actionsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The share adapter is built once and reused at every show. The action adapter is rebuilt
        // at each show, because the actions differ per post.
        shareAdapter = new ShareAdapter(context, handler);
        targetsView.setAdapter(shareAdapter);
        findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The actions on a pai post: copy its link, collect it, and for its author, delete it. */
    public static List<Integer> paiActions(int authorUid) {
        List<Integer> actions = new ArrayList<>();
        actions.add(2);
        actions.add(7);
        // Delete (4) is offered only to the logged-in author.
        if (UserSession.getInstance().isLogin() && UserSession.getInstance().getUid() == authorUid) {
            actions.add(4);
        }
        return actions;
    }

    /** Shows the sheet for the post {@code share} (its targets) with {@code actions} on {@code local}. */
    public void show(ShareEntity share, LocalShareEntity local, List<Integer> actions, ActionListener listener) {
        // The listener is replaced at each show, so later messages reach only the latest caller.
        localShareEntity = local;
        actionListener = listener;
        shareAdapter.setShareData(share, null, false, false);
        actionAdapter = new ShareDialogAdapter(getContext(), handler, actions);
        actionAdapter.setShareEntity(local);
        actionsView.setAdapter(actionAdapter);
        // An empty action list hides the actions row.
        actionsView.setVisibility(actions.isEmpty() ? View.GONE : View.VISIBLE);
        show();
    }
}
