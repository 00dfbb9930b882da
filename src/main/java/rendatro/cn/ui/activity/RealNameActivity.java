/*
 * Collects a name and an ID number, checks them locally, and sends them to the user API for
 * real-name verification. On success it writes the result into the cached user info and closes.
 * Only the save click does any work. Blank fields, a name that is not 2 to 8 CJK ideographs, or an
 * ID that is not 18 characters each stop with a toast before a request is made. No presenter is
 * involved; the request goes through UserApiFactory, with the success and failure callbacks of
 * ResponseSubscriber.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.UserRealNameBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;

public class RealNameActivity extends BaseMvpActivity {

    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_id_card)
    TextView etIdCard;

    @OnClick({R.id.fl_save})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fl_save:
                // Both fields must be non-blank before the format checks run; otherwise the else
                // branch shows the missing-input toast.
                if (StringUtils.isNotBlank(etName.getText().toString()) && StringUtils.isNotBlank(etIdCard.getText().toString())) {
                    if (!isChineseName(etName.getText().toString())) {
                        ToastUtils.show("请输入正确的姓名");
                        return ;
                    }

                    if (!isValidIdCard(etIdCard.getText().toString())) {
                        ToastUtils.show("请输入正确的身份证号码");
                        return ;
                    }

                    // compose applies RxSchedulerUtils::toSimpleSingle before subscribing. The map
                    // in the response body is not read; success alone triggers the cache update.
                    UserApiFactory.getInstance().userRealName(etName.getText().toString(), etIdCard.getText().toString())
                            .compose(RxSchedulerUtils::toSimpleSingle)
                            .subscribe(new ResponseSubscriber<CommonResult<Map>>() {
                                @Override
                                protected void onSuccess(CommonResult<Map> commonResult) {
                                    ToastUtils.show("操作成功");
                                    // Updates the cached user so later reads see the real-name
                                    // record. The new bean takes the cached user id, id type 1 and
                                    // the two field values, and is stored back with keepUserInfo.
                                    MUserInfo userInfo =  WeTalkCacheUtil.readUserInfo();

                                    UserRealNameBean userRealNameBean = new UserRealNameBean();
                                    userRealNameBean.setIdType(1);
                                    userRealNameBean.setUserId(userInfo.getId());
                                    userRealNameBean.setRealName(etName.getText().toString());
                                    userRealNameBean.setIdNumber(etIdCard.getText().toString());

                                    userInfo.setUserRealName(userRealNameBean);
                                    WeTalkCacheUtil.keepUserInfo(userInfo);
                                    RealNameActivity.this.finish();
                                }

                                @Override
                                protected void onFail(String message) {
                                    // On failure only the message is shown; the screen stays open
                                    // so the user can try again.
                                    ToastUtils.show(message);
                                }
                            });
                } else {
                    ToastUtils.show("请输入身份证信息");
                }
                break;
        }
    }

    /**
     * Checks length only: any 18-character string passes, while a null string or one of 17 or 19
     * characters fails.
     */
    public static boolean isValidIdCard(String idCard) {
        return idCard != null && idCard.length() == 18;
    }

    public static boolean isChineseName(String name) {
        if (name == null) {
            return false;
        }

        // matches requires the whole string to be 2 to 8 characters in U+4E00 to U+9FA5. Two
        // ideographs pass; one, nine, or any spaces or Latin letters fail.
        return name.matches("^[\\u4e00-\\u9fa5]{2,8}$");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_realname;
    }

    @Override
    public BasePresenter setPresenter() {
        // There is no presenter; the save flow calls the API directly.
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
    }

}
