/*
 * show stores the post id, the reply id and the starting text in fields first. If the view already
 * exists, it refreshes the input; otherwise it adds the fragment, and onCreateView builds the row
 * from those same fields. submit reads the trimmed input and posts it with those fields and the
 * session uid. On success it clears the text, passes the result to the listener and dismisses. The
 * send button stays disabled while a request is in flight, so one tap sends at most one reply.
 */
package com.telrerio.forum.wedgit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.pai.newpai.PaiReplyCallBackEntity;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The reply box of a pai post: an input line and a send button at the bottom of the screen. Send
 * posts the reply (side/reply); on success the ReplySubmitListener gets the posted reply and the
 * box closes. One instance may be shown again and again, for any post.
 */
public class PaiNewReplyView extends DialogFragment {

    public interface ReplySubmitListener {
        void onReplySubmit(PaiReplyCallBackEntity data);
    }

    /**
     * Sent as the "id" parameter of the request.
     */
    private int sideId;
    private int replyId;
    private String preText = "";
    private ReplySubmitListener replySubmitListener;
    private EditText input;
    private Button send;

    /**
     * Opens the box for post id; replyId is the reply being answered (0 for the post itself) and
     * preText the text the box starts with.
     */
    public void show(FragmentManager fragmentManager, int id, int replyId, String preText) {
        this.sideId = id;
        this.replyId = replyId;
        // Null becomes "", so that setSelection(length()) here and in onCreateView always has a
        // string to work with.
        this.preText = preText == null ? "" : preText;
        // input exists only after onCreateView has run. When a kept instance is shown again,
        // updating the field alone would not reach the box on screen.
        if (input != null) {
            input.setText(this.preText);
            // Puts the cursor at the end of the text, for example at position 3 for "abc".
            input.setSelection(this.preText.length());
        }
        // Adding an already added DialogFragment again makes show throw, so a box that is already
        // open only gets its fields and text updated.
        if (!isAdded()) {
            show(fragmentManager, "PaiNewReplyView");
        }
    }

    public void setOnReplySubmitListener(ReplySubmitListener listener) {
        replySubmitListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        input = new EditText(getContext());
        input.setHint(R.string.pai_reply_hint);
        input.setText(preText);
        input.setSelection(preText.length());
        // A width of 0 with weight 1 gives the input all the width the send button leaves.
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        send = new Button(getContext());
        send.setText(R.string.pai_reply_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart. The window is pinned to the bottom and
        // stretched to full width, instead of using the default centred, content-wide dialog
        // window.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void submit() {
        // The text is trimmed, so input made only of spaces counts as empty: it is reported and
        // nothing is sent.
        final String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), R.string.pai_reply_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until onAfter, so a second tap cannot send the same reply twice while the first
        // request is running.
        send.setEnabled(false);
        HttpRequest.post(ApiPaths.side_reply)
                .param("id", sideId)
                .param("reply_id", replyId)
                .param("content", content)
                .param("uid", UserSession.getInstance().getUid())
                .execute(new JsonCallback<BaseResultEntity<PaiReplyCallBackEntity>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<PaiReplyCallBackEntity> response) {
                        // A non-zero ret is a refusal from the server. Its message is shown, and
                        // the box stays open with its text kept.
                        if (response.getRet() != 0) {
                            toast(response.getText());
                            return;
                        }
                        input.setText("");
                        // preText is cleared too, so that a later onCreateView does not put the
                        // sent text back.
                        preText = "";
                        if (replySubmitListener != null) {
                            // The listener gets the posted reply before the box closes.
                            replySubmitListener.onReplySubmit(response.getData());
                        }
                        // The user may have closed the box before the response came, so it is
                        // dismissed only while still attached.
                        if (isAdded()) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        // getString needs an attached fragment, so the error toast is skipped once
                        // the box is gone.
                        if (isAdded()) {
                            toast(getString(R.string.pai_reply_failed));
                        }
                    }

                    @Override
                    public void onAfter() {
                        // The button is enabled again after success or error, so the user can
                        // retry.
                        send.setEnabled(true);
                    }
                });
    }

    private void toast(String text) {
        // getContext returns null once the fragment is detached, and then no toast is shown.
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
