/*
 * Base list item for the index bar. It starts with an empty index tag, returns a fixed target
 * string that subclasses override, and shows a suspension header.
 */
package rendatro.cn.model.bean.common;

import com.belvelor.framework.view.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * Base项
 */
public class BaseBinderItem extends BaseIndexPinyinBean implements Serializable {

    public BaseBinderItem() {
        setBaseIndexTag("");
    }

    @Override
    public String getTarget() {
        return "-_-!";
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
