/*
 * Lets the user pick how long cached data stays valid: three days, seven days, one month or
 * forever. On start, the stored setting is read through WeTalkCacheUtil and the matching row gets
 * a visible check icon. A tap moves the icon to the tapped row, writes that choice's type back and
 * closes the screen. checkedSl holds the row marked when the data was loaded.
 */
package rendatro.cn.ui.activity.storagespace.validtime;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.activity.storagespace.CacheValidType;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class ValidTimeActivity extends BaseMvpActivity {
    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.cache_three_day_sl)
    SettingList threeDaySl;
    @BindView(R.id.cache_seven_day_sl)
    SettingList sevenDaySl;
    @BindView(R.id.cache_one_month_sl)
    SettingList oneMonthSl;
    @BindView(R.id.cache_forever_sl)
    SettingList foreverSl;
    /**
     * Row that currently shows the check icon. switchView dereferences it, so initData must have
     * set it before any row is tapped.
     */
    SettingList checkedSl;


    @Override
    public int getLayoutId() {
        return R.layout.activity_valid_time;
    }

    @Override
    public void initView() {
        // Swaps the back arrow for a cancel control. INVISIBLE keeps the arrow's space in the bar.
        topBarView.getIv_goback().setVisibility(View.INVISIBLE);
        topBarView.getTv_cancel().setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {
        CacheValidType cacheValidType = CacheValidType.parse(WeTalkCacheUtil.getCacheValid());
        switch (cacheValidType) {
            case ThreeDay:
                checkedSl = threeDaySl;
                break;
            case SevenDay:
                checkedSl = sevenDaySl;
                break;
            case OneMonth:
                checkedSl = oneMonthSl;
                break;
            // Forever and any other parsed value land here, so an unrecognised stored setting
            // shows the forever row as checked.
            default:
                checkedSl = foreverSl;
                break;
        }
        checkedSl.getViewById().setBackgroundResource(R.drawable.icon_checked);

        checkedSl.getViewById().setVisibility(View.VISIBLE);


    }

    @Override
    public void initListener() {

    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @OnClick({R.id.cache_three_day_sl, R.id.cache_seven_day_sl, R.id.cache_one_month_sl, R.id.cache_forever_sl})
    public void onViewClicked(View view) {
        // Every tap saves and closes the screen, even a tap on the row that is already checked.
        switch (view.getId()) {
            case R.id.cache_three_day_sl:
                switchView(threeDaySl);
                selectValidTime(CacheValidType.ThreeDay);
                break;
            case R.id.cache_seven_day_sl:
                switchView(sevenDaySl);
                selectValidTime(CacheValidType.SevenDay);
                break;
            case R.id.cache_one_month_sl:
                switchView(oneMonthSl);
                selectValidTime(CacheValidType.OneMonth);
                break;
            case R.id.cache_forever_sl:
                switchView(foreverSl);
                selectValidTime(CacheValidType.Forever);
                break;
        }

    }

    private void switchView(SettingList settingList) {
        // Tapping the checked row changes nothing on screen. Otherwise the old icon is hidden and
        // the new row's icon is set and shown. checkedSl is left as it is, since selectValidTime
        // closes the screen next.
        if (checkedSl != settingList) {
            checkedSl.getViewById().setVisibility(View.GONE);
            settingList.getViewById().setBackgroundResource(R.drawable.icon_checked);
            settingList.getViewById().setVisibility(View.VISIBLE);
        }

    }

    /**
     * 选择时间
     */
    private void selectValidTime(CacheValidType cacheValidType) {
        WeTalkCacheUtil.putCacheValid(cacheValidType.type);
        finish();
    }
}
