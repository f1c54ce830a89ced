package ui.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/**
 * Base of the app's bottom-sheet dialogs (the content slides up from the bottom; the sheet's
 * behaviour is found under the design library's {@code design_bottom_sheet} id).
 */
public class BaseDialog extends BottomSheetDialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
