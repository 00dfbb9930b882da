/*
 * Public-field holder for a media item's Uri, path, image/video/file flags and MIME type.
 */
package rendatro.cn.model.bean.im;

import android.net.Uri;

public class SendingMediaInfo {
    public Uri uri;
    public String path;
    public boolean isImage;
    public boolean isVideo;
    public boolean isFile;
    public String mimeType;
}
