/*
 * Shows forwarded text in an EmojiTextView that can scroll. initData reads the TEXT_CONTEXT
 * argument, and initView sets it. initListener makes the text scroll and makes the close icon post
 * "close_fragment" on RxBus.
 */
package rendatro.cn.ui.fragment.collection;

import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.view.emoji.EmojiTextView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;

public class ForwardTextFragment extends BaseMvpFragment {


    @BindView(R.id.iv_close_fragment)
    ImageView ivCloseFragment;
    @BindView(R.id.iv_forward_text)
    EmojiTextView ivForwardText;


    private String contents;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_ios_card_forward_text;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // Assumes arguments are present; a missing key leaves contents null and the view empty.
        contents = getArguments().getString("TEXT_CONTEXT");
    }

    @Override
    public void initView() {
        ivForwardText.setText(contents);
    }

    @Override
    public void initListener() {
        ivCloseFragment.setOnClickListener(view -> RxBus.getInstance().post("close_fragment"));
        // ScrollingMovementMethod lets text longer than the view scroll inside its bounds.
        ivForwardText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void loadData() {

    }
    @Override
    public void setTitleBarPadding() {

    }
}
