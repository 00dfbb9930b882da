/*
 * Shows a calendar of the days on which a channel has messages and opens the chat at the first
 * message of a chosen day. loadData reads the channel's messages through an Rx observable,
 * converts them and groups them into a LinkedHashMap keyed by yyyy-MM-dd day strings. onSuccess
 * stores that map in rawData and then either shows the empty page or calls setCalendarView. The
 * calendar spans the month of the first key through the month of the last key. The day binder's
 * callbacks read rawData both to mark days and to launch ChatActivity.
 */
package rendatro.cn.ui.activity.search.groupinner;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.TimeUtls;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.calendar.CalendarViewDayBinder;
import rendatro.cn.widget.calendar.CalendarViewMonthHeaderBinder;

/**
 * 群组搜索 - 日期搜索
 */
public class GroupDateSearchActivity extends BaseMvpActivity {
    @BindView(R.id.content_page)
    View contentPage;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.no_data_page)
    View noDataPage;
    /**
     * Read from the ChannelId extra, the same key that GroupInnerSearchActivity sets.
     */
    private String mChannelId;
    /**
     * Maps a day key to that day's messages. setCalendarView relies on its insertion order being
     * chronological, and onSuccess replaces it with the loaded map.
     */
    private LinkedHashMap<String, List<MyMessage>> rawData;
    private KProgressHUD progressHUD;
    private CalendarViewDayBinder calendarViewDayBinder;
    /**
     * Both formatters share the pattern and Locale.US. Keys written with simpleDateFormat in
     * loadData therefore match keys built from LocalDate in the day binder, and changing one
     * pattern without the other makes every lookup miss.
     */
    private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
        rawData = new LinkedHashMap<>();
    }

    @Override
    public void initView() {
        // Both pages stay hidden until the result of loadData decides which one to show.
        contentPage.setVisibility(View.INVISIBLE);
        noDataPage.setVisibility(View.INVISIBLE);
    }

    /**
     * Called only when rawData is non-empty, so both calendars are set from real keys.
     */
    private void setCalendarView() {
        int totalSize = rawData.size();
        int postion = 0;
        Calendar startCalendar = Calendar.getInstance(Locale.US);
        Calendar endCalendar = Calendar.getInstance(Locale.US);
        Set<Map.Entry<String, List<MyMessage>>> entries = rawData.entrySet();
        // One pass takes the first key as the start and the last key as the end. With keys A, B,
        // C, postion 0 selects A; after C postion is 3, equal to totalSize, so C is the end. With
        // a single key, both come from it.
        for (Map.Entry<String, List<MyMessage>> entry :
                entries) {
            if (postion == 0) {
                startCalendar.setTime(TimeUtls.parse(entry.getKey()));
            }
            postion = postion + 1;
            if (postion >= totalSize) {
                endCalendar.setTime(TimeUtls.parse(entry.getKey()));
            }
        }

        // Calendar.MONTH is zero-based while YearMonth expects 1 to 12, hence the +1: a January
        // date gives 0 + 1 = 1.
        YearMonth startMonth = YearMonth.of(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH)+1);
        YearMonth endMonth = YearMonth.of(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH)+1);
        // The week start follows the device locale. Locale.US governs only the text format of the
        // keys.
        DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();

        calendarViewDayBinder = new CalendarViewDayBinder(new CalendarViewDayBinder.EventListener() {
            @Override
            public boolean hasMessageInDay(CalendarDay calendarDay) {
                // Formatting the cell's date with the same pattern gives its rawData key, so a day
                // is marked only if it holds at least one message.
                String key = calendarDay.getDate().format(formatter);
                List<MyMessage> myMessages = rawData.get(key);
                return myMessages != null && !myMessages.isEmpty();
            }

            @Override
            public void onSelectedDay(LocalDate oldDay, LocalDate newDay) {
                // Both the previous date and the new date are redrawn, so the selection appearance
                // moves between the two cells.
                calendarView.notifyDateChanged(oldDay);
                calendarView.notifyDateChanged(newDay);
                String key = newDay.format(formatter);
                List<MyMessage> myMessages = rawData.get(key);
                // A day without messages is only redrawn. A day with messages opens the
                // conversation of the first message in that day's list, scrolled to its local id,
                // and nothing opens if that conversation is missing from the local store.
                if (myMessages != null && !myMessages.isEmpty()) {
                    BCConversationDB conversationByID = LocalRepository.getInstance().getConversationByID(myMessages.get(0).getChannelId());
                    if (conversationByID == null) {
                        return;
                    }
                    BCConversation conversation = ObjUtil.convert(conversationByID);
                    // 进入会话界面
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("BCConversation", conversation);
                    intent.putExtra("SCROLL_TO_POSITION_BY_ID", myMessages.get(0).getLocalId());
                    startActivityWithAnim(intent);
                }
            }
        });

        calendarView.setMonthHeaderBinder(new CalendarViewMonthHeaderBinder());
        calendarView.setDayBinder(calendarViewDayBinder);

        // The range covers every month from the earliest key to the latest, and scrollToMonth
        // shows the latest month first.
        calendarView.setup(startMonth, endMonth, firstDayOfWeek);
        calendarView.scrollToMonth(endMonth);
        calendarView.notifyCalendarChanged();

    }

    /**
     * Throws NoSuchElementException on an empty map, because the iterator has no first entry.
     */
    public <K, V> Map.Entry<K, V> getHead(LinkedHashMap<K, V> map) {
        return map.entrySet().iterator().next();
    }

    /**
     * Walks the whole map in O(n) and returns null for an empty map.
     */
    public <K, V> Map.Entry<K, V> getTail(LinkedHashMap<K, V> map) {
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        Map.Entry<K, V> tail = null;
        while (iterator.hasNext()) {
            tail = iterator.next();
        }
        return tail;
    }

    @Override
    public void loadData() {
        super.loadData();
        progressHUD = ProgressHUD.show(this);
        // LinkedHashMap, 需要按时间排序
        Observable.create((ObservableEmitter<LinkedHashMap<String, List<MyMessage>>> emitter) -> {
            List<MyMessageDB> mucDatas = LocalRepository.getInstance().searGroupChats(mChannelId);
            LinkedHashMap<String, List<MyMessage>> messageMap = new LinkedHashMap<>();
            if (mucDatas != null && !mucDatas.isEmpty()) {
                List<MyMessage> messages = new ArrayList<>();

                for (MyMessageDB db : mucDatas) {
                    try {
                        messages.add(ObjUtil.convertMsg(db, true));
                    } catch (Exception e) {
                        LogUtil.e("查看消息记录 转化消息错误:");
                    }
                }

                // 分组
                for (MyMessage myMessage : messages) {
                    // SimpleDateFormat formats in the default time zone, which decides the day
                    // that a message near midnight falls on.
                    String format = simpleDateFormat.format(myMessage.getCreatedAt());
                    List<MyMessage> myMessages = messageMap.get(format);
                    if (myMessages == null) {
                        myMessages = new ArrayList<>();
                        messageMap.put(format, myMessages);
                    }
                    myMessages.add(myMessage);
                }

                // An empty map is emitted when there are no rows, so the subscriber gets one value
                // in either branch before completion.
                emitter.onNext(messageMap);
            } else {
                emitter.onNext(messageMap);
            }
            emitter.onComplete();
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<LinkedHashMap<String, List<MyMessage>>>() {
                    @Override
                    protected void onSuccess(LinkedHashMap<String, List<MyMessage>> response) {
                        // The HUD is dismissed on both success and failure.
                        progressHUD.dismiss();
                        rawData = response;
                        // An empty map shows the no-data page and skips setCalendarView, which
                        // needs at least one key.
                        if (rawData.isEmpty()) {
                            contentPage.setVisibility(View.INVISIBLE);
                            noDataPage.setVisibility(View.VISIBLE);
                        } else {
                            contentPage.setVisibility(View.VISIBLE);
                            noDataPage.setVisibility(View.INVISIBLE);
                            setCalendarView();
                        }
                    }

                    @Override
                    protected void onFail(String errMessage) {
                        // On failure neither page is made visible, so both stay hidden as initView
                        // left them.
                        super.onFail(errMessage);
                        progressHUD.dismiss();
                    }
                });
    }

    @Override
    public BasePresenter setPresenter() {
        // There is no presenter: all loading happens directly in loadData.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_date_search;
    }

    @Override
    public void initListener() {

    }
}
