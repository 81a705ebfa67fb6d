/*
 * Extends the platform NumberPicker so that its positions show strings.
 * refreshByNewDisplayedValues maps the indices 0 to n-1 onto the given texts, and
 * getContentByCurrValue returns the text at the current index. The constructor loads
 * android:entries through the same refresh path. setOnValueChangedListener adapts the platform
 * callback so that listeners receive this view type.
 */
package com.obnolio.library_ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wheel of text values. The first values come from android:entries in the layout; later ones from
 * refreshByNewDisplayedValues.
 */
public class NumberPickerView extends NumberPicker {

    public interface OnScrollListener {
        void onScrollStateChange(NumberPickerView view, int scrollState);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only one attribute, so index 0 of the TypedArray is android:entries; it is null
        // when the layout gives none.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            String[] values = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                values[i] = entries[i].toString();
            }
            refreshByNewDisplayedValues(values);
        }
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Passes this view rather than the platform picker argument, so the listener needs
                // no cast.
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        // The value is an index offset by the minimum: with texts {a, b, c} and minimum 0, value 2
        // gives c. Without texts, the number itself is returned as a string.
        return values == null ? String.valueOf(getValue()) : values[getValue() - getMinValue()];
    }

    public void refreshByNewDisplayedValues(String[] values) {
        // The old values must go first: the picker checks them against each new bound.
        setDisplayedValues(null);
        setMinValue(0);
        // A list of n texts yields the values 0 to n-1, one per text.
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
    }
}
