package rendatro.cn.ui.activity;

import java.util.ArrayList;

import rendatro.cn.R;

/**
 * The camera of the chat input and of new moments: tap for a photo, or switch to video and
 * record. "CaptureType" 1 allows photos only. Returns "imageFilePath" or "videoFilePath".
 */
public class RecorderVideoActivity extends CameraActivity {

    @Override
    public void initView() {
        super.initView();
        if (getIntent().getIntExtra("CaptureType", 0) == 1) {
            ArrayList<String> list = new ArrayList<>();
            list.add(getString(R.string.photo));
            mHvSelected.setData(list);
        }
    }
}
