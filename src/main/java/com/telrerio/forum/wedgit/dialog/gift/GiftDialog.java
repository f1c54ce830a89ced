/*
 * Bottom sheet that runs two requests in order. Opening it loads the gift list for the source's
 * type into a paged grid. The send button then posts the selected gift for the same source. The
 * source is kept in a field and in the fragment arguments, and onViewCreated rebuilds the field
 * from the arguments when it is empty. The loaded list is both handed to the pager's adapter and
 * scanned by sendSelected, so the selection is read from that one list object, and replies that
 * arrive after the fragment has lost its context are dropped.
 */
package com.telrerio.forum.wedgit.dialog.gift;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.gift.GiftDialogEntity;
import com.telrerio.forum.entity.gift.GiftSourceEntity;

import java.util.List;

import adapter.album.GiftPagerAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import app.util.DensityUtils;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Sends a gift: loads the gifts the site offers (gift/dialog), shows them in pages of a grid
 * ({@link GiftPagerAdapter}), and "赠送" sends the selected one to the user and item named by the
 * {@link GiftSourceEntity} (gift/send). The dialog closes when the server has taken the gift.
 */
public class GiftDialog extends BottomSheetDialogFragment {

    /**
     * Whom the gift goes to; set by show(), or rebuilt from the arguments in onViewCreated when
     * the system recreated the fragment.
     */
    private GiftSourceEntity source;
    private ViewPager pager;
    private TextView stateView;
    /**
     * Null until a load succeeds with a non-empty list, so tapping send before then only shows the
     * choose-a-gift toast.
     */
    private List<GiftDialogEntity> gifts;

    /** Opens the gift picker for {@code source} (whom and what the gift is for). */
    public void show(FragmentManager fragmentManager, GiftSourceEntity source) {
        this.source = source;
        // kept in the arguments too, so that a dialog recreated by the system still knows it
        Bundle args = new Bundle();
        args.putInt("target_id", source.getTargetId());
        args.putInt("to_uid", source.getToUid());
        args.putInt("type", source.getType());
        setArguments(args);
        show(fragmentManager, "gift");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        stateView = new TextView(getContext());
        stateView.setGravity(Gravity.CENTER);
        stateView.setText("正在加载礼物…");
        root.addView(stateView);
        pager = new ViewPager(getContext());
        // A ViewPager needs an id of its own to save and restore its state; generateViewId gives
        // one that does not clash with the ids made for R.id.
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 220)));
        TextView send = new TextView(getContext());
        send.setText("赠送");
        send.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(getContext(), 12);
        send.setPadding(padding, padding, padding, padding);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelected();
            }
        });
        root.addView(send);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is empty when the fragment was recreated without show(); the values saved in
        // the arguments rebuild it, so the load and a later send still name the same target, user
        // and type.
        if (source == null) {
            source = new GiftSourceEntity();
            source.setTargetId(getArguments().getInt("target_id"));
            source.setToUid(getArguments().getInt("to_uid"));
            source.setType(getArguments().getInt("type"));
        }
        HttpRequest.get(ApiPaths.gift_dialog).param("type", source.getType())
                .execute(new JsonCallback<BaseResultEntity<List<GiftDialogEntity>>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<List<GiftDialogEntity>> response) {
                        // The reply may come after the sheet was closed; without a context its
                        // views are gone from the screen, so nothing is touched.
                        if (getContext() == null) {
                            return;
                        }
                        if (response.getRet() != 0 || response.getData() == null || response.getData().isEmpty()) {
                            // A non-zero ret shows the server's text, and a zero ret with null or
                            // empty data shows the empty-list text; in both cases the pager gets
                            // no adapter and gifts stays null.
                            stateView.setText(response.getRet() != 0 ? response.getText() : "暂无礼物");
                            return;
                        }
                        gifts = response.getData();
                        stateView.setVisibility(View.GONE);
                        // The adapter gets the very list kept in gifts, which is the list
                        // sendSelected scans for the selected flag.
                        pager.setAdapter(new GiftPagerAdapter(getContext(), gifts));
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        if (getContext() != null) {
                            stateView.setText("礼物加载失败");
                        }
                    }
                });
    }

    private void sendSelected() {
        GiftDialogEntity selected = null;
        if (gifts != null) {
            // The loop scans the whole list without stopping, so if more than one gift is marked,
            // the last marked one in list order is sent.
            for (GiftDialogEntity gift : gifts) {
                if (gift.isSelected()) {
                    selected = gift;
                }
            }
        }
        if (selected == null) {
            Toast.makeText(getContext(), "请选择礼物", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequest.post(ApiPaths.gift_send)
                .param("uid", UserSession.getInstance().getUid())
                .param("gift_id", selected.getId())
                .param("target_id", source.getTargetId())
                .param("to_uid", source.getToUid())
                .param("type", source.getType())
                .execute(new JsonCallback<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity response) {
                        if (getContext() == null) {
                            return;
                        }
                        if (response.getRet() == 0) {
                            Toast.makeText(getContext(), "赠送成功", Toast.LENGTH_SHORT).show();
                            // dismissAllowingStateLoss lets the sheet close even when the reply
                            // lands after the host saved its state, where a plain dismiss would
                            // throw.
                            dismissAllowingStateLoss();
                        } else {
                            // On a refusal the server's text is shown and the sheet stays open, so
                            // the user can pick again or retry.
                            Toast.makeText(getContext(), response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "赠送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
