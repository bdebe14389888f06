/*
 * Text watcher that removes every whitespace character from the edited text after each change, so
 * typed or pasted spaces and line breaks do not stay.
 */
package com.mg.usercentersdk.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框不接受空白字符：输入或粘贴的空格、换行被去掉
 */
public class CharsWatcher implements TextWatcher {

    private final EditText mEditText;

    public CharsWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Walks from the end so a delete does not shift indexes not yet checked; for "a b\n",
        // index 3 goes first, then index 1, leaving "ab".
        for (int i = s.length() - 1; i >= 0; i--) {
            if (Character.isWhitespace(s.charAt(i))) {
                s.delete(i, i + 1);
            }
        }
    }
}
