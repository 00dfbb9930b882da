/*
 * Fetches the emoji shop's package list for the shop screen and stores a per-user value taken from
 * it. It first clears the new-item flag for the emoji settings type, then hands the result to the
 * activity.
 */
package rendatro.cn.ui.activity.emoji;

import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.view.emoji.emoji.NzEmojiType;

import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.emoji.EmojiApiFactory;
import rendatro.cn.model.bean.emoji.EmojiPackageBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

public class EmojiShopPresenter extends BasePresenter<EmojiShopActivity> {
    public EmojiShopPresenter(EmojiShopActivity view) {
        this.view = view;
    }

    public void getEmojiPackageList() {
        // Cleared before the request is made, so the flag is reset even if the list later fails to
        // load.
        NzEmojiManager.clearIsNewByEmojiType(NzEmojiType.Emoji_Setting.getValue());
        EmojiApiFactory.getInstance().getEmojiPackageList()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<EmojiPackageBean>>() {
                    @Override
                    protected void onSuccess(List<EmojiPackageBean> data) {
                        if (view != null) {
                            view.onLoad(data);
                            // A null or empty list stores nothing and leaves any earlier value in
                            // place.
                            if(data != null && data.size() > 0){
                                EmojiPackageBean emojiPackageBean = data.get(0);
                                // The key includes the current person ID, so each user keeps a
                                // separate value. The value is the creation time of the first
                                // package only.
                                CacheAppData.getInstance().keepLong("emojiMaxCreateTime" + WeTalkCacheUtil.readPersonID(),emojiPackageBean.getCreatedAtLong());
                            }
                        }
                    }
                });
    }

}
