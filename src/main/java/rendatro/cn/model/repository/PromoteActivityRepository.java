package rendatro.cn.model.repository;

import com.belvelor.framework.model.PhoneContact;
import com.belvelor.framework.utils.PhoneContactUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.RecallBean;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.network.RxSchedulerUtils;

public class PromoteActivityRepository {
    /**
     * With permission, phone contacts are uploaded and the return list is fetched once the upload
     * emits. The returned message is ignored, and a failed upload means no list. Without
     * permission, the list is fetched directly.
     */
    public Observable<List<RecallBean>> getRecalls(boolean isHadContactPermits) {
        if (isHadContactPermits) {
            // Contacts are read when the observable is subscribed, not when getRecalls is called.
            return Observable.<List<PhoneContact>>create(e->{
                e.onNext(PhoneContactUtil.getPhoneContacts());
            }).compose(RxSchedulerUtils::toSimpleSingle).flatMap(new Function<List<PhoneContact>, ObservableSource<MyMessage>>() {
                @Override
                public ObservableSource<MyMessage> apply(List<PhoneContact> phoneContactInfos) throws Exception {
                    return ContactApiFactory.getInstance().phoneStore(phoneContactInfos);
                }
            }).flatMap(new Function<MyMessage, ObservableSource<List<RecallBean>>>() {
                @Override
                public ObservableSource<List<RecallBean>> apply(MyMessage message) throws Exception {
                    return UserApiFactory.getInstance().getReturnList();
                }

            });

        } else {
            return UserApiFactory.getInstance().getReturnList();
        }
    }
}
