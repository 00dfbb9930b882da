/*
 * Renames a group channel, changes its thumbnail, or leaves or deletes it through the group API,
 * showing a progress HUD during each request. Rename and thumbnail changes save the returned
 * channel to the local repository inside flatMap before it reaches the subscriber. Leaving does
 * not save anything locally. Results go to a Listener rather than to the view, and the view is
 * used only as the activity that hosts the HUD.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;

public class EditGroupInfoPresenter extends BasePresenter {

    /**
     * Each operation has a success callback that receives the returned channel and a failure
     * callback that carries no message.
     */
    public interface Listener {

        void editChannelNameSucess(ChannelBean bean);

        void editChannelNameFail();

        void editChannelThumbnailSucess(ChannelBean bean);

        void editChannelThumbnailFail();

        void deleteLeaveGroupSucess(ChannelBean bean);

        void deleteLeaveGroupFail();
    }

    private Listener listener;
    private KProgressHUD progressHUD;

    /**
     * Although the parameter is a LoadCallBack, every method casts it to BaseActivity to show the
     * HUD. The object passed in must therefore be a BaseActivity. The listener is called without a
     * null check, so it must not be null.
     */
    public EditGroupInfoPresenter(LoadCallBack loadCallBack, Listener listener) {
        this.view = loadCallBack;
        this.listener = listener;
    }

    public void changeGroupName(String channelId, String newName) {
        // The callbacks capture this local HUD, so each request dismisses its own HUD even if a
        // later call has replaced the field.
        final KProgressHUD hud = ProgressHUD.show((BaseActivity) view);
        progressHUD = hud;
        GroupApiFactory.getInstance()
                .editChannelName(channelId, newName)
                .flatMap(new Function<ChannelBean, ObservableSource<ChannelBean>>() {
                    @Override
                    public ObservableSource<ChannelBean> apply(ChannelBean channelBean) throws Exception {
                        LocalRepository.getInstance().saveChannel(ObjUtil.convert(channelBean));
                        return RxSchedulerUtils.createData(channelBean);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ChannelBean>() {
                    @Override
                    protected void onSuccess(ChannelBean channelBean) {
                        hud.dismiss();
                        listener.editChannelNameSucess(channelBean);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        hud.dismiss();
                        listener.editChannelNameFail();
                    }
                });
    }

    public void changePhoto(String channelId, String thumbnail) {
        final KProgressHUD hud = ProgressHUD.show((BaseActivity) view);
        progressHUD = hud;
        GroupApiFactory.getInstance()
                .editChannelThumbnail(channelId, thumbnail)
                .flatMap(new Function<ChannelBean, ObservableSource<ChannelBean>>() {
                    @Override
                    public ObservableSource<ChannelBean> apply(ChannelBean channelBean) throws Exception {
                        LocalRepository.getInstance().saveChannel(ObjUtil.convert(channelBean));
                        return RxSchedulerUtils.createData(channelBean);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ChannelBean>() {
                    @Override
                    protected void onSuccess(ChannelBean channelBean) {
                        hud.dismiss();
                        listener.editChannelThumbnailSucess(channelBean);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        hud.dismiss();
                        listener.editChannelThumbnailFail();
                    }
                });
    }

    public void deleteLeaveGroup(String channelId) {
        final KProgressHUD hud = ProgressHUD.show((BaseActivity) view);
        progressHUD = hud;
        // Unlike the other two operations, the result is not written to the local repository.
        GroupApiFactory.getInstance()
                .deleteLeaveGroup(channelId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ChannelBean>() {
                    @Override
                    protected void onSuccess(ChannelBean channelBean) {
                        hud.dismiss();
                        listener.deleteLeaveGroupSucess(channelBean);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        hud.dismiss();
                        listener.deleteLeaveGroupFail();
                    }
                });
    }
}
