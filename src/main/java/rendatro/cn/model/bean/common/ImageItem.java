/*
 * Pairs an integer status with a file path, and both can be changed after construction.
 */
package rendatro.cn.model.bean.common;

/**
 * path is declared below the constructor but is still an ordinary field, assigned from the
 * constructor argument.
 */
public class ImageItem {
    private int imageStatus;

    public ImageItem(int imageStatus, String path) {
        this.imageStatus = imageStatus;
        this.path = path;
    }

    private String path;

    public int getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(int imageStatus) {
        this.imageStatus = imageStatus;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
