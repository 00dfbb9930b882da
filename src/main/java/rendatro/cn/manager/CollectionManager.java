/*
 * Holds one app-wide listener for the forward action on saved items, and builds local paths for
 * downloaded saved pictures, videos, sounds and attachments. Each path is made of the media type's
 * download folder, then "/collect/", then the cid, then an id taken from the url, so all items of
 * one cid share a folder.
 */
package rendatro.cn.manager;

import android.content.Context;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;

import rendatro.cn.utils.GetFileUrlUtil;

public class CollectionManager {
    private static CollectionManager sInstance;
    private Context mContext;
    /**
     * There is one slot only: a new set call replaces the earlier listener, and getListener
     * returns null until one has been set.
     */
    private OnCollectionForwardClickListener mListener;

    public static CollectionManager getInstance() {
        if (sInstance == null) {
            synchronized (CollectionManager.class) {
                if (sInstance == null) {
                    sInstance = new CollectionManager(AppUtils.getApplication());
                }
            }
        }
        return sInstance;
    }

    private CollectionManager(Context application) {
        this.mContext = application;
    }


    public void setCollectionForwardClickListener(OnCollectionForwardClickListener listener) {
        this.mListener = listener;
    }

    public OnCollectionForwardClickListener getListener() {
        return mListener;
    }

    public interface OnCollectionForwardClickListener {

        void onPostClick(); //转发收藏

        void onCancel();
    }

    /**
     * With a picture folder of /d/pic and a cid of 7, the result is /d/pic/collect/7/ followed by
     * the id that getS3uuid takes from the url. The other three methods differ only in the folder.
     */
    public static String getCollectPicturePath(String cid, String url) {
        return FilePathUtil.getDownloadPictureFolder().toString() + "/collect/" + cid + "/" + GetFileUrlUtil.getS3uuid(url);
    }

    public static String getCollectVideoPath(String cid, String url) {
        return FilePathUtil.getDownloadVideoFolder().toString() + "/collect/" + cid + "/" + GetFileUrlUtil.getS3uuid(url);
    }

    public static String getCollectSoundPath(String cid, String url) {
        return FilePathUtil.getDownloadSoundFolder().toString() + "/collect/" + cid + "/" + GetFileUrlUtil.getS3uuid(url);
    }

    public static String getCollectAttachPath(String cid, String url) {
        return FilePathUtil.getDownloadAttachFolder().toString() + "/collect/" + cid + "/" + GetFileUrlUtil.getS3uuid(url);
    }


}
