/*
 * Loads one emoji package's details for the detail screen, and removes a package both on the
 * server and on the device. Each request is composed with RxSchedulerUtils.toSimpleSingle. A
 * success reaches the activity only while the presenter still holds a view.
 */
package rendatro.cn.ui.activity.emoji;

import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.view.emoji.EmojiManager;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.emoji.EmojiApiFactory;
import rendatro.cn.model.bean.emoji.EmojiPackageBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

public class EmojiShopDetailPresenter extends BasePresenter<EmojiShopDetailActivity> {
    public EmojiShopDetailPresenter(EmojiShopDetailActivity view) {
        this.view = view;
    }

    public void getEmojiPackageDetailList(String emojiPackageId) {
        EmojiApiFactory.getInstance().getEmojiPackageDetail(emojiPackageId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<EmojiPackageBean>() {
                    @Override
                    protected void onSuccess(EmojiPackageBean data) {
                        // A response without detail entries is dropped, so the activity's onLoad
                        // never receives a package whose details are null.
                        if (view != null && data.getDetails()!=null) {
                            view.onLoad(data);
                        }
                    }

                    @Override
                    protected void onFail(String error) {

                    }
                });
    }

    public void deleteEmojiPackage(EmojiPackageBean emojiPackageBean) {
        // The server removal is keyed by the bean's id, while the local cleanup below uses its
        // emoji package id.
        EmojiApiFactory.getInstance().removeOneEmojiPackage(emojiPackageBean.getId())
                .flatMap(responsebody -> {

                    // Local removal runs only after the server call emits, so a failed request
                    // leaves both the package and its folder on the device.
                    NzEmojiManager.getInstance().removeEmojiPackage(emojiPackageBean.getEmojiPackageId());
                    FileUtil.deleteFile(EmojiManager.getInstance().getShopEmojiPackageFolder(emojiPackageBean.getEmojiPackageId()));
                    // Passes the server response on to the subscriber through createData.
                    return RxSchedulerUtils.createData(responsebody) ;
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map<String, String>>() {
                    @Override
                    protected void onSuccess(Map<String, String> data) {
                        if (view != null) {
                            // Closes the detail screen once the package has been removed.
                            view.finishActivityWithAnim();
                        }
                    }

                    @Override
                    protected void onFail(String error) {

                    }
                });
    }
}
