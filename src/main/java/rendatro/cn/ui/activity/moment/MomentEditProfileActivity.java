package rendatro.cn.ui.activity.moment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.moment.MomentApiFactory;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.EditTextUtils;
import rendatro.cn.utils.NameFilter;

public class MomentEditProfileActivity extends BaseMvpActivity {
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.et_moment_profile)
    EditText mEtMomentProfile;
    @BindView(R.id.tv_num)
    TextView mTvNum;

    private String mProfile;
    private final NameFilter nameFilter = new NameFilter(30);


    @OnClick({R.id.fl_goback, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_goback:
                finishActivityWithAnim();
                break;
            case R.id.tv_finish:
                completeEdit();
                break;
        }
    }

    private void completeEdit() {
        String profile = mEtMomentProfile.getText().toString().trim();
        MomentApiFactory.getInstance().EditMomentProfiles(profile).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                Intent data = new Intent();
                data.putExtra("Profile",profile);
                setResult(RESULT_OK,data);
                finishActivityWithAnim();
            }

            @Override
            protected void onFail(String message) {
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public void initData() {
        mProfile = getIntent().getStringExtra("Profile");
        mProfile = StringUtils.trim(mProfile);
        Pair<String, Integer> nameCount = nameFilter.filterTextCount(mProfile);
        mProfile = nameCount.first;
        mEtMomentProfile.setText(mProfile);
        // 更新UI
        updateView(mProfile, nameCount.second);
        // 光标移到最后
        mEtMomentProfile.setSelection(mEtMomentProfile.getText().length());
    }

    @Override
    public void initListener() {
        mEtMomentProfile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String source = editable.toString();
                Pair<String, Integer> nameCount  = EditTextUtils.filterAndUpdateText(source, nameFilter, mEtMomentProfile);
                updateView(nameCount.first, nameCount.second);
            }
        });
    }

    private void updateView(String name, int count) {
        boolean enable = count > 0 && count <= nameFilter.getMaxNameLength() && !name.equals(mProfile);
        mTvFinish.setEnabled(enable);
        String inputCount = count + "/30";
        mTvNum.setText(inputCount);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_moment_profile;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }

}
