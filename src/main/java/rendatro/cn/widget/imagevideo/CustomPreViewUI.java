package rendatro.cn.widget.imagevideo;

/**
 * Which actions the picture/video viewer offers (all but the video-identify mode by default).
 */
public class CustomPreViewUI {
    private boolean canDelete = true;
    private boolean canDownLoad = true;
    private boolean canShare = true;
    private boolean identiVideoView;

    public boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean getCanDownLoad() {
        return canDownLoad;
    }

    public void setCanDownLoad(boolean canDownLoad) {
        this.canDownLoad = canDownLoad;
    }

    public boolean getCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    /** Video pages of moments show the centre play button. */
    public boolean getIdentiVideoView() {
        return identiVideoView;
    }

    public void setIdentiVideoView(boolean identiVideoView) {
        this.identiVideoView = identiVideoView;
    }
}
