/*
 * Shows a robot's remark and lets permitted users edit it. The intent supplies the robot id, an
 * edit-permission flag and the current remark. initView chooses the starting state: with
 * permission and a blank remark, the screen opens in edit mode with the keyboard up; otherwise it
 * starts read-only. The top-bar callbacks switch the field's focusability and send non-blank text
 * through the presenter. The screen closes when a RobotEvent reports the remark as changed.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;

import com.belvelor.framework.base.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.RobotEvent;
import rendatro.cn.presenter.RobotSettingPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.widget.GroupAnnouncementTopBarView;

public class RobotRemarkActivity extends BaseMvpActivity<RobotSettingPresenter> implements LoadCallBack {

    @BindView(R.id.topBar)
    GroupAnnouncementTopBarView topBar;

    @BindView(R.id.et_content)
    EditText mEtContent;

    /**
     * Hint shown while the field is blank and not in edit mode; the next string is the hint used
     * in edit mode.
     */
    @BindString(R.string.robot_remark_hint1)
    String group_announcement_hint1;

    @BindString(R.string.robot_remark_hint2)
    String group_announcement_hint2;

    private String mRobotId;
    private boolean editPermissions;
    private String robotRemark;

    @Override
    public RobotSettingPresenter setPresenter() { return new RobotSettingPresenter(this); }

    @Override
    public void initData() {
        mRobotId = getIntent().getStringExtra("RobotId");
        editPermissions = getIntent().getBooleanExtra("EditPermissions", false);
        robotRemark = getIntent().getStringExtra("RobotRemark");
    }

    @Override
    public void initView() {
        mEtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mEtContent.setText(robotRemark);
        if (editPermissions) {
            topBar.setEditPermissions(true);
            // A remark made only of whitespace counts as empty and opens the screen in edit mode.
            if (robotRemark != null && !robotRemark.trim().isEmpty()) {
                topBar.setEditState(false);
            } else {
                topBar.setEditState(true);
                // Focus and the keyboard wait 200 ms; the null check covers the bound field being
                // cleared before the task runs.
                mEtContent.postDelayed(() -> {
                    if (mEtContent != null) {
                        mEtContent.requestFocus();
                        // The cursor goes to the start because the field holds no real text in
                        // this branch.
                        mEtContent.setSelection(0);
                        openKeyboard(mEtContent);
                    }
                }, 200);
            }
        } else {
            topBar.setEditPermissions(false);
            topBar.setEditState(false);
        }
        // Focusability follows the top bar's edit state, so a read-only remark cannot be typed
        // into or brought up with the keyboard.
        if (topBar.isEditState()) {
            mEtContent.setFocusable(true);
            mEtContent.setFocusableInTouchMode(true);
        } else {
            mEtContent.setFocusable(false);
            mEtContent.setFocusableInTouchMode(false);
        }

        // The ready flag and hint depend on trimmed text, so whitespace alone counts as no
        // content.
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            mEtContent.setHint(topBar.isEditState() ? group_announcement_hint2 : group_announcement_hint1);
            topBar.setEditDataReady(false);
        } else {
            topBar.setEditDataReady(true);
        }
    }

    @Override
    public void initListener() {
        topBar.setListener(new GroupAnnouncementTopBarView.EventListener() {
            @Override
            public void onClickBack() {
                finishActivityWithAnim();
            }

            @Override
            public void onEditStateChanged(boolean edit) {
                mEtContent.setFocusable(edit);
                mEtContent.setFocusableInTouchMode(edit);
                if (edit) {
                    mEtContent.postDelayed(() -> {
                        if (mEtContent != null) {
                            mEtContent.requestFocus();
                            // When editing resumes, the cursor goes to the end of the existing
                            // text instead of the start.
                            mEtContent.setSelection(mEtContent.getText().length());
                            openKeyboard(mEtContent);
                        }
                    }, 200);
                }
                if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
                    mEtContent.setHint(topBar.isEditState() ? group_announcement_hint2 : group_announcement_hint1);
                }
            }

            @Override
            public void onClickDoneEdit() {
                // A blank or whitespace-only remark is never sent, and the edit state is left on.
                if (mEtContent.getText().toString().trim().isEmpty()) {
                    return;
                }
                // The untrimmed text is sent, although the emptiness check used the trimmed form.
                setRobotRemark(mRobotId, mEtContent.getText().toString());
                // Edit mode ends right away, without waiting for the presenter's result.
                topBar.setEditState(false);
            }
        });
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the top bar's ready flag in step with whether the trimmed text is
                // non-empty.
                topBar.setEditDataReady(!s.toString().trim().isEmpty());
            }
        });
        addDisposable(RxBus.getInstance().toObservable(RobotEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(robotEvent -> {
            // A confirmed remark change closes the screen; the LoadCallBack methods below do
            // nothing.
            if (robotEvent.modifyRobotRemark) {
                finish();
            }
        }));
    }

    /**
     * Nothing is loaded here; the content comes only from the intent extra.
     */
    @Override
    public void loadData() {

    }

    private void setRobotRemark(String robotId, String remark) {
        presenter.modifyRobotRemark(robotId, remark);
    }

    @Override
    public int getLayoutId() { return R.layout.activity_robot_remark; }

    @Override
    public void onLoad(Object result) {

    }

    @Override
    public void onLoadFail(String error) {

    }
}
