package com.forum.app.classify.dialog;

import android.content.Context;
import android.widget.Toast;

import com.forum.app.classify.event.ClassifyOperationEvent;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.entity.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.callback.JsonCallback;
import app.home.ActionSheetDialog;
import lib.forum.base.api.ClassifyApi;

/**
 * The long-press menu of a classify item in "my collections" (item type 100: "取消收藏") or in the
 * browsing history (101: "删除"). Either choice takes the item out of its list: the list hears
 * a {@link ClassifyOperationEvent} of type 5 (delete) with the item's id and position. Uncollecting
 * asks the server first and only then takes the item out.
 */
public class OperationDialog extends ActionSheetDialog {

    /** The event type that takes an item out of its list. */
    private static final int OPERATION_DELETE = 5;
    /**
     * Only this type asks the server first; every other type, such as 101 history, posts the
     * delete at once.
     */
    private static final int TYPE_COLLECTION = 100;

    public OperationDialog(Context context) {
        super(context, new ArrayList<String>());
    }

    /** Shows {@code operations} for the item {@code infoId} at {@code position} of a list of {@code itemType}. */
    public void showOperations(List<String> operations, final int infoId, final int itemType, final int position) {
        setItems(operations);
        setActionSheetListener(new ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                dismiss();
                if (itemType == TYPE_COLLECTION) {
                    uncollect(infoId, itemType, position);
                } else {
                    postDelete(infoId, itemType, position);
                }
            }
        });
        show();
    }

    private void uncollect(final int infoId, final int itemType, final int position) {
        new ClassifyApi<BaseResultEntity>().collectClassify(infoId, new JsonCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                // Only ret 0 takes the item out; any other answer leaves it in its list and shows
                // a toast.
                if (response.getRet() == 0) {
                    postDelete(infoId, itemType, position);
                } else {
                    Toast.makeText(getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static void postDelete(int infoId, int itemType, int position) {
        // The event takes position before item type, the reverse of this method's parameter order.
        MyApplication.getBus().post(new ClassifyOperationEvent(OPERATION_DELETE, infoId, position, itemType));
    }
}
