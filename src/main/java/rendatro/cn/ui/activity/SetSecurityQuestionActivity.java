/*
 * Walks the user through a list of security questions one at a time and submits all answers
 * together. initData takes the phone and phone code from the cached profile, loadData asks
 * LoginPresenter for the questions, and onLoadList stores them and shows the first. Each tap on
 * the next button saves the current answer into data. On the last question the whole list goes to
 * the user API. On success, the cached profile is marked as having questions set, and the answered
 * list is returned to the caller.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.QuestionBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.LoginPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TopBarView;

public class SetSecurityQuestionActivity extends BaseMvpActivity<LoginPresenter> implements LoadCallBack {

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

    private String mPhone = "";
    private KProgressHUD mProgressHUD;

    /**
     * Working copy of the questions. Answers are written into these beans, and this list is both
     * submitted and returned as the result.
     */
    private ArrayList<QuestionBean> data = new ArrayList<>();

    /**
     * Index of the question on screen; it only moves forward, one step per accepted answer.
     */
    private int currentIndex = 0;
    /**
     * Holds the beans exactly as received, kept separate from data.
     */
    private List<QuestionBean> mOldList = new ArrayList<>();
    private String mPhoneCode;

    @Override
    public LoginPresenter setPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initData() {
        // Assumes a cached profile exists; its phone and phone code identify the account in both
        // the fetch and the submit.
        MUserInfo info = WeTalkCacheUtil.readUserInfo();
        mPhone = info.getPhone();
        mPhoneCode = info.getPhoneCode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_question_login;
    }

    @Override
    public void initView() {
        mTopBar.getTv_title().setText("设置安全问题");
    }

    public static final String QUESTION_RESULT = "Question_Result";

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        // The third argument is passed as 1.
        presenter.getSecurityQuestion(mPhone, mPhoneCode, 1);
    }

    @Override
    public void onLoad(Object object) {

    }

    @Override
    public void onLoadFail(String msg) {

    }

    public void onLoadList(List<QuestionBean> list) {
        if (list.size() > 0) {
            mOldList.clear();
            mOldList.addAll(list);
            data.clear();
            // Round-tripping through JSON builds new QuestionBean objects, so answers set on data
            // do not alter the beans in the received list or mOldList.
            String jsonString = JSONUtil.toJson(list);
            List<QuestionBean> questionBeanList = JSONUtil.toList(jsonString, QuestionBean.class);
            data.addAll(questionBeanList);
            updateQuestion(0);
        } else {
            ToastUtils.show("获取问题失败请重试");
        }
    }

    @OnClick({R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // Taps are ignored until questions have loaded.
                if (data.size() > 0) {
                    // Blank answers are rejected, so every submitted question carries a non-blank,
                    // trimmed answer.
                    if (StringUtils.isBlank(et_answer.getText().toString().trim())) {
                        ToastUtils.show("请输入问题答案");
                        return;
                    }
                    // Example: with 3 questions, taps at index 0 and 1 store the answer and
                    // advance. At index 2, 2 + 1 == 3, so the last answer is stored and the list
                    // is submitted.
                    if (currentIndex + 1 == data.size()) {
                        data.get(currentIndex).setAnswer(et_answer.getText().toString().trim());
                        mProgressHUD = ProgressHUD.show(mActivity);
                        UserApiFactory.getInstance()
                                .setSecurityQuestion(mPhone, mPhoneCode, data)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<Map>() {
                                    @Override
                                    protected void onSuccess(Map bean) {
                                        // The null check guards the dismiss, because mProgressHUD
                                        // is only assigned once a submit has started.
                                        if (mProgressHUD != null) {
                                            mProgressHUD.dismiss();
                                        }
                                        MUserInfo info = WeTalkCacheUtil.readUserInfo();
                                        // Marks the questions as set in the cached profile, so
                                        // later reads of the cache see the change.
                                        info.setQuestionSet(true);
                                        WeTalkCacheUtil.keepUserInfo(info);
                                        Intent intent = new Intent();
                                        // The answered list is returned under QUESTION_RESULT with
                                        // RESULT_OK before the screen finishes.
                                        intent.putExtra(QUESTION_RESULT, data);
                                        setResult(Activity.RESULT_OK, intent);
                                        finishActivityWithAnim();
                                        ToastUtils.show("安全问题设置成功");
                                    }

                                    @Override
                                    protected void onFail(String msg) {
                                        if (mProgressHUD != null) {
                                            mProgressHUD.dismiss();
                                        }
                                        // On failure the screen stays on the last question with
                                        // its text still in the field, so another tap stores it
                                        // again and resubmits.
                                        ToastUtils.show(msg);
                                    }
                                });

                    } else {
                        data.get(currentIndex).setAnswer(et_answer.getText().toString().trim());
                        currentIndex++;
                        updateQuestion(currentIndex);
                    }
                }
                break;
        }
    }

    /**
     * Shows the question at index with a 1-based counter, so index 0 of 3 reads 1/3. It also
     * clears the answer field for the new question. Callers must pass an index below data.size().
     */
    public void updateQuestion(int index) {
        if (data.size() > 0) {
            QuestionBean questionBean = data.get(index);
            tv_question_des.setText(questionBean.getTitle());
            tv_num.setText("安全问题（" + (index + 1) + "/" + data.size() + ")：");
            et_answer.setText("");
        }
    }


}
