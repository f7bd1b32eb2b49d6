/*
 * Keeps a phone number field formatted for a chosen country. A single Gate watcher is attached at
 * construction and forwards every text change to the current formatter. Because of this, setWatch
 * can swap or drop the formatter later without adding or removing listeners. Formatting happens
 * only while watchEnabled is true and a formatter exists.
 */
package com.tordaro.tornerix.view;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Phone number field that formats the number as typed for its country while watchEnabled is set. */
public class PhoneNumberEditText extends AppCompatEditText {
    /** ISO country of the number, e.g. "US". */
    public String countryCode;
    /** When true, typing is formatted by the watcher of the last setWatch country. */
    public boolean watchEnabled;
    /**
     * Current PhoneNumberFormattingTextWatcher, or null before setWatch or after setWatch(null).
     * It is never registered with the field itself, only called through Gate.
     */
    private TextWatcher formatter;

    public PhoneNumberEditText(Context context) {
        super(context);
        addTextChangedListener(new Gate());
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new Gate());
    }

    /** Formats the digits already there, and from now on, as numbers of the country with this ISO code. */
    public void setWatch(String iso) {
        countryCode = iso;
        // A null code clears the formatter, which stops all formatting whatever watchEnabled says.
        formatter = iso == null ? null : new PhoneNumberFormattingTextWatcher(iso);
        if (formatter != null) {
            // Reformats the text already present straight away, and does so even when watchEnabled
            // is false.
            formatter.afterTextChanged(getText());
        }
    }

    /** Passes text changes to the country's formatter only while watchEnabled. */
    private class Gate implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (watchEnabled && formatter != null) {
                formatter.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (watchEnabled && formatter != null) {
                formatter.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (watchEnabled && formatter != null) {
                formatter.afterTextChanged(s);
            }
        }
    }
}
