/*
 * Deletes cached chat media at most once per day. clearInvalidCache reads the user's
 * cache-validity setting and turns it into an age in milliseconds. It then asks
 * FileUtil.deleteFile to prune the picture, video, sound and attachment download folders using
 * that age.
 */
package rendatro.cn.manager;

import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.NetTimeUtil;

import java.io.File;

import rendatro.cn.ui.activity.storagespace.CacheValidType;
import rendatro.cn.utils.WeTalkCacheUtil;

public class StorageSpaceManager {

    /**
     * Kept in memory only; it starts at 0, so the first call in each process always runs the
     * cleanup.
     */
    private static long lastDelTime;
    private final static long ONE_DAY_TIME = 24 * 60 * 60 * 1000L ;
    /***
     * 清除指令时间的缓存
     */
    public static void clearInvalidCache(){
        // Example: a call 12 hours after the last run gives 43,200,000 ms, which is at most
        // ONE_DAY_TIME (86,400,000), so the method returns early.
        long luckTime = NetTimeUtil.currentTimeMillis() - lastDelTime;
        if (luckTime <= ONE_DAY_TIME){
            return;
        }
        String cacheValid = WeTalkCacheUtil.getCacheValid();
        CacheValidType cacheValidType = CacheValidType.parse(cacheValid);
        // With Forever nothing is deleted, but the time is still stamped below, so the next check
        // is a day later.
        if (cacheValidType != CacheValidType.Forever) {
            long startTime = 0;
            switch (cacheValidType) {
                case ThreeDay:
                    // ThreeDay gives 3 x 86,400,000 = 259,200,000 ms.
                    startTime = ONE_DAY_TIME * 3;
                    break;
                case SevenDay:
                    startTime = ONE_DAY_TIME * 7;
                    break;
                case OneMonth:
                    // OneMonth is counted as 31 days, which is 2,678,400,000 ms.
                    startTime = ONE_DAY_TIME * 31;
                    break;
            }
            File picFile = FilePathUtil.getDownloadPictureFolder();
            File videoFile = FilePathUtil.getDownloadVideoFolder();
            File voiceFile = FilePathUtil.getDownloadSoundFolder();
            File atttachFile = FilePathUtil.getDownloadAttachFolder();
            FileUtil.deleteFile(picFile,startTime);
            FileUtil.deleteFile(videoFile,startTime);
            FileUtil.deleteFile(voiceFile,startTime);
            FileUtil.deleteFile(atttachFile,startTime);
        }
        // Stamped after the deletions, so the one-day wait counts from when cleanup finished.
        lastDelTime = NetTimeUtil.currentTimeMillis();

    }
}
