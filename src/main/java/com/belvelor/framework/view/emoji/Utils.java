package com.belvelor.framework.view.emoji;

import android.text.Editable;
import android.widget.EditText;

import com.belvelor.framework.view.emoji.emoji.Emoji;

public final class Utils {
    private Utils() {
    }

    /**
     * Puts the emoji's text in place of the edit text's selection (or at the cursor).
     */
    public static void input(EditText editText, Emoji emoji) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        Editable text = editText.getText();
        text.replace(Math.min(start, end), Math.max(start, end), emoji.getUnicode());
    }
}
