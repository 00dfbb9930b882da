/*
 * Walks the user through security questions one at a time, for login or, when the Reset_Password
 * extra is true, for a password reset. initData reads the intent extras. loadData asks
 * LoginPresenter for a verify-code check and for the question list. The presenter answers through
 * onLoad, which stores the evidence token, and onLoadList, which fills the working list and shows
 * the first question. Each tap on next writes the answer into the current QuestionBean. In reset
 * mode every answer is verified by the server before moving on, and the last one opens
 * SettingPasswordActivity. Otherwise answers are only collected, and the full list goes to
 * PersonalInformationActivity as JSON.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.CheckCodeBean;
import rendatro.cn.model.bean.CountryBean;
import rendatro.cn.model.bean.LoginMethodType;
import rendatro.cn.model.bean.QuestionBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.LoginPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.widget.TopBarView;

/**
 * 安全问题
 */
public class SecurityQuestionLoginActivity extends BaseMvpActivity<LoginPresenter> implements LoadCallBack {
    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.bt_next)
    Button bt_next;
    @BindView(R.id.tv_question_des)
    TextView tv_question_des;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.et_answer)
    EditText et_answer;
    private CountryBean mCountryBean;
    private String mPhone = "";
    private String mPhoneCode;
    private LoginMethodType mLoginMethodType;
    /**
     * Evidence token from the verify-code check, passed on to the next screen; stays null unless a
     * CheckCodeBean has arrived in onLoad.
     */
    private String mEvidence;
    /**
     * Working copies of the questions; answers are written into these objects and shown by index.
     */
    private List<QuestionBean> data = new ArrayList<>();
    /**
     * Index into data of the question on screen; the click handler and the async verify callbacks
     * both read it, and only they advance it.
     */
    private int currentIndex = 0; //当前问题
    private boolean resetPassword = false;
    /**
     * Keeps the question objects as the presenter delivered them; answers written to data do not
     * reach these.
     */
    private List<QuestionBean> mOldList = new ArrayList<>();

    @Override
    public LoginPresenter setPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // loadData dereferences this value without a null check, so the caller must always supply
        // the LoginMethodType extra.
        mLoginMethodType = (LoginMethodType) intent.getSerializableExtra("LoginMethodType");
        mPhone = intent.getStringExtra("phone");
        mPhoneCode = intent.getStringExtra("phoneCode");
        mCountryBean = (CountryBean) intent.getSerializableExtra("CountryBean");
        // A missing extra means the login flow.
        resetPassword = intent.getBooleanExtra("Reset_Password", false);
    }

    @Override
    public void initView() {
        if (resetPassword) {
            mTopBar.getTv_title().setText(getString(R.string.login_forget_pswd));
        } else {
            mTopBar.getTv_title().setText("");
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        // Only the phone-number method runs the code check, so other methods never set mEvidence.
        // The last argument is 2 for reset and 1 for login, the same values passed as the question
        // type below.
        if (mLoginMethodType.getType() == LoginMethodType.PHONE_NUMBER) {
            if (resetPassword) {
                presenter.checkPhoneVerifyCode(mPhone, mPhoneCode, "8888", 2);
            } else {
                presenter.checkPhoneVerifyCode(mPhone, mPhoneCode, "8888", 1);
            }
        }

        // 获取问题列表
        presenter.getSecurityQuestion(mPhone, mPhoneCode, !resetPassword ? 1 : 2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_question_login;
    }

    @Override
    public void onLoad(Object result) {
        // onLoad can receive other result types; only a CheckCodeBean is used, and only for its
        // evidence.
        if (result instanceof CheckCodeBean) {
            CheckCodeBean checkCodeBean = (CheckCodeBean) result;
            // 获取evidence
            mEvidence = checkCodeBean.getEvidence();
        }
    }

    @Override
    public void onLoadFail(String message) {
    }

    public void onLoadList(List<QuestionBean> list) {
        // On an empty list the previous questions and index stay as they were and only a toast is
        // shown.
        if (list.size() > 0) {
            mOldList.clear();
            mOldList.addAll(list);
            data.clear();
            // Round-tripping through JSON makes new QuestionBean instances, so setAnswer on data
            // leaves mOldList untouched.
            List<QuestionBean> questionBeans = JSONUtil.toList(JSONUtil.toJson(list), QuestionBean.class);
            if (resetPassword) { // 忘记密码的添加多少都行
                data.addAll(questionBeans);
            } else {
                data.addAll(questionBeans);
            }
            updateQuestion(0);
        } else {
            ToastUtils.show("获取问题失败请重试");
        }
    }

    @OnClick({R.id.bt_next})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.bt_next) { // 下一题
            if (data.size() > 0) {
                // A blank or whitespace-only answer is rejected before anything is stored or sent.
                if (StringUtils.isBlank(et_answer.getText().toString().trim())) {
                    ToastUtils.show("请输入问题答案");
                    return;
                }
                // True on the last question. With 3 questions this holds when currentIndex is 2,
                // since 2 + 1 == 3.
                if (currentIndex + 1 == data.size()) {
                    QuestionBean questionBean = data.get(currentIndex);
                    questionBean.setAnswer(et_answer.getText().toString().trim());
                    //最后一题
                    if (resetPassword) {
                        // The server checks this single answer with type 2; the screen changes
                        // only on a true result.
                        UserApiFactory.getInstance().verifyQuestion(mPhoneCode, mPhone, 2, questionBean.getCode(), questionBean.getAnswer())
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<Boolean>() {
                                    @Override
                                    protected void onSuccess(Boolean t) {
                                        // A null or false result counts as a wrong answer: the
                                        // input is cleared and the same question stays on screen.
                                        if (t != null && t) {
                                            //回答问题成功进入下一步
                                            Intent intent = new Intent();
                                            intent.setClass(mActivity, SettingPasswordActivity.class);
                                            intent.putExtra("evidence", mEvidence);
                                            intent.putExtra("phone", mPhone);
                                            intent.putExtra("phoneCode", mPhoneCode);
                                            startActivityWithAnim(intent);
                                        } else {
                                            et_answer.setText("");
                                            ToastUtils.show("问题回答错误，请重试");
                                        }
                                    }

                                    @Override
                                    protected void onFail(String errorMsg) {
                                        super.onFail(errorMsg);
                                        ToastUtils.show(errorMsg);
                                    }
                                });
                    } else {
                        // In login mode nothing is checked here; every collected answer travels in
                        // the userQuestion extra as JSON, along with the evidence and the country.
                        Intent intent = new Intent();
                        intent.setClass(mActivity, PersonalInformationActivity.class);
                        intent.putExtra("LoginMethodType", mLoginMethodType);
                        intent.putExtra("evidence", mEvidence);
                        intent.putExtra("otpType", 1);
                        intent.putExtra("phone", mPhone);
                        intent.putExtra("phoneCode", mPhoneCode);
                        intent.putExtra("userQuestion", JSONUtil.toJson(data));
                        intent.putExtra("CountryBean", mCountryBean);
                        startActivityWithAnim(intent);
                    }
                } else {
                    // Captured so that a late response advances only if the index has not moved
                    // since the request. Two quick taps on question 0 send two requests: the first
                    // success moves to 1, and the second sees currentIndex 1, which is not 0, so
                    // it does nothing.
                    final int answeredIndex = currentIndex;
                    QuestionBean questionBean = data.get(currentIndex);
                    questionBean.setAnswer(et_answer.getText().toString().trim());
                    if (resetPassword) {
                        UserApiFactory.getInstance().verifyQuestion(mPhoneCode, mPhone, 2, questionBean.getCode(), questionBean.getAnswer())
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<Boolean>() {
                                    @Override
                                    protected void onSuccess(Boolean t) {
                                        if (t != null && t) {
                                            if (currentIndex == answeredIndex) {
                                                currentIndex++;//下个列表
                                                updateQuestion(currentIndex);
                                            }
                                        } else {
                                            et_answer.setText("");
                                            ToastUtils.show("问题回答错误，请重试");
                                        }
                                    }

                                    @Override
                                    protected void onFail(String errorMsg) {
                                        super.onFail(errorMsg);
                                        ToastUtils.show(errorMsg);
                                    }
                                });
                    } else {
                        // Login mode moves on at once without a server check.
                        currentIndex++;//下个列表
                        updateQuestion(currentIndex);
                    }
                }
            }
        }
    }

    /**
     * 更新问题
     */
    public void updateQuestion(int position) {
        // position must be a valid index into data. For position 1 of 3 questions the counter
        // reads (2/3), and the answer field is cleared for the new question.
        if (data.size() > 0) {
            QuestionBean questionBean = data.get(position);
            tv_question_des.setText(questionBean.getTitle());
            tv_num.setText("安全问题（" + (position + 1) + "/" + data.size() + ")：");
            et_answer.setText("");
        }
    }


}
