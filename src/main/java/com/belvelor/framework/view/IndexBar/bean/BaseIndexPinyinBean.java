package com.belvelor.framework.view.IndexBar.bean;

/**
 * An indexed item whose tag comes from the pinyin of its target text (see IndexBar.setmSourceDatas).
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** Items that return false keep their tag and place (e.g. pinned rows). */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text whose pinyin orders and tags the item. */
    public abstract String getTarget();
}
