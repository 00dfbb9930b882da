/*
 * Lets the user choose which genders the nearby list shows, or delete their stored location. The
 * current filter arrives as an extra and ticks one of three icons. Choosing a filter posts
 * NearbyTypeEvent on RxBus and closes the screen. Deleting asks for confirmation in a sheet and
 * calls the presenter; a String result then clears HAS_LOCATION_RECORD, posts CLEAR_LOCATION so
 * NearbyActivity closes too, and finishes this screen.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.CacheAppData;

import java.util.ArrayList;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.NearbyTypeEvent;
import rendatro.cn.presenter.NearbyMorePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.SheetDialogUtil;

/**
 * 附近的人，选择性别，清除本地坐标
 */
public class NearbyMoreActivity extends BaseMvpActivity<NearbyMorePresenter> implements LoadCallBack {
    /**
     * Extra key for the current filter: "", "M" or "F".
     */
    public static final String NEARBY_SHOW_TYPE = "nearby_show_type";
    /**
     * RxBus message that NearbyActivity waits for before closing itself.
     */
    public static final String CLEAR_LOCATION = "clear_location";
    @BindView(R.id.iv_all)
    ImageView ivAll;
    @BindView(R.id.iv_only_male)
    ImageView ivOnlyMale;
    @BindView(R.id.iv_only_female)
    ImageView ivOnlyFemale;
    private String nearbyShowType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_nearby_more;
    }

    @Override
    public NearbyMorePresenter setPresenter() {
        return new NearbyMorePresenter(this);
    }

    @Override
    public void initData() {
        // The caller must always pass this extra, because the switch in initView cannot take a
        // null string.
        nearbyShowType = getIntent().getStringExtra(NEARBY_SHOW_TYPE);
    }

    @Override
    public void initView() {
        // A value other than the three leaves every icon in its layout state.
        switch (nearbyShowType) {
            case "":
                setIVvisibility(View.VISIBLE, View.GONE, View.GONE);
                break;
            case "M":
                setIVvisibility(View.GONE, View.VISIBLE, View.GONE);
                break;
            case "F":
                setIVvisibility(View.GONE, View.GONE, View.VISIBLE);
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLoad(Object o) {
        // Only a String payload counts as a finished deletion; any other payload is ignored.
        if (o instanceof String) {
            CacheAppData.getInstance().keepBoolean(NearbyActivity.HAS_LOCATION_RECORD, false);
            // Posted before finishing so that NearbyActivity closes as well and both screens go
            // away together.
            RxBus.getInstance().post(CLEAR_LOCATION);
            finishActivityWithAnim();
        }
    }

    @Override
    public void onLoadFail(String s) {

    }

    @OnClick({R.id.ll_all, R.id.ll_only_male, R.id.ll_only_female, R.id.ll_delete_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_all:
                nearbyShowType = "";
                setIVvisibility(View.VISIBLE, View.GONE, View.GONE);
                // Posted before finishing. NearbyActivity re-queries with this value only if it
                // already has a location.
                RxBus.getInstance().post(new NearbyTypeEvent(nearbyShowType));
                finishActivityWithAnim();
                break;
            case R.id.ll_only_male:
                nearbyShowType = "M";
                setIVvisibility(View.GONE, View.VISIBLE, View.GONE);
                RxBus.getInstance().post(new NearbyTypeEvent(nearbyShowType));
                finishActivityWithAnim();
                break;
            case R.id.ll_only_female:
                nearbyShowType = "F";
                setIVvisibility(View.GONE, View.GONE, View.VISIBLE);
                RxBus.getInstance().post(new NearbyTypeEvent(nearbyShowType));
                finishActivityWithAnim();
                break;
            case R.id.ll_delete_location:
                ArrayList<String> items = new ArrayList<>();
                // The single item carries font markup that asks for red, size-10 text.
                items.add("<font size=\"10\" color=\"red\">" + getString(R.string.clear_location_info) + "</font>");
                SheetDialogUtil.showTextTitleAlert(this, getString(R.string.clear_location_tips),
                        items, getString(R.string.cancel),
                        (index) -> {
                            //清除本地存储,删除坐标点
                            presenter.deleteCurrentLocation();
                        }, (dialog) -> {
                            dialog.dismiss();
                        });
                break;
        }
    }


    /**
     * The arguments follow the order all, male, female.
     */
    private void setIVvisibility(int allState, int manState, int WomanState) {
        ivAll.setVisibility(allState);
        ivOnlyMale.setVisibility(manState);
        ivOnlyFemale.setVisibility(WomanState);
    }
}
