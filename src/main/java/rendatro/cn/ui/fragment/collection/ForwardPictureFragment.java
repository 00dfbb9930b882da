/*
 * Extends ForwardFileFragment to show a picture in place of the file card. After the parent's
 * initData, an empty url picks a preview drawable from the message type. After the parent's
 * initView, a non-empty url hides fileContainer and loads the image into pictureView.
 */
package rendatro.cn.ui.fragment.collection;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import rendatro.cn.R;
import rendatro.cn.utils.GlideUtils;

public class ForwardPictureFragment extends ForwardFileFragment {

    @BindView(R.id.picture_container)
    FrameLayout pictureContainer;
    @BindView(R.id.picture_view)
    ImageView pictureView;

    @Override
    public void initView() {
        // The parent sets up its views first, so the container swap below has the final say.
        super.initView();

        if (!TextUtils.isEmpty(url)) {
            // The file view is hidden and the picture view shown only when there is a URL to load.
            fileContainer.setVisibility(View.GONE);
            pictureContainer.setVisibility(View.VISIBLE);
            GlideUtils.load(getContext(), url, pictureView);
        }
    }

    @Override
    public void initData() {
        // The parent fills url and fileMsgType before they are read here.
        super.initData();
        if (TextUtils.isEmpty(url)) {
            // 6 is the image message type
            if (fileMsgType != 6) {
                // Without a URL, non-image messages get the unknown-file drawable and image
                // messages get the picture drawable.
                previewID = R.drawable.chat_file_unknown;
            } else {
                previewID = R.drawable.chat_file_pic;
            }
        }
    }
}
