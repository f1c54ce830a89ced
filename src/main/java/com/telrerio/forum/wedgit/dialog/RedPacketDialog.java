/*
 * Groups two DialogFragments that build their views in code from shared static helpers. column
 * gives a padded vertical LinearLayout, button a centred padded TextView, and toast a short
 * message that is skipped once the fragment has no context. Each dialog keeps what its show
 * overload receives and reads it in onCreateView, then calls the server on a tap. On a zero ret it
 * posts the change to the bus from MyApplication.getBus() (when opening, only if data came back)
 * and dismisses; otherwise it shows the server's text, and on a network error a failure message.
 */
package com.telrerio.forum.wedgit.dialog;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.RedPacketJsEntity;
import com.telrerio.forum.entity.my.OpenRedPacketEntity;

import java.util.ArrayList;
import java.util.List;

import app.api.FollowRequest;
import app.forum.core.callback.JsonCallback;
import app.forum.core.event.RedPacketRefreshEvent;
import app.network.api.ApiPaths;
import app.util.DensityUtils;
import lib.http.request.HttpRequest;

/**
 * The dialogs of the user's red packets. After a change on the server they post the opened packet
 * or a {@link RedPacketRefreshEvent} with the packet and its new status, so the packet list updates.
 */
public final class RedPacketDialog {

    /**
     * Private constructor: the class only holds the nested dialogs and helpers.
     */
    private RedPacketDialog() {
    }

    /**
     * Opens red packets: shows each packet's name with an "开" button that claims it
     * (package/open); the server answers with the packet as opened, which goes on the bus.
     */
    public static class OpenRedPacketDialog extends DialogFragment {

        private final List<RedPacketJsEntity> packets = new ArrayList<>();

        /** Shows {@code packets}. */
        public void show(List<RedPacketJsEntity> packets, FragmentManager fragmentManager, String tag) {
            // The list is copied into the field before showing, so onCreateView builds one
            // name-and-button pair per packet, in the order given.
            this.packets.clear();
            this.packets.addAll(packets);
            show(fragmentManager, tag);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // An empty list leaves only the padded column.
            LinearLayout root = column(this);
            for (final RedPacketJsEntity packet : packets) {
                TextView name = new TextView(getContext());
                name.setText(packet.getPacketName());
                name.setGravity(Gravity.CENTER);
                root.addView(name);
                final TextView open = button(this, "开");
                open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the button before the request keeps repeated taps from sending
                        // more claims for the same packet.
                        open.setEnabled(false);
                        open(packet);
                    }
                });
                root.addView(open);
            }
            return root;
        }

        private void open(final RedPacketJsEntity packet) {
            // Sends the packet's user_envelope_id; the response data is the opened packet's
            // content.
            HttpRequest.post(ApiPaths.package_open)
                    .param("user_envelope_id", packet.getUser_envelope_id())
                    .execute(new JsonCallback<BaseResultEntity<OpenRedPacketEntity.RedPacketContentEntity>>() {
                        @Override
                        public void onSuccess(BaseResultEntity<OpenRedPacketEntity.RedPacketContentEntity> response) {
                            if (response.getRet() == 0) {
                                // Only a non-null payload goes on the bus, but a zero ret still
                                // toasts and closes.
                                if (response.getData() != null) {
                                    MyApplication.getBus().post(response.getData());
                                }
                                toast(OpenRedPacketDialog.this, "领取成功");
                                // dismissAllowingStateLoss is used because the reply can arrive
                                // after the fragment's state has been saved, when a plain dismiss
                                // would throw.
                                dismissAllowingStateLoss();
                            } else {
                                // A non-zero ret shows the server's own message and keeps the
                                // dialog open.
                                toast(OpenRedPacketDialog.this, response.getText());
                            }
                        }

                        @Override
                        public void onError(HttpRequest request, Exception e, int id) {
                            toast(OpenRedPacketDialog.this, "领取失败");
                        }
                    });
        }
    }

    /**
     * Confirms receiving a red packet that needs a check code: the user types the code, "确认"
     * sends it (evnelope/confirm-receive); once accepted, the packet is received (status 5).
     */
    public static class CheckCodeDialog extends DialogFragment {

        /** The status of a received packet. */
        private static final int STATUS_RECEIVED = 5;

        /**
         * Set by show before the dialog appears; used for both the request and the refresh event.
         */
        private int userEnvelopeId;

        /** Asks for the check code of the packet {@code userEnvelopeId}. */
        public void show(int userEnvelopeId, FragmentManager fragmentManager, String tag) {
            this.userEnvelopeId = userEnvelopeId;
            show(fragmentManager, tag);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            LinearLayout root = column(this);
            final EditText codeView = new EditText(getContext());
            codeView.setHint("请输入验证码");
            root.addView(codeView);
            TextView confirm = button(this, "确认");
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Surrounding spaces are trimmed, so a blank entry counts as empty and only a
                    // prompt toast appears, with no request.
                    String code = codeView.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        toast(CheckCodeDialog.this, "请输入验证码");
                        return;
                    }
                    receive(code);
                }
            });
            root.addView(confirm);
            return root;
        }

        private void receive(String code) {
            new FollowRequest<BaseResultEntity>().receiveRedPacket(userEnvelopeId, code, new JsonCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity response) {
                    // On a zero ret, a refresh event marks this packet with the received status,
                    // and the dialog closes.
                    if (response.getRet() == 0) {
                        postRefresh(userEnvelopeId, STATUS_RECEIVED);
                        dismissAllowingStateLoss();
                    } else {
                        toast(CheckCodeDialog.this, response.getText());
                    }
                }

                @Override
                public void onError(HttpRequest request, Exception e, int id) {
                    // A network failure leaves the dialog open, so the code can be sent again.
                    toast(CheckCodeDialog.this, "领取失败");
                }
            });
        }
    }

    /**
     * Wraps one packet's id and its new status in a RedPacketRefreshEvent and posts it on the
     * application bus.
     */
    private static void postRefresh(int userEnvelopeId, int status) {
        RedPacketRefreshEvent event = new RedPacketRefreshEvent();
        event.setUserEnvelopeId(userEnvelopeId);
        event.setStatus(status);
        MyApplication.getBus().post(event);
    }

    private static LinearLayout column(DialogFragment dialog) {
        LinearLayout root = new LinearLayout(dialog.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 20dp of padding on every side, converted to pixels for this dialog's context.
        int padding = DensityUtils.dp2px(dialog.getContext(), 20);
        root.setPadding(padding, padding, padding, padding);
        return root;
    }

    private static TextView button(DialogFragment dialog, String text) {
        TextView button = new TextView(dialog.getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(dialog.getContext(), 12);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private static void toast(DialogFragment dialog, String text) {
        // A detached fragment has no context, so replies that arrive after the dialog is gone show
        // nothing.
        if (dialog.getContext() != null) {
            Toast.makeText(dialog.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
