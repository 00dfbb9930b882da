package androidx.databinding;

import android.view.View;

import rendatro.cn.R;
import rendatro.cn.databinding.ActivityGameDetailsBindingImpl;

/** What the data-binding compiler writes for this app: its one binding layout, activity_game_details. */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_GAME_DETAILS = "layout/activity_game_details_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.activity_game_details) {
            return null;
        }
        if (!TAG_GAME_DETAILS.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for activity_game_details is invalid. Received: " + view.getTag());
        }
        return new ActivityGameDetailsBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG_GAME_DETAILS.equals(tag) ? R.layout.activity_game_details : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
