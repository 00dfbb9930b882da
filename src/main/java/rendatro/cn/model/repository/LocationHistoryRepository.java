package rendatro.cn.model.repository;

import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.RxSchedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.ui.adapter.search.bean.content.LocationSearchResult;
import rendatro.cn.utils.ObjUtil;

/**
 * Keyword search over stored location messages.
 */
public class LocationHistoryRepository {

    public Observable<List<LocationSearchResult>> createSearchObservable(String keyWord) {
        return getObservable(new OnSubscribe<List<LocationSearchResult>>() {
            @Override
            protected List<LocationSearchResult> get() {
                List<LocationSearchResult> resultList = new ArrayList<>();
                // A blank keyword returns an empty list without querying the database.
                if (keyWord == null || keyWord.trim().isEmpty()) {
                    return resultList;
                }

                DBRepository dbRepository = LocalRepository.getInstance();
                List<MyMessageDB> list = dbRepository.searchLocationMessages(keyWord);

                for(MyMessageDB messageDB : list){
                    MyMessage myMessage = ObjUtil.convert(messageDB);
                    LocationSearchResult locationSearchResult = new LocationSearchResult();
                    // The database query only narrows the candidates. initMatch makes the final
                    // choice, so rows the query returned can still be dropped.
                    boolean matchContent = locationSearchResult.initMatch(keyWord, myMessage);
                    if(matchContent){
                        resultList.add(locationSearchResult);
                    }
                }

                return resultList;
            }
        });
    }

    private <T> Observable<T> getObservable(OnSubscribe<T> subscribe) {
        return Observable.create(subscribe).subscribeOn(RxSchedulers.io());
    }
}
