package rendatro.cn.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import rendatro.cn.R;

/**
 * Placeholder page for a fragment key with no page: shows "not supported".
 */
public class NotSupportFragment extends BaseMvpFragment<BasePresenter> {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(R.string.current_not_support_type);
            rootView = text;
        }
        unbinder = Unbinder.EMPTY;
        mActivity = (BaseMvpActivity) getActivity();
        mContext = getContext();
        return rootView;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initListener() {
    }
}
