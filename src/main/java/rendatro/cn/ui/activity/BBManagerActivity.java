/*
 * Lets the user set prices for three services and stores them on the device per channel. initData
 * reads the channel id from the intent. initView fills the three decimal fields from the cached
 * JSON and sets up the top bar button that opens WithdrawalActivity. The save button validates the
 * three amounts, writes them back as a JSON list of PwBean and closes the screen, and every resume
 * fetches the wallet account and caches it through WeTalkCacheUtil.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.JSONUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.wallet.WalletApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.common.PwBean;
import rendatro.cn.model.bean.wallet.MyWalletAccount;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

public class BBManagerActivity extends BaseMvpActivity {

    @BindView(R.id.topBar)
    TopBarView mTopBar;

    @BindView(R.id.price_play)
    EditText pricePlay;
    @BindView(R.id.price_train)
    EditText priceTrain;
    @BindView(R.id.price_love)
    EditText priceLove;
    /**
     * Part of the cache key. If the intent lacks the ChannelId extra, this is null and the key
     * becomes sk_list_null.
     */
    String mChannelId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pw_manager;
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. A response without data leaves the cached wallet untouched.
        WalletApiFactory.getInstance().getWalletInfo()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<MyWalletAccount>>() {
                    @Override
                    protected void onSuccess(CommonResult<MyWalletAccount> data) {
                        if (data != null && data.getData() != null){
                            WeTalkCacheUtil.keepWallet(data.getData());
                        }
                    }
                });
    }

    @Override
    public void initView() {
        //使用小数格式
        pricePlay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceTrain.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceLove.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Must run after the fields are bound. Prefilled text is not validated until save.
        loadLocalData();
        //     <!--    我四星会员才能看到提现-->
        if (WeTalkCacheUtil.isVipV4()) {
            mTopBar.getTv_right().setVisibility(View.VISIBLE);
        } else {
            mTopBar.getTv_right().setVisibility(View.GONE);
        }
        mTopBar.getTv_right().setVisibility(View.VISIBLE);
        mTopBar.getTv_right().setTextColor(getResources().getColor(R.color.c_29C449));
        mTopBar.getTv_right().setText("提取");
        mTopBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WithdrawalActivity.class);
                startActivityWithAnim(intent);
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.fl_save})
    public void onViewClick(View v) {
        int i = v.getId();
        if (i == R.id.fl_save) {
            saveData();
        }
    }

    private void saveData() {
        String playStr = pricePlay.getText().toString().trim();
        String trainStr = priceTrain.getText().toString().trim();
        String loveStr = priceLove.getText().toString().trim();

        // All three amounts are required. One empty field stops the save with a toast, and nothing
        // is written.
        if (playStr.isEmpty() || trainStr.isEmpty() || loveStr.isEmpty()) {
            Toast.makeText(this, "请填写完整三个服务的金额", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isNumber(playStr) || !isNumber(trainStr) || !isNumber(loveStr)) {
            Toast.makeText(this, "请输入正确金额格式", Toast.LENGTH_SHORT).show();
            return;
        }

        List<PwBean> list = new ArrayList<>();
        // Type codes 1, 2 and 3 match the switch in loadLocalData. The name strings are stored too
        // but are not read back.
        list.add(new PwBean(1, "陪玩服务", Double.parseDouble(playStr)));
        list.add(new PwBean(2, "代练服务", Double.parseDouble(trainStr)));
        list.add(new PwBean(3, "情感咨询", Double.parseDouble(loveStr)));

        saveListToSP(list);

        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * Accepts digits with an optional fraction of one or two digits. "12", "12.5" and "12.50"
     * pass, while "12.505", ".5" and "12." fail. The decimal input type alone does not limit the
     * length of the fraction.
     */
    private boolean isNumber(String str) {
        return str.matches("^\\d+(\\.\\d{1,2})?$");
    }

    private void saveListToSP(List<PwBean> list) {
        // The whole list replaces whatever was stored for this channel.
        CacheAppData.getInstance().keep("sk_list_" + mChannelId, JSONUtil.toJson(list));
    }

    private void loadLocalData() {
        String json = CacheAppData.getInstance().read("sk_list_" + mChannelId);
        // When nothing is stored yet, the fields stay empty.
        if (json == null || json.isEmpty()) return;

        Type type = new TypeToken<List<PwBean>>() {
        }.getType();
        List<PwBean> list = JSONUtil.toBean(json, type);
        if (list == null || list.isEmpty()) return;

        for (PwBean b : list) {
            // Amounts are shown with String.valueOf, so a stored 12 reads as "12.0", which still
            // passes isNumber on the next save. Unknown type codes are skipped.
            switch (b.getSkType()) {
                case 1:
                    pricePlay.setText(String.valueOf(b.getTotalAmount()));
                    break;
                case 2:
                    priceTrain.setText(String.valueOf(b.getTotalAmount()));
                    break;
                case 3:
                    priceLove.setText(String.valueOf(b.getTotalAmount()));
                    break;
            }
        }
    }
}
