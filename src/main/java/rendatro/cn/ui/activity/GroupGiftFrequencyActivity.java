/*
 * Shows a settings screen for how often a group gift may be sent, with one row for a time and one
 * for a count. `initData` reads the channel id from the launching intent and fills two parallel
 * picker lists. Tapping either row opens one dialog holding both lists as two columns.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.view.CommonPickerView;
import com.belvelor.framework.view.data.CommonPickerBean;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.widget.SettingList;

public class GroupGiftFrequencyActivity extends BaseMvpActivity {


    @BindView(R.id.ll_ban_time)
    SettingList ll_ban_time;
    @BindView(R.id.ll_ban_number)
    SettingList ll_ban_number;
    /**
     * 发送频率,时间list
     */
    private List<CommonPickerBean> mTimes = new ArrayList<>();
    /**
     * 发送频率,个数list
     */
    private List<CommonPickerBean> numbers = new ArrayList<>();
    String mChannelId;


    @Override
    public int getLayoutId() {
        return R.layout.ac_frequency_red;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Null if the launching intent carries no "ChannelId" extra.
        mChannelId = getIntent().getStringExtra("ChannelId");
        // Each pass adds one entry to both lists, so both end with 100 items whose ids run 1 to
        // 100. For example, i = 4 gives id 5, labelled "5分钟" in `mTimes` and "5个" in `numbers`.
        for (int i = 0; i < 100; i++) {
            mTimes.add(new CommonPickerBean(i + 1, (i + 1) + "分钟"));
            numbers.add(new CommonPickerBean(i + 1, (i + 1) + "个"));
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    /**
     * Both setting rows fall through to the same branch, so either row opens the same combined
     * time-and-count picker.
     */
    @OnClick({R.id.tv_choose_submit, R.id.ll_ban_time, R.id.ll_ban_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_ban_time:
            case R.id.ll_ban_number:
                chooseTimeNumber();
                break;
            case R.id.tv_choose_submit:

                break;
            default:
                break;
        }
    }

    /**
     * 选择禁言时间和禁言个数
     */
    private void chooseTimeNumber() {
        // A new picker is built on every tap, so no dialog state is kept between choices.
        CommonPickerView commonPickerView = new CommonPickerView(mActivity, true);
        commonPickerView.setSelectedListener(new CommonPickerView.SelectedListener() {
            @Override
            public void onSelected(CommonPickerBean commonPickerBean, int type) {

            }

            @Override
            public void onSelected2(CommonPickerBean bean1, CommonPickerBean bean2, int type1, int type2) {
            }
        });
        // The times list is passed before the counts list, and both are passed as filled in
        // `initData`.
        commonPickerView.ShowDialog2(mTimes, numbers, 0, 0);
    }
}
