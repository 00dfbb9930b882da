/*
 * Wraps a month header view, caching its tv_date TextView once so setDateText can update the
 * header without repeated lookups.
 */
package rendatro.cn.widget.calendar;

import android.view.View;
import android.widget.TextView;

import com.kizitonwose.calendarview.ui.ViewContainer;

import rendatro.cn.R;

public class MonthHeaderViewContainer extends ViewContainer {
    private TextView textView;

    public MonthHeaderViewContainer(View view) {
        super(view);
        textView = view.findViewById(R.id.tv_date);
    }

    public void setDateText(String text) {
        textView.setText(text);
    }
}
