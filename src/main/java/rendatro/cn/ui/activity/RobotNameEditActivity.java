/*
 * Screen for setting or changing a robot's name, limited by a NameFilter with a cap of 30. The
 * starting name from the intent is trimmed and filtered. Every edit is filtered again through
 * EditTextUtils, and updateView enables the perform button only when the count is between 1 and
 * the cap and the text differs from the starting name. With no robot id, perform posts the name in
 * a RobotEvent; otherwise the presenter changes it. The screen closes when a RobotEvent for an
 * initial or changed name arrives.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.emoji.EmojiEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.RobotEvent;
import rendatro.cn.presenter.RobotSettingPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.EditTextUtils;
import rendatro.cn.utils.NameFilter;

public class RobotNameEditActivity extends BaseMvpActivity<RobotSettingPresenter> implements LoadCallBack {
    @BindView(R.id.page_root)
    View page_root;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_perform)
    TextView tvPerform;
    @BindView(R.id.et_search)
    EmojiEditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_name_length)
    TextView tvNameLength;
    @BindView(R.id.tv_name_limit)
    TextView tvNameLimit;
    /**
     * Shared by the initial filtering, the text watcher and updateView's upper bound, so they all
     * use one length rule.
     */
    private final NameFilter nameFilter = new NameFilter(30);

    /**
     * lastDisplayName holds the filtered starting name that updateView compares against; an empty
     * robotId means the robot has no id yet.
     */
    private String robotId, lastDisplayName;

    @Override
    public RobotSettingPresenter setPresenter() {
        return new RobotSettingPresenter(this);
    }

    @Override
    public void initData() {
        robotId = getIntent().getStringExtra("RobotId");
        lastDisplayName = getIntent().getStringExtra("DisplayName");
    }

    @Override
    public void initView() {
        // The stored name is replaced by its trimmed, filtered form. For example, " Bot " becomes
        // "Bot", so typing "Bot" leaves perform disabled.
        this.lastDisplayName = StringUtils.trim(this.lastDisplayName);
        Pair<String, Integer> result = nameFilter.filterTextCount(this.lastDisplayName);

        this.lastDisplayName = result.first;

        setTitleBarPadding(page_root);
        etSearch.setText(lastDisplayName);

        updateView(result.first, result.second);
    }

    @Override
    public void initListener() {
        // Copy and paste are turned off, so text enters only by typing and passes through the
        // watcher's filter.
        EditTextUtils.disableCopyAndPaste(etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                Pair<String, Integer> result =
                        EditTextUtils.filterAndUpdateText(s.toString(), nameFilter, etSearch);
                updateView(result.first, result.second);
            }
        });

        tvCancel.setOnClickListener(v -> finishActivityWithAnim());

        tvPerform.setOnClickListener(v -> {
            // The name is trimmed again before sending, because the filter result shown in the
            // field may keep surrounding spaces.
            String str = etSearch.getText().toString().trim();
            changeNickName(str);
        });

        // Clearing fires the watcher with a count of 0, which hides this button and disables
        // perform.
        ivClear.setOnClickListener((v) -> etSearch.setText(""));

        addDisposable(RxBus.getInstance().toObservable(RobotEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(robotEvent -> {
            if (robotEvent.isInitRobotName || robotEvent.modifyRobotName) {
                finish();
            }
        }));
    }

    private void updateView(String text, int textCount){
        // Example with a cap of 30: a count of 0 or 31 disables perform, and a count of 5 enables
        // it only if the text is not the starting name.
        boolean canPerform = textCount > 0
                && textCount <= nameFilter.getMaxNameLength()
                && !text.equals(lastDisplayName);
        tvPerform.setEnabled(canPerform);

        ivClear.setVisibility(textCount == 0 ? View.GONE : View.VISIBLE);
        tvNameLength.setText(String.valueOf(textCount));
        tvNameLength.setTextColor(getResources().getColor(R.color.c_ADAFB3));
        tvNameLimit.setTextColor(getResources().getColor(R.color.c_ADAFB3));
    }

    public void changeNickName(String robotName) {
        // Without a robot id, nothing is sent to the server; the name is handed over on RxBus, and
        // the flag set here is the same one the subscription closes on.
        if (TextUtils.isEmpty(robotId)) {
            RobotEvent robotEvent = new RobotEvent();
            robotEvent.isInitRobotName = true;
            robotEvent.robotName = robotName;
            RxBus.getInstance().post(robotEvent);
            return;
        }
        // onLoad and onLoadFail do nothing, so after this call the screen closes only through a
        // RobotEvent with modifyRobotName.
        presenter.modifyRobotName(robotId, robotName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_robot_name_edit;
    }

    @Override
    public void onLoad(Object result) {}

    @Override
    public void onLoadFail(String error) {}
}
