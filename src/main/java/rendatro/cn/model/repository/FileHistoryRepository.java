package rendatro.cn.model.repository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.ui.activity.collect.location.LocationViewModel;
import rendatro.cn.ui.activity.collect.voice.VoiceViewModel;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContent;
import rendatro.cn.ui.adapter.search.bean.ImageryContent;
import rendatro.cn.ui.adapter.search.bean.content.FileSearchResult;
import rendatro.cn.utils.ObjUtil;

/**
 * Files, media, voice and location messages of a conversation, newest first, grouped by month
 * ("yyyy/MM"); and the keyword search over file messages.
 */
public class FileHistoryRepository {
    private static final FileHistoryRepository instance = new FileHistoryRepository();

    private interface Maker<T> {
        T make(MyMessage message);
    }

    public static FileHistoryRepository getInstance() {
        return instance;
    }

    public Observable<Map<String, List<ChannelFileContent>>> queryFileMessages(String channelId) {
        return grouped(() -> LocalRepository.getInstance().searchChannelFileMessages(channelId), ChannelFileContent::new);
    }

    public Observable<Map<String, List<ImageryContent>>> queryImgAndVideoMessages(String channelId) {
        return grouped(() -> LocalRepository.getInstance().getImageAndVideoMessageDBList(channelId), ImageryContent::new);
    }

    public Observable<Map<String, List<LocationViewModel>>> queryLocationMessages(String channelId) {
        return grouped(() -> LocalRepository.getInstance().queryLocationMessages(channelId), LocationViewModel::new);
    }

    public Observable<Map<String, List<VoiceViewModel>>> queryVoiceMessages(String channelId) {
        return grouped(() -> LocalRepository.getInstance().queryVoiceMessages(channelId), VoiceViewModel::new);
    }

    public Observable<List<FileSearchResult>> createSearchObservable(String keyword) {
        return Observable.fromCallable(() -> {
            List<FileSearchResult> results = new ArrayList<>();
            if (keyword == null || keyword.trim().isEmpty()) {
                return results;
            }
            for (MyMessageDB db : LocalRepository.getInstance().searchFileMessages(keyword)) {
                FileSearchResult result = new FileSearchResult();
                if (result.initMatch(keyword, ObjUtil.convert(db))) {
                    results.add(result);
                }
            }
            return results;
        }).subscribeOn(Schedulers.io());
    }

    private <T> Observable<Map<String, List<T>>> grouped(java.util.concurrent.Callable<List<MyMessageDB>> query, Maker<T> maker) {
        return Observable.fromCallable(() -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
            Map<String, List<T>> map = new LinkedHashMap<>();
            for (MyMessageDB db : query.call()) {
                MyMessage message = ObjUtil.convert(db);
                String key = format.format(new java.util.Date(db.getCreatedAt()));
                List<T> list = map.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(key, list);
                }
                list.add(maker.make(message));
            }
            return map;
        }).subscribeOn(Schedulers.io());
    }
}
