/*
 * Edits the user's ID. A text watcher strips every character outside letters, digits and
 * underscore as it is typed and shows a tip when it does. The next button checks the rules in
 * verifyBCID before asking CenterPresenter to change the ID. onLoad then closes the screen, and
 * onLoadFail shows the error in the tip.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.presenter.CenterPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;

public class BCIDSettingActivity extends BaseMvpActivity<CenterPresenter> implements LoadCallBack {
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.et_user_name)
    EditText mEtUserName;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.bt_next)
    Button mBtNext;
    /**
     * The last text that passed the character check. The tip is hidden only when new valid text
     * differs from it.
     */
    private String mText;
    /**
     * The characters allowed on each keystroke. Because of the +, empty text does not match.
     */
    private String regex = "^[a-zA-Z_0-9]+$";

    @Override
    public CenterPresenter setPresenter() {
        return new CenterPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_center_me_setting_username;
    }

    @Override
    public void initView() {
        setTitleBarPadding(mLlTop);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        mLlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnim();
            }
        });
        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.matches(regex)) {
                    if (!temp.equals(mText)) {
                        mTvTip.setVisibility(View.GONE);
                    }
                    mText = temp;
                } else {
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvTip.setText(getResources().getString(R.string.me_tip));
                    // Invalid text loses its disallowed characters, and the cursor moves to the
                    // end. Empty text stops here with the tip shown.
                    if (temp.length() >= 1) {
                        // setText runs the watcher again with the cleaned text. Typing "abc#"
                        // after "abc" yields "abc", which matches but equals mText, so the tip
                        // stays. Typing "#" alone yields empty text, which shows the tip and
                        // stops.
                        mEtUserName.setText(temp.replaceAll("[^a-zA-Z_0-9]", ""));
                        mEtUserName.setSelection(mEtUserName.getText().toString().length());
                    }
                }
            }
        });
    }

    @Override
    public void onLoad(Object obj) {
        finishActivityWithAnim();
    }

    @Override
    public void onLoadFail(String err) {
        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(err);
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        // Validates the raw field text, from which the watcher has already removed disallowed
        // characters.
        boolean bcID = verifyBCID(mEtUserName.getText().toString());
        if (bcID) {
            presenter.changeBcID(mEtUserName.getText().toString());
        } else {
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(getResources().getString(R.string.me_tip));
        }
    }

    private boolean verifyBCID(String bcID) {
        // Only lengths from 5 to 24 get past this step.
        if (null == bcID || bcID.isEmpty()|| bcID.length() < 5 || bcID.length() > 24) {
            return false;
        }
        if(!bcID.startsWith("520")){
            return false;
        }
        // Rejects IDs made only of letters, only of digits or only of underscores. "520ab" passes,
        // "52012" fails as all digits, and "520a" already failed on length.
        return (bcID.matches("^[a-zA-Z]+$") || bcID.matches("[0-9]{1,}") || bcID.matches("^[_]+$")) ? false : true;
    }

}
