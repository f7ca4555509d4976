package com.zenvotec.droid.autoskola.util;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * An android preference which edit text is constrained to
 * only integer values and saves the value as a string to
 * SharedPreferences.
 */
public class IntegerPreference extends EditTextPreference {

    /**
     * Holds the parsed value; getText reads from this field, not from the stored string.
     */
    private Integer mInteger;

    public IntegerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //Make edit text accept only integers
        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    public IntegerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Make edit text accept only integers
        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    public IntegerPreference(Context context) {
        super(context);
        //Make edit text accept only integers
        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    @Override
    public void setText(String text) {
        // Dependents are notified only when the disabled state actually changes across this
        // update.
        final boolean wasBlocking = shouldDisableDependents();
        mInteger = parseInteger(text);
        // Stored as a string, so readers of this key must use getString.
        persistString(mInteger != null ? mInteger.toString() : null);
        final boolean isBlocking = shouldDisableDependents();
        if (isBlocking != wasBlocking) {
            notifyDependencyChange(isBlocking);
        }
    }

    @Override
    public String getText() {
        return mInteger != null ? mInteger.toString() : null;
    }

    /**
     * Clamps to 0-100, and unparseable or null text falls back to 80. For example, "150" gives
     * 100, "-5" gives 0 and "abc" gives 80.
     */
    private static Integer parseInteger(String text) {
        Integer integer = 80;
        try {
            int percentage = Integer.parseInt(text);
            //Percentage must be in range 0-100
            if (percentage > 100)
                percentage = 100;
            if (percentage < 0 )
                percentage = 0;
            integer = percentage;
        } catch (NumberFormatException e) {
            integer = 80;
        }
        return integer;
    }
}
