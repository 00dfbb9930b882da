/*
 * Loads a session's voice messages and deletes chosen ones, running the work through RxJava and
 * reporting results to the view. queryVoice takes the grouped map from FileHistoryRepository,
 * fills in each item's duration from its audio file, and hands the map to onQueryVoice. delete
 * collects server and local ids, asks the message API to delete on the server when any server ids
 * exist, and removes the local database rows afterwards. Every callback checks view for null
 * before touching it.
 */
package rendatro.cn.ui.activity.collect.voice;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.subscriber.OnTwiceSubscriber;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.imui.messages.MediaPlayManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.repository.FileHistoryRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.GetFileUrlUtil;

public class VoicePresenter extends VoiceContract.Presenter {


    public VoicePresenter(VoiceContract.View view) {
        super(view);
    }

    @Override
    public void queryVoice(String sessionId) {
        // The map step edits each model in place and returns the same map object.
        FileHistoryRepository.getInstance().queryVoiceMessages(sessionId).map(chatHistoryLinkedHashMap -> {

            for (Map.Entry<String, List<VoiceViewModel>> entry : chatHistoryLinkedHashMap.entrySet()) {
                for (VoiceViewModel model : entry.getValue()) {
                    String filePath = model.getMyMessage().getMediaFilePath();

                    if (!TextUtils.isEmpty(filePath)) {
                        // A remote URL is swapped for a downloaded copy under the sound folder, in
                        // a per-session directory and named by GetFileUrlUtil.getS3uuid; the copy
                        // is used only if it exists and is non-empty, otherwise the URL itself is
                        // measured.
                        if (filePath.startsWith("http")) {
                            // 下载的语音消息
                            File file = new File(FilePathUtil.getDownloadSoundFolder() + "/" + sessionId + "/" + GetFileUrlUtil.getS3uuid(filePath));
                            if (file.exists() && file.length() > 0) {
                                filePath = file.getAbsolutePath();
                            }
                        }
                        long fileVoiceTimeDuration = MediaPlayManager.getAudioFileVoiceTime(filePath);
                        // The measured value is integer-divided by 1000 and then 1 is added, so
                        // 2500 gives 3 and 3000 gives 4.
                        model.setDuration(fileVoiceTimeDuration / 1000 + 1);
                    }
                }
            }
            return chatHistoryLinkedHashMap;
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map<String, List<VoiceViewModel>>>() {
            @Override
            protected void onSuccess(Map<String, List<VoiceViewModel>> chatHistoryLinkedHashMap) {
                if (view != null) {
                    view.hideLoading();
                    view.onQueryVoice(chatHistoryLinkedHashMap);
                }
            }

            @Override
            protected void onFail(String error) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void delete(String sessionId, List<MyMessage> myMessages) {
        view.showLoading();

        Observable.create(new OnSubscribe<Pair<List<String>, List<String>>>() {
            @Override
            protected Pair<List<String>, List<String>> get() {
                List<String> messageIds = new ArrayList<>();
                List<String> localIds = new ArrayList<>();

                for (MyMessage myMessage : myMessages) {
                    String id = myMessage.getId();
                    if (!TextUtils.isEmpty(id)) {
                        messageIds.add(id);
                    }
                    // Every message's local id is collected, including those whose server id is
                    // empty, so rows without a server id are still removed locally.
                    localIds.add(myMessage.getLocalId());
                }
                return new Pair<>(messageIds, localIds);
            }

        }).flatMap(textPair -> {

            // With no server ids at all, the rows are removed locally and no request is made.
            if (textPair.first.isEmpty()) {
                LocalRepository.getInstance().deleteMessageDBList(textPair.second);
                return RxSchedulerUtils.createData(true);
            }

            // Local rows are deleted only after the server call emits, so a failed request leaves
            // the database as it was and only hides the loading HUD.
            return MessageApiFactory.getInstance().deleteMessage(sessionId, textPair.first, 1)
                    .map(result -> {
                        LocalRepository.getInstance().deleteMessageDBList(textPair.second);
                        return true;
                    });
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new OnTwiceSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                if (view != null) {
                    view.hideLoading();
                    view.onDeleteSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
