/*
 * Steps the user through answering security questions one at a time. loadData asks the user API
 * for questions using the cached user's phone data, and onLoadList stores them and shows the
 * first. Each press of next saves the trimmed answer on the current question and moves on. After
 * the last question the activity finishes, and if it was started with QUESTION_RESULT set to 1 it
 * first returns the answered list as its result. No presenter is used.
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
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.QuestionBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

/**
 * 依次回答安全问题
 */
public class SecurityQuestionCancelAccountActivity extends BaseMvpActivity {
    public static final String QUESTION_RESULT = "Question_Result";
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
    /**
     * data holds the questions being answered, and currentIndex points at the one on screen.
     */
    private ArrayList<QuestionBean> data = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * The mode is read from the QUESTION_RESULT extra in initData, and only the value 1 makes the
     * activity return answers.
     */
    private int SET_RESULT = 0;//为1时回传答案

    /**
     * This keeps the questions as received in onLoadList, next to the copy in data.
     */
    private List<QuestionBean> mOldList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_question_login;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {

        // If the extra is missing, the mode defaults to 0, so no result is returned.
        SET_RESULT = getIntent().getIntExtra(QUESTION_RESULT, 0);
    }

    @Override
    public void initView() {
        // Only in result mode is the title changed, to "modify" when the cached user already has a
        // security code and to "set" otherwise.
        if (SET_RESULT == 1) {
            MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
            if (StringUtils.isNotBlank(mUserInfo.getSecurityCode())) {
                mTopBar.getTv_title().setText("修改安全密码");
            } else {
                mTopBar.getTv_title().setText("设置安全密码");
            }
        }
    }

    @Override
    public void loadData() {
        MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();

        // Failures show the error message as a toast, and successes go to onLoadList.
        UserApiFactory.getInstance().getSecurityQuestion(mUserInfo.getPhone(), mUserInfo.getPhoneCode(), 2)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<QuestionBean>>() {
                    @Override
                    protected void onSuccess(List<QuestionBean> questionBeans) {
                        onLoadList(questionBeans);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    public void onLoadList(List<QuestionBean> list) {
        // An empty list only shows a retry toast and leaves any questions already loaded in place.
        if (list.size() > 0) {

            mOldList.clear();
            mOldList.addAll(list);

            data.clear();

            // data is filled from a JSON serialise-and-parse of the received list, while mOldList
            // keeps the received objects.
            String jsonlist = JSONUtil.toJson(list);

            List<QuestionBean> copylist = JSONUtil.toList(jsonlist, QuestionBean.class);

            data.addAll(copylist);

            updateQuestion(0);//更新显示问题

        } else {
            ToastUtils.show("获取问题失败请重试");
        }
    }


    @Override
    public void initListener() {
    }

    @OnClick({R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // Until questions have loaded, pressing next does nothing.
                if (data.size() > 0) {
                    if (StringUtils.isBlank(et_answer.getText().toString().trim())) {
                        ToastUtils.show("请输入问题答案");
                        return;
                    }

                    // With 3 questions, indexes 0 and 1 advance, and at index 2 the check 2 + 1 ==
                    // 3 marks the last one.
                    if (currentIndex + 1 == data.size()) {//操作完最后一个了
                        QuestionBean mQuestion = data.get(currentIndex);
                        mQuestion.setAnswer(et_answer.getText().toString().trim());

                        if (SET_RESULT == 1) {
                            Intent intent = new Intent();
                            // The whole list goes back under the same QUESTION_RESULT key, each
                            // item carrying its answer.
                            intent.putExtra(QUESTION_RESULT, data);
                            setResult(RESULT_OK, intent);
                        }
                        finish();

                    } else {
                        QuestionBean mQuestion = data.get(currentIndex);
                        mQuestion.setAnswer(et_answer.getText().toString().trim());

                        // The index is raised before the call, so the next question is the one
                        // shown.
                        updateQuestion(++currentIndex);
                    }
                }
                break;
        }
    }

    public void updateQuestion(int index) {
        if (data.size() > 0) {
            QuestionBean item = data.get(index);
            tv_question_des.setText(item.getTitle());
            // At index 0 of 3 questions the counter shows (1/3).
            tv_num.setText("安全问题（" + (index + 1) + "/" + data.size() + ")：");
            // The answer box is emptied for each new question.
            et_answer.setText("");
        }
    }
}
