package com.telrerio.forum.wedgit;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;

/**
 * A count picker: a "-" button, an input for the number and a "+" button. The number stays
 * between the minimum and the maximum; a step or an input past a bound is reported to the
 * OnWarnListener, and every change made by the user to the OnNumberChangeListener. Widths are in
 * dp; setters return this so they can be chained.
 */
public class AccountSub extends LinearLayout {
    /**
     * The minimum starts at 0; with no maximum set, every value up to Integer.MAX_VALUE is
     * allowed.
     */
    private static final String TAG = "AccountSub";

    private final TextView reduceButton;
    private final EditText input;
    private final TextView addButton;
    private int number;
    private int minNumber;
    private int maxNumber = Integer.MAX_VALUE;
    private OnWarnListener onWarnListener;
    private OnNumberChangeListener onNumberChangeListener;
    /** Set while the input is rewritten from code, so the text watcher does not take it as typing. */
    private boolean showingNumber;

    public AccountSub(Context context) {
        this(context, null);
    }

    public AccountSub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountSub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        reduceButton = createButton(context, "-");
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        input.setSingleLine(true);
        addButton = createButton(context, "+");

        addView(reduceButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(input, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(addButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        reduceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText in showNumber fires this watcher at once; the flag keeps that from being
                // read back as typing and reported a second time.
                if (!showingNumber) {
                    onInput(s.toString());
                }
            }
        });
        // Fills the input with the starting 0 before any listener can be set.
        showNumber();
    }

    private static TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public int getNumber() {
        return number;
    }

    /** Shows the number without reporting a change. */
    public AccountSub setNumber(int number) {
        this.number = number;
        showNumber();
        return this;
    }

    /**
     * Changing a bound leaves the current number as it is; the bound takes effect from the next
     * step or typed value.
     */
    public AccountSub setMinNumber(int minNumber) {
        this.minNumber = minNumber;
        return this;
    }

    public AccountSub setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        return this;
    }

    /**
     * The layout params exist because the buttons were added in the constructor. Example: 40 dp at
     * density 2.75 gives 110 px.
     */
    public AccountSub setButtonWidth(int widthDp) {
        int width = dpToPx(widthDp);
        reduceButton.getLayoutParams().width = width;
        addButton.getLayoutParams().width = width;
        requestLayout();
        return this;
    }

    /** A width of 0 or less lets the input wrap its text. */
    public AccountSub setInputWidth(int widthDp) {
        input.getLayoutParams().width = widthDp > 0 ? dpToPx(widthDp) : LayoutParams.WRAP_CONTENT;
        requestLayout();
        return this;
    }

    public AccountSub setOnWarnListener(OnWarnListener onWarnListener) {
        this.onWarnListener = onWarnListener;
        return this;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        this.onNumberChangeListener = onNumberChangeListener;
    }

    /**
     * A refused step leaves the number and the input untouched and reports no change; only the
     * warning is sent.
     */
    private void step(int delta) {
        int target = number + delta;
        if (target < minNumber) {
            if (onWarnListener != null) {
                onWarnListener.onMinWarn(minNumber);
            }
            return;
        }
        if (target > maxNumber) {
            if (onWarnListener != null) {
                onWarnListener.onMaxWarn(maxNumber);
            }
            return;
        }
        number = target;
        showNumber();
        reportChange();
    }

    /** An empty input keeps the number until a digit is typed; a value out of range is clamped. */
    private void onInput(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int value;
        try {
            // Digits that do not fit an int fail to parse and count as the maximum, so they are
            // clamped like any other large value.
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            value = maxNumber;
        }
        // Example: min 1, max 10, typed "25": the warning gets 25, the number becomes 10 and the
        // input is rewritten to "10".
        int clamped = Math.max(minNumber, Math.min(maxNumber, value));
        if (clamped != value && onWarnListener != null) {
            onWarnListener.onInputWarn(value);
        }
        number = clamped;
        // An in-range value is not written back, so the user's text and cursor stay as typed.
        if (clamped != value) {
            showNumber();
        }
        reportChange();
    }

    private void showNumber() {
        showingNumber = true;
        input.setText(String.valueOf(number));
        // Puts the cursor after the last digit so further typing appends.
        input.setSelection(input.getText().length());
        showingNumber = false;
    }

    private void reportChange() {
        if (onNumberChangeListener == null) {
            return;
        }
        try {
            // The second argument is the current maximum, not the previous number. A
            // ParseException from the listener is only logged; the new number stays.
            onNumberChangeListener.onNumberChange(number, maxNumber);
        } catch (ParseException e) {
            Log.w(TAG, "number change listener failed", e);
        }
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public interface OnWarnListener {
        /** A step below the minimum was refused. */
        void onMinWarn(int minNumber);

        /** A step above the maximum was refused. */
        void onMaxWarn(int maxNumber);

        /** A typed value out of range was clamped. */
        void onInputWarn(int inputValue);
    }

    public interface OnNumberChangeListener {
        void onNumberChange(int number, int maxAmount) throws ParseException;
    }
}
