/*
 * Creates a new shipping address or edits an existing one. initData reads an optional
 * ShopAddressBean from the ADDRESS_DETAIL extra, and whether that bean exists decides the mode.
 * With a bean, the title, the prefilled fields and modifyAddress are used. Without one, save
 * builds a fresh bean and calls addAddress. The region comes from AddressRowPicker and is kept in
 * the default* fields, which save reads. A successful request posts AddressEvent and closes the
 * screen, while a failure only dismisses the HUD.
 */
package rendatro.cn.ui.shop;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.vellevan.wzdialog.listener.OnAddressClickListener;
import com.vellevan.wzdialog.pupop.AddressRowPicker;

import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AddressEvent;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.bean.shop.ShopAddressBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TopBarView;

public class AddOrModifyAddressActivity extends BaseMvpActivity {

    /**
     * This is the intent extra key. Its value must be a Serializable ShopAddressBean, because
     * initData casts it to one.
     */
    public static final String ADDRESS_DETAIL = "address_Detail";
    @BindView(R.id.topBar)
    TopBarView top_bar;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_address_detail)
    EditText et_address_detail;
    @BindView(R.id.tv_select_address)
    TextView tv_select_address;
    /**
     * The names are set by the picker callback, or from the address being edited; the codes only by
     * the picker. The codes serve only as the picker's default selection and are not sent on save.
     */
    private String defaultProvice, defaultCity, defaultDistrict, defaultProvince_code, defaultCity_code, defaultDistrict_code;
    private ShopAddressBean mShopDetail;
    private AddressRowPicker addressRowPicker;
    private KProgressHUD mProgressHUD;

    @Override
    public void initData() {
        // A missing extra leaves this null, which puts both initView and save in new-address mode.
        mShopDetail = (ShopAddressBean) getIntent().getSerializableExtra(ADDRESS_DETAIL);
    }

    @Override
    public void initView() {
        if (mShopDetail == null)
            top_bar.getTv_title().setText("新建收货地址");
        else top_bar.getTv_title().setText("修改收货地址");
        if (null != mShopDetail) {
            et_name.setText(mShopDetail.getRecipientName());
            et_phone.setText(mShopDetail.getContactNumber());
            et_address_detail.setText(mShopDetail.getAddress());
            // This shows the stored region as state/city/county and fills the default* name
            // fields.
            tv_select_address.setText(mShopDetail.getState() + "/" + mShopDetail.getCity() + "/" + mShopDetail.getCounty());
            // Filling these lets save pass its region check when the user keeps the stored region.
            defaultProvice = mShopDetail.getState();
            defaultCity = mShopDetail.getCity();
            defaultDistrict = mShopDetail.getCounty();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @OnClick({R.id.ll_save, R.id.tv_select_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_save:
                save();
                break;
            case R.id.tv_select_address:
                chooseAddress();
                break;
        }
    }

    private void chooseAddress() {
        // The picker opens at the last region chosen on this screen. The edited address's region
        // has no codes, which the picker needs to find it, so it then opens at the first province.
        addressRowPicker = new AddressRowPicker.Builder(this)
                .setTitle("地址选择")
                .setSubmitStr("确定")
                .setDefaultDate(defaultProvince_code == null ? null : defaultProvice, defaultCity, defaultDistrict, defaultProvince_code, defaultCity_code, defaultDistrict_code)
                .setOnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only closes the picker; the region fields keep their values.
                        addressRowPicker.dismiss();
                    }
                }, new OnAddressClickListener() {
                    @Override
                    public void onClick(String provinceName, String cityName, String districtName, String provinceCode, String cityCode, String districtCode) {
                        // A pick overwrites the names and the codes together, so the next opening
                        // starts at this region. The label reads, for example,
                        // Province/City/District.
                        defaultProvice = provinceName;
                        defaultCity = cityName;
                        defaultDistrict = districtName;
                        tv_select_address.setText(defaultProvice + "/" + defaultCity + "/" + defaultDistrict);
                        defaultProvince_code = provinceCode;
                        defaultCity_code = cityCode;
                        defaultDistrict_code = districtCode;
                        addressRowPicker.dismiss();
                    }
                }).create();
        // The picker is anchored to the bottom of the activity's content view.
        addressRowPicker.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    public void save() {
        // Checks stop at the first failure, in the order name, phone, region, detail. Only the
        // province name is tested for the region, and text made only of spaces passes the empty
        // checks.
        if (TextUtils.isEmpty(et_name.getText())) {
            ToastUtils.show("请填收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtils.show("请填收货人手机号");
            return;
        }
        // The region is validated through defaultProvice, set by the picker or the edited address.
        if (StringUtils.isBlank(defaultProvice)) {
            ToastUtils.show("请填收货人省市区地址");
            return;
        }
        if (TextUtils.isEmpty(et_address_detail.getText())) {
            ToastUtils.show("请填收货人详细地址");
            return;
        }
        // The HUD is shown before either request and dismissed in each callback.
        mProgressHUD = ProgressHUD.show(this);
        if (mShopDetail == null) {
            ShopAddressBean mShopAddress = new ShopAddressBean();
            mShopAddress.setRecipientName(et_name.getText().toString());
            mShopAddress.setContactNumber(et_phone.getText().toString());
            mShopAddress.setState(defaultProvice);
            mShopAddress.setCity(defaultCity);
            mShopAddress.setCounty(defaultDistrict);
            mShopAddress.setAddress(et_address_detail.getText().toString());
            // Only the six form values are set on the new bean before it is sent.
            ShopApiFactory.getInstance().addAddress(mShopAddress)
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                        @Override
                        protected void onSuccess(Map<String, Object> result) {
                            ToastUtils.show("添加成功");
                            // Posting AddressEvent before finishing lets subscribers learn that
                            // the addresses changed.
                            RxBus.getInstance().post(new AddressEvent());
                            mProgressHUD.dismiss();
                            finishActivityWithAnim();
                        }

                        @Override
                        protected void onFail(String errorMsg) {
                            // On failure the screen stays open with its input for another try.
                            super.onFail(errorMsg);
                            mProgressHUD.dismiss();
                        }
                    });
        } else {
            // The bean from the intent is changed in place, so any other properties it carried go
            // back unchanged with modifyAddress, and it keeps the edited values if the request
            // fails.
            mShopDetail.setRecipientName(et_name.getText().toString());
            mShopDetail.setContactNumber(et_phone.getText().toString());
            mShopDetail.setState(defaultProvice);
            mShopDetail.setCity(defaultCity);
            mShopDetail.setCounty(defaultDistrict);
            mShopDetail.setAddress(et_address_detail.getText().toString());
            ShopApiFactory.getInstance().modifyAddress(mShopDetail)
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                        @Override
                        protected void onSuccess(Map<String, Object> result) {
                            ToastUtils.show("修改成功");
                            RxBus.getInstance().post(new AddressEvent());
                            mProgressHUD.dismiss();
                            finishActivityWithAnim();
                        }

                        @Override
                        protected void onFail(String errorMsg) {
                            super.onFail(errorMsg);
                            mProgressHUD.dismiss();
                        }
                    });
        }
    }
}
