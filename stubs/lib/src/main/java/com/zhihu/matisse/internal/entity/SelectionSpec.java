// Stand-in for Matisse's com.zhihu.matisse.internal.entity.SelectionSpec (with the fork's isEdit/isScanQr/isCanSelectEmpty flags).
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.Set;

public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypeSet = MimeType.ofAll();
    public boolean mediaTypeExclusive = true;
    public boolean showSingleMediaType;
    public boolean countable;
    public int maxSelectable = 1;
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public boolean autoHideToolbar;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public boolean originalable;
    public int themeId;
    public ImageEngine imageEngine = new GlideEngine();
    /** Fork flags: an empty selection may be applied; single pick for QR scan/avatar; the preview edits the chat text. */
    public boolean isCanSelectEmpty;
    public boolean isScanQr;
    public boolean isEdit;

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    /** Back to defaults, as each new Matisse.from(...).choose(...) chain starts. */
    public static SelectionSpec getCleanInstance() {
        SelectionSpec s = INSTANCE;
        s.mimeTypeSet = MimeType.ofAll();
        s.mediaTypeExclusive = true;
        s.showSingleMediaType = false;
        s.countable = false;
        s.maxSelectable = 1;
        s.maxImageSelectable = 0;
        s.maxVideoSelectable = 0;
        s.capture = false;
        s.captureStrategy = null;
        s.autoHideToolbar = false;
        s.orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        s.thumbnailScale = 0.5f;
        s.originalable = false;
        s.themeId = 0;
        s.imageEngine = new GlideEngine();
        s.isCanSelectEmpty = false;
        s.isScanQr = false;
        return s;
    }

    public boolean onlyShowImages() {
        return showSingleMediaType && MimeType.ofImage().containsAll(mimeTypeSet);
    }

    public boolean onlyShowVideos() {
        return showSingleMediaType && MimeType.ofVideo().containsAll(mimeTypeSet);
    }

    public boolean singleSelectionModeEnabled() {
        return !countable && (maxSelectable == 1 || maxImageSelectable == 1 && maxVideoSelectable == 1);
    }
}
