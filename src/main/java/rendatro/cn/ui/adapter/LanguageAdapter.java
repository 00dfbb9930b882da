/*
 * Lists languages by name and shows a check mark next to the entries whose checked flag is set.
 */
package rendatro.cn.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.Language;

public class LanguageAdapter extends BaseQuickAdapter<Language, BaseViewHolder> {

    public LanguageAdapter(List<Language> data) {
        super(R.layout.item_language, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Language item) {
        TextView textView = holder.getView(R.id.tv_language);
        textView.setText(item.getName());

        // Uses GONE for unchecked rows, so the icon takes no space; the visibility is set on every
        // bind.
        ImageView imageView = holder.getView(R.id.iv_checked);
        if (item.isChecked()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
