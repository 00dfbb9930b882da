/*
 * Keeps the picked media beans in data and mirrors them in displayData, which may end with one
 * plus cell. Every add or remove goes through addBean or removeBean, which rebuild displayData
 * from data. The two lists stay in step only when callers change them through these methods. In
 * exclusive mode the first bean fixes the media kind, and later beans of another kind are ignored.
 * The caps are nine images, one video and one voice. Counts are recomputed by scanning data on
 * every call.
 */
package rendatro.cn.model.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SudokuPicBeanSource {
    /**
     * 最大图片个数
     */
    final int maxImage = 9;
    /**
     * 最大视屏个数
     */
    final int maxVideo = 1;
    /**
     * 最大语音个数
     */
    final int maxVoice = 1;
    /**
     * What the grid shows: every bean of data in the same order, then at most one plus bean.
     */
    private final List<SudokuPicBean> displayData = new ArrayList<>();
    private final List<SudokuPicBean> data = new ArrayList<>();

    /**
     * 多媒体类型是否排他（图片、视频、语音不能同时存在），true 多媒体不能同时存在； 默认true
     */
    private boolean mediaTypeExclusive = true;

    public void initMediaTypeExclusive(boolean mediaTypeExclusive){
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    public boolean isMediaTypeExclusive() {
        return mediaTypeExclusive;
    }

    public void clear() {
        displayData.clear();
        data.clear();
    }

    /**
     * Trace for images: from empty, adding one gives data [img] and display [img, plus]. With
     * eight images, adding the ninth checks 8+1<9, which is false, so display holds nine images
     * and no plus cell.
     */
    public void addSudokuPicBean(SudokuPicBean bean) {
        if (mediaTypeExclusive) {
            // The first bean of any kind is added with a plus cell, provided its addable count is
            // above zero.
            if (data.isEmpty()) {
                if (bean.isImage() && maxImageAddable() > 0) {
                    addBean(bean,true);
                }
                if (bean.isVideo() && maxVideoAddable() > 0){
                    addBean(bean,true);
                }
                if (bean.isVoice() && maxVoiceAddable() > 0){
                    addBean(bean,true);
                }
            }else {
                if (hasImage()) {
                    if (bean.isImage()) {
                        boolean isPlus = getImageCount() + 1 < maxImage;
                        addBean(bean,isPlus);
                    }
                    // The return keeps the video and voice checks from running once images are
                    // present, so non-image beans are dropped.
                    return;
                }
                if (hasVideo()){
                    if (bean.isVideo()) {
                        // With maxVideo at 1 and at least one video already held, 1+1<1 is false,
                        // so no plus cell is appended.
                        boolean isPlus = getVideoCount() + 1 < maxVideo;
                        addBean(bean,isPlus);
                    }
                }

                if (hasVoice()){
                    if (bean.isVoice()){
                        boolean isPlus = getVoiceCount() + 1 < maxVoice;
                        addBean(bean,isPlus);
                    }
                }
            }
        }
    }

    /**
     * Only a bean of the kind currently held is removed, and any other bean is ignored. The checks
     * run image first, then video, then voice.
     */
    public void romveSudokuPicBean(SudokuPicBean bean) {
        if (mediaTypeExclusive) {
            if (hasImage()) {
                if (bean.isImage() ) {
                    // Example: with nine images, 9-1<9 is true, so the plus cell returns after the
                    // removal.
                    boolean isPlus = getImageCount() - 1 < maxImage;
                    removeBean(bean,isPlus);
                }
            } else if (hasVideo()) {
                if (bean.isVideo()) {
                    boolean isPlus = getVideoCount() - 1 < maxVideo;
                    removeBean(bean, isPlus);
                }
            } else if (hasVoice()) {
                if (bean.isVoice()) {
                    boolean isPlus = getVoiceCount() - 1 < maxVoice;
                    removeBean(bean, isPlus);
                }
            }
        }
    }

    /**
     * data is changed first, then displayData is rebuilt from scratch, so a plus cell left from an
     * earlier call never lingers.
     */
    private void addBean(SudokuPicBean bean,boolean needPlus){
        data.add(bean);
        displayData.clear();
        displayData.addAll(data);
        if (needPlus){
            displayData.add(SudokuPicBean.createPlus());
        }
    }

    private void removeBean(SudokuPicBean bean,boolean needPlus){
        // List.remove uses equals, which SudokuPicBean does not override, so only that same
        // instance is removed.
        data.remove(bean);
        displayData.clear();
        displayData.addAll(data);
        // When the last bean is removed, displayData ends up empty and no plus cell is added.
        if (needPlus && !data.isEmpty()){
            displayData.add(SudokuPicBean.createPlus());
        }
    }

    /**
     * 可添加的图片个数
     *
     * @return
     */
    public int maxImageAddable() {
        // Clamps at zero, so a count above the cap returns 0 rather than a negative number.
        int max = maxImage - getImageCount();
        return max <= 0 ? 0 : max;
    }

    /**
     * 可添加的视频个数
     *
     * @return
     */
    public int maxVideoAddable() {
        int max = maxVideo - getVideoCount();
        return max <= 0 ? 0 : max;
    }

    /**
     * 可添加的语音个数
     *
     * @return
     */
    public int maxVoiceAddable() {
        int max = maxVoice - getVoiceCount();
        return max <= 0 ? 0 : max;
    }

    /**
     * 当前图片数量
     *
     * @return
     */
    public int getImageCount() {
        int count = 0;
        // Counts by the media type field, not the layout type, so video and voice beans are not
        // counted as images.
        for (SudokuPicBean item : data) {
            if (item.isImage()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 当前视频数量
     *
     * @return
     */
    public int getVideoCount() {
        int count = 0;
        for (SudokuPicBean item : data) {
            if (item.isVideo()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 当前语音数量
     *
     * @return
     */
    public int getVoiceCount() {
        int count = 0;
        for (SudokuPicBean item : data) {
            if (item.isVoice()) {
                count++;
            }
        }
        return count;
    }

    public boolean hasImage() {
        return getImageCount() != 0;
    }

    public boolean hasVideo() {

        return getVideoCount() != 0;
    }

    public boolean hasVoice(){
        return getVoiceCount() != 0;
    }

    /**
     * Returns the internal list itself, so changes made by a caller skip the rebuild logic.
     */
    public List<SudokuPicBean> getDisplayData() {
        return displayData;
    }

    public List<SudokuPicBean> getData() {
        return data;
    }

    public void removeDisplayData(int position) {
        // ArrayList.get throws IndexOutOfBoundsException when position is outside data's range.
        SudokuPicBean item = data.get(position);
        romveSudokuPicBean(item);
    }

    public void removeDisplayData(String bitmap64){
        // A null or empty string returns with no change.
        if (TextUtils.isEmpty(bitmap64)){
            return;
        }
        SudokuPicBean removeBean = null;
        for (SudokuPicBean item : data){
            // The first bean whose url equals the given string is removed, and later matches stay.
            if(bitmap64.equals(item.getUrl())){
                removeBean = item;
                break;
            }
        }
        if (removeBean != null){
            romveSudokuPicBean(removeBean);
        }
    }

    public boolean isDataEmpty() {
        return data.isEmpty();
    }
}
