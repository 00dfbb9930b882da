package rendatro.cn.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText's text a valid name (see NameFilter).
 */
public class NameWatcher implements TextWatcher {

    private final EditText editText;
    private final NameFilter nameFilter;

    public NameWatcher(EditText editText, int maxNameLength) {
        this.editText = editText;
        this.nameFilter = new NameFilter(maxNameLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        EditTextUtils.filterAndUpdateText(s.toString(), nameFilter, editText);
    }
}
