/*
 * Receives the image file produced by the pick, capture or crop flows.
 */
package rendatro.cn.manager.Photo;

import java.io.File;

public interface PhotoInterface {
    //图片返回
    public void onFile(File file);
}
