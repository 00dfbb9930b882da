// Stand-in for XBanner (com.stx.xhb.androidx): base of a banner page's model.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {

    /**
     * What the page shows (an image url or resource), or null when the page binds itself.
     */
    public abstract Object getXBannerUrl();
}
