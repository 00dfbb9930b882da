// Stand-in for Android-PickerView (com.bigkoo.pickerview): up to three option wheels.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Three wheels: linked (setPicker: the second and third lists depend on the choices before them)
 * or independent (setNPicker). An item shows getPickerViewText() when it has one, else toString().
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] pickers = new NumberPicker[3];
    private final int[] selected = new int[3];
    private List<T> options1;
    private List<List<T>> options2Linked;
    private List<List<List<T>>> options3Linked;
    private List<T> options2;
    private List<T> options3;
    private boolean linked;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 3; i++) {
            final int index = i;
            pickers[i] = addWheel();
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[index] = newVal;
                    if (linked) {
                        for (int j = index + 1; j < 3; j++) {
                            selected[j] = 0;
                        }
                    }
                    refresh();
                }
            });
        }
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        linked = true;
        this.options1 = options1;
        this.options2Linked = options2;
        this.options3Linked = options3;
        setSelectOptions(0, 0, 0);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        linked = false;
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        refresh();
    }

    private void refresh() {
        List<?> column1 = options1;
        List<?> column2 = options2;
        List<?> column3 = options3;
        if (linked) {
            column2 = pick(options2Linked, selected[0]);
            List<List<T>> thirds = pick(options3Linked, selected[0]);
            column3 = pick(thirds, selected[1]);
        }
        List<?>[] columns = new List<?>[]{column1, column2, column3};
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = pickers[i];
            List<?> items = columns[i];
            if (items == null || items.isEmpty()) {
                picker.setVisibility(View.GONE);
                selected[i] = 0;
                continue;
            }
            picker.setVisibility(View.VISIBLE);
            String[] texts = new String[items.size()];
            for (int j = 0; j < texts.length; j++) {
                texts[j] = textOf(items.get(j));
            }
            selected[i] = Math.max(0, Math.min(selected[i], texts.length - 1));
            picker.setDisplayedValues(null);
            setRange(picker, 0, texts.length - 1, selected[i], options.cyclic[i]);
            picker.setDisplayedValues(texts);
        }
    }

    private static <E> E pick(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static String textOf(Object item) {
        if (item == null) {
            return "";
        }
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(method.invoke(item));
        } catch (Exception e) {
            return item.toString();
        }
    }

    /**
     * Reports the three wheel positions to the OnOptionsSelectListener.
     */
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], null);
        }
    }
}
