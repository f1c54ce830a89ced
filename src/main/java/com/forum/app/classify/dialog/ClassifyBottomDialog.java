package com.forum.app.classify.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.forum.app.classify.event.ClassifyOperationEvent;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.classify.entity.ClassifyBottomDataEntity;

import app.util.DensityUtils;

/**
 * The bottom panel of one of the user's classify items: until when the item shows, and a
 * "刷新" button that asks the list (through a {@link ClassifyOperationEvent} of type 4, with the
 * item's id, position and item type) to refresh the item.
 */
public class ClassifyBottomDialog extends BottomSheetDialogFragment {

    /**
     * Type 4 is refresh in ClassifyOperationEvent's numbering.
     */
    private static final int OPERATION_REFRESH = 4;

    private ClassifyBottomDataEntity.DataEntity data;
    private TextView expireView;

    /** Opens the panel for {@code data}. */
    public void showData(FragmentManager fragmentManager, ClassifyBottomDataEntity.DataEntity data) {
        this.data = data;
        if (!isAdded()) {
            show(fragmentManager, "classify_bottom");
        }
        // show() only commits a transaction, so on the first call the view does not exist yet and
        // bind() does nothing; onViewCreated binds then. On later calls this updates the open
        // panel.
        bind();
    }

    /** Shows {@code data} in the panel, opening it if it is not open. */
    public void updateData(FragmentManager fragmentManager, ClassifyBottomDataEntity.DataEntity data) {
        showData(fragmentManager, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dp2px(getContext(), 16);
        root.setPadding(padding, padding, padding, padding);
        expireView = new TextView(getContext());
        root.addView(expireView);
        TextView refresh = new TextView(getContext());
        refresh.setText("刷新");
        refresh.setGravity(Gravity.CENTER);
        refresh.setPadding(0, padding, 0, padding);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads data at click time, so the item last passed to showData is the one
                // refreshed. getIndex() goes in as the event's item type.
                MyApplication.getBus().post(new ClassifyOperationEvent(OPERATION_REFRESH, data.getInfo_id(), data.getPosition(), data.getIndex()));
                dismiss();
            }
        });
        root.addView(refresh);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the data that was set before the view existed.
        bind();
    }

    private void bind() {
        if (expireView != null && data != null) {
            // A missing expiry leaves the line blank rather than printing a bare label.
            expireView.setText(data.getExpire_at() == null ? "" : "有效期至 " + data.getExpire_at());
        }
    }
}
