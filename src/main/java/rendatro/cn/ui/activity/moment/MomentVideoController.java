package rendatro.cn.ui.activity.moment;

import com.belvelor.framework.utils.AppUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rendatro.cn.utils.WeTalkCacheUtil;

public class MomentVideoController {
    private static MomentVideoController mInstance;
    private HashMap<String, Boolean> mVideoList = new LinkedHashMap<>();

    private MomentVideoController() {

    }

    public static MomentVideoController getInstance() {
        if (mInstance == null) {
            synchronized (MomentVideoController.class) {
                if (mInstance == null) {
                    mInstance = new MomentVideoController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 根据当前网络状况是否允许播放
     */
    public boolean isVideoAutoPlay() {
        int autoVideoDownload = WeTalkCacheUtil.readUserInfo().getAutoVideoDownload();
        //允许所有情况
        if( autoVideoDownload== 1) {
            return true;
        }else {//仅WIFI下允许
            int netType = AppUtils.getAPNType(AppUtils.getApplication());
            switch (netType) {
                case 1://wifi
                   return autoVideoDownload == 0;
            }
            return false;
        }
    }

    public void addVideoView(String videoUrl) {
        for (Map.Entry<String, Boolean> entry : mVideoList.entrySet()) {
            entry.setValue(false);
        }
        mVideoList.put(videoUrl, true);
    }

    public HashMap<String, Boolean> getVideoList(){
        return mVideoList;
    }

    public void onDestroy(){
        if(mVideoList != null){
            mVideoList.clear();
        }
    }

    public void release() {

    }
}
