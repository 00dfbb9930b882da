package com.belvelor.framework.view.data;

/**
 * One option of a {@link com.belvelor.framework.view.CommonPickerView}: an id and the text shown.
 */
public class CommonPickerBean {
    public int id;
    public String name;

    public CommonPickerBean() {
    }

    public CommonPickerBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getPickerViewText() {
        return name;
    }
}
