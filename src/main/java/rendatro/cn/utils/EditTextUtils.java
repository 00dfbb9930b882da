/*
 * Helpers for EditText: appending an input filter, blocking copy, paste and text selection, and
 * replacing text with a filtered version while keeping the caret at the end. Copy and paste are
 * blocked in three ways at once. Long press is consumed, the selection action menu is refused, and
 * on every touch-down the view's internal editor has its insertion and selection handles turned
 * off through reflection.
 */
package rendatro.cn.utils;

import android.text.InputFilter;
import android.util.Pair;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class EditTextUtils {

    /**
     * Existing filters keep their order and the new one runs last. A null filter leaves the view
     * unchanged, and adding the same filter twice puts it in the array twice.
     */
    public static void addInputFilter(EditText editText, InputFilter inputFilter) {
        if(inputFilter == null){
            return;
        }
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        for(int i=0;i<filters.length;i++){
            newFilters[i] = filters[i];
        }
        newFilters[newFilters.length-1] = inputFilter;
        editText.setFilters(newFilters);
    }
    public static void disableCopyAndPaste(EditText editText) {
        if(editText == null){
            return;
        }
        try {
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            editText.setLongClickable(false);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The handles are disabled again on each press. false is returned so the touch
                    // still gets the view's normal handling.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setInsertionDisabled(editText);
                    }
                    return false;
                }
            });
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Returning false cancels the action mode, so no copy or paste menu appears
                    // for a selection.
                    return false;
                }
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mEditor and the Editor fields are private platform internals. If any lookup fails, the
     * exception is printed and the view keeps its normal behaviour.
     */
    private static void setInsertionDisabled(EditText _editText) {
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(_editText);

            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);

            Field mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editorObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * nameFilter must not be null. The first value of its Pair is the text to show, and the Pair
     * is returned as given.
     */
    public static Pair<String, Integer> filterAndUpdateText(String text, NameFilter nameFilter, EditText editText){
        Pair<String, Integer> filterResult = nameFilter.filterTextCount(text);
        // Text is set only when filtering changed it. So when this is called from a text-change
        // listener, the next pass finds a match and does not set the text again.
        if(editText.getText() == null || (! filterResult.first.equals(text))){
            editText.setText(filterResult.first);
            editText.setSelection(filterResult.first.length());
        }
        return filterResult;
    }
}
