/*
 * The digits are stored as the EditText's normal text, capped at six by a length filter. onDraw
 * replaces the normal text drawing with a six-cell grid and one dot for each typed character. A
 * TextWatcher reports the whole password each time the length reaches six.
 */
package com.telrerio.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * The six-digit payment password box: six cells in a row, a dot in each cell typed. When the sixth
 * digit is typed, the OnTextFinishListener gets the password.
 */
public class PayPwdEditText extends AppCompatEditText {

    public interface OnTextFinishListener {
        void onTextFinish(String password);
    }

    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // A seventh digit is dropped, so the text length stays between 0 and 6.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFFCCCCCC);
        dotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener fires each time the text reaches six characters. Deleting one digit
                // and typing it again fires it again, and so does setting six characters in code.
                if (s.length() == LENGTH && onTextFinishListener != null) {
                    onTextFinishListener.onTextFinish(s.toString());
                }
            }
        });
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        onTextFinishListener = listener;
    }

    /**
     * super.onDraw is not called, so the digits themselves are never painted. Only the grid and
     * the dots appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a width of 300 px gives cells 50 px wide.
        float cell = getWidth() / (float) LENGTH;
        // Inset by half the stroke width, so the edges of the outer border are not cut off by the
        // view bounds.
        float inset = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, getHeight(), borderPaint);
        }
        // The radius is one eighth of the smaller of the cell width and the height. A 50 px cell
        // in a 60 px tall view gives 6.25 px.
        float radius = Math.min(cell, getHeight()) / 8;
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < typed; i++) {
            // Dot i is centred in cell i. With 50 px cells, the third dot (i = 2) sits at x = 125.
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, dotPaint);
        }
    }
}
