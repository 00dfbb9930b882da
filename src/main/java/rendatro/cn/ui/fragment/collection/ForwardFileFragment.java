/*
 * Shows a file's name and a type icon, with a close button. getForwardFileFragment picks the
 * fragment class by the file's type code. It passes the name, the code and the item's message as
 * URL through the arguments. initData reads these back and picks the icon, and initView then shows
 * them. Closing posts "close_fragment" on RxBus for whichever subscriber handles it.
 */
package rendatro.cn.ui.fragment.collection;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.FileMsgTypeUtil;
import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.CollectionDetailBean;

/**
 * Description: 根据文件类型显示UI
 */
public class ForwardFileFragment extends BaseMvpFragment {
    @BindView(R.id.iv_close_icon)
    ImageView ivCloseIcon;
    @BindView(R.id.iv_file_name)
    TextView ivFileName;
    @BindView(R.id.iv_file_icon)
    ImageView ivFileIcon;
    @BindView(R.id.file_container)
    FrameLayout fileContainer;

    /**
     * Protected, so subclasses such as those chosen by the factory can reach the values initData
     * sets.
     */
    protected int previewID;
    protected String url;
    protected String fileName;
    protected int fileMsgType;

    public static ForwardFileFragment getForwardFileFragment(CollectionDetailBean collectionDetailBean) {
        ForwardFileFragment fragment = new ForwardFileFragment();
        int fileMsgType = FileMsgTypeUtil.getFileMsgType(collectionDetailBean.getFileName());
        // Code 6 gives ForwardPictureFragment, codes 1 to 5 give ForwardWebFragment, and any other
        // code keeps the plain ForwardFileFragment. Both alternatives must be subclasses to fit
        // this variable.
        switch (fileMsgType) {
            case 6:
                fragment = new ForwardPictureFragment();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                fragment = new ForwardWebFragment();
                break;
        }
        Bundle arg = new Bundle();
        arg.putString("FILE_NAME", collectionDetailBean.getFileName());
        arg.putInt("FILE_TYPE", fileMsgType);
        // The item's message field is what gets stored as the URL.
        arg.putString("URL", collectionDetailBean.getMessage());
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        fileName = arguments.getString("FILE_NAME");
        fileMsgType = arguments.getInt("FILE_TYPE");
        url = arguments.getString("URL");
        previewID = 0;
        // Codes 7 and 8 get their own drawables. Every other code, including those that chose a
        // subclass, gets the unknown-file drawable.
        switch (fileMsgType) {
            case 7:
                previewID = R.drawable.chat_file_music;
                break;
            case 8:
                previewID = R.drawable.chat_file_voideo;
                break;
            default:
                previewID = R.drawable.chat_file_unknown;
                break;
        }
    }

    @Override
    public void initView() {
        // A blank name leaves the text view as the layout defines it.
        if (StringUtils.isNotBlank(fileName)) {
            //文件名称
            ivFileName.setText(fileName);
        }
        //文件类型
        ivFileIcon.setImageResource(previewID);
    }

    @Override
    public void initListener() {
        ivCloseIcon.setOnClickListener(v -> {
            RxBus.getInstance().post("close_fragment");
        });
        ivFileIcon.setOnClickListener(v -> {});
    }

    @Override
    public void setTitleBarPadding() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ios_card_forward_file;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void loadData() {

    }
}
