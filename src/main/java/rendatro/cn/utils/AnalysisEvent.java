/*
 * Defines the analytics event names the app reports, a source-only annotation that limits event
 * arguments to that set, and two lists that sort names by reporting destination. Callers use the
 * public post, postFacebookEvent and time-anchor methods as entry points. realPostEvent ignores
 * empty names and looks each name up in both lists. checkUmengEventWorkState starts a shared
 * background HandlerThread on first use and binds mHandler to its looper, so that thread, mHandler
 * and mAnchors are static state shared by every caller.
 */
package rendatro.cn.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisEvent {

    /**
     * Log tag kept as a constant; the event constants below are the exact strings used as event
     * names, so changing a value changes the name recorded, not just the Java identifier.
     */
    private static final String TAG = "UmengEvent";
    public static final String NEW_REGISTER_ACCOUNT = "new_register_account";
    public static final String NEW_LOGIN_ACCOUNT = "new_login_account";
    public static final String LOGIN_LOGIN_PAGE = "login_login_page";
    public static final String LOGIN_PHONE_NEXT_BTN = "login_phone_next_btn";
    public static final String LOGIN_PHONE_CODE_PAGE = "login_phone_code_page";
    public static final String LOGIN_EMAIL_WAY_BTN = "login_email_way_btn";
    public static final String LOGIN_EMIAL_NEXT_BTN = "login_emial_next_btn";
    public static final String REGISTER_USER_INFO = "register_user_info";
    public static final String REGISTER_CHAT_BTN = "register_chat_btn";
    public static final String REGISTER_ADD_AVATOR_BTN = "register_add_avator_btn";
    public static final String LOGIN_LOGIN_PAGE_TIME = "login_login_page_time";
    public static final String NEAR_TARICON_BTN = "near_taricon_btn";
    public static final String NEW_SECRET_CHAT_BTN = "new_secret_chat_btn";
    public static final String ENTER_MOMENT_PAGE = "enter_moment_page";
    public static final String ENTER_PEOPLE_NEARBY_PAGE = "enter_people_nearby_page";

    public static final String MOMENT_USERINFO = "moment_userInfo";
    public static final String NEAR_USERINFO_ADDFRIEND = "near_userInfo_addFriend";
    public static final String NEAR_USERINFO_GOCHAT = "near_userInfo_goChat";
    public static final String NEAR_USERINFO_MOMENTHOME = "near_userInfo_momentHome";
    public static final String MOMENT_USERINFO_ADDFRIEND = "moment_userInfo_addFriend";
    public static final String MOMENT_USERINFO_GOCHAT = "moment_userInfo_goChat";

    public static final String MOMENT_NEWMOMENT = "moment_newMoment";
    public static final String MOMENT_SHOWLOCATION = "moment_showLocation";
    public static final String MOMENT_ADDATTACHS = "moment_addAttachs";
    public static final String MOMENT_DELETEATTACH = "moment_deleteAttach";

    public static final String MOMENT_PUSH = "moment_push";
    public static final String MOMENT_LOADMORE = "moment_loadMore";
    public static final String MOEMENT_REFRESH = "moement_refresh";

    public static final String INVITE_SMS_NEXTBTN = "Invite_SMS_nextBtn";
    public static final String INVITE_FACEBOOKBTN = "invite_facebookBtn";
    public static final String INVITE_EMAILBTN = "invite_emailBtn";
    public static final String INVITE_EMAIL_NEXTBTN = "invite_email_nextBtn";

    public static final String ENTER_GAME = "enterGame";
    public static final String DISCOVER_ENTER_MYPLUS = "discover_enter_myplus";

    public static final String MOMENT_PUBLISH_SUCCESSFUL =  "moment_publish_successful";

    public static final String SEND_VERIFICATION = "send_verification";

    /**
     * Facebook 事件名
     */
    public static final String FACEBOOK_APP_SESSION = "app_session";


    /**
     * SOURCE retention means the annotation is dropped after compilation; it only lets lint check,
     * at call sites, that an Event-annotated String is one of the listed constants, and adds no
     * runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            SEND_VERIFICATION,
            NEW_REGISTER_ACCOUNT,
            NEW_LOGIN_ACCOUNT,

            LOGIN_LOGIN_PAGE,
            LOGIN_PHONE_NEXT_BTN,
            LOGIN_PHONE_CODE_PAGE,
            LOGIN_EMAIL_WAY_BTN,
            LOGIN_EMIAL_NEXT_BTN,
            REGISTER_USER_INFO,
            REGISTER_CHAT_BTN,
            REGISTER_ADD_AVATOR_BTN,

            LOGIN_LOGIN_PAGE_TIME,
            NEAR_TARICON_BTN,
            NEW_SECRET_CHAT_BTN,
            ENTER_MOMENT_PAGE,
            ENTER_PEOPLE_NEARBY_PAGE,

            MOMENT_USERINFO,
            NEAR_USERINFO_ADDFRIEND,
            NEAR_USERINFO_GOCHAT,
            NEAR_USERINFO_MOMENTHOME,
            MOMENT_USERINFO_ADDFRIEND,
            MOMENT_USERINFO_GOCHAT,

            MOMENT_NEWMOMENT,
            MOMENT_SHOWLOCATION,
            MOMENT_ADDATTACHS,
            MOMENT_DELETEATTACH,
            MOMENT_PUSH,
            MOMENT_LOADMORE,
            MOEMENT_REFRESH,

            INVITE_SMS_NEXTBTN,
            INVITE_FACEBOOKBTN,
            INVITE_EMAILBTN,
            INVITE_EMAIL_NEXTBTN,
            MOMENT_PUBLISH_SUCCESSFUL,
            ENTER_GAME,
            DISCOVER_ENTER_MYPLUS
    })

    private @interface Event {

    }

    /**
     * Created but not started here; checkUmengEventWorkState starts it on demand, and mHandler
     * stays null until that happens.
     */
    private static HandlerThread mHandlerThread = new HandlerThread("UmentEventPostWork");
    private static Handler mHandler;

    private static Map<String, TimeAnchor> mAnchors = new HashMap<>();

    /**
     * Holds the same 36 names as the Event annotation; a constant added to one must be added to
     * the other, or membership checks and lint checks will disagree.
     */
    private static final List<String> umengEvents = new ArrayList<String>() {
        {
            add(NEW_REGISTER_ACCOUNT);
            add(NEW_LOGIN_ACCOUNT);

            add(LOGIN_LOGIN_PAGE);
            add(LOGIN_PHONE_NEXT_BTN);
            add(LOGIN_PHONE_CODE_PAGE);
            add(LOGIN_EMAIL_WAY_BTN);
            add(LOGIN_EMIAL_NEXT_BTN);
            add(REGISTER_USER_INFO);
            add(REGISTER_CHAT_BTN);
            add(REGISTER_ADD_AVATOR_BTN);

            add(LOGIN_LOGIN_PAGE_TIME);
            add(NEAR_TARICON_BTN);
            add(NEW_SECRET_CHAT_BTN);
            add(ENTER_MOMENT_PAGE);
            add(ENTER_PEOPLE_NEARBY_PAGE);

            add(MOMENT_USERINFO);
            add(NEAR_USERINFO_ADDFRIEND);
            add(NEAR_USERINFO_GOCHAT);
            add(NEAR_USERINFO_MOMENTHOME);
            add(MOMENT_USERINFO_ADDFRIEND);
            add(MOMENT_USERINFO_GOCHAT);

            add(MOMENT_NEWMOMENT);
            add(MOMENT_SHOWLOCATION);
            add(MOMENT_ADDATTACHS);
            add(MOMENT_DELETEATTACH);
            add(MOMENT_PUSH);
            add(MOMENT_LOADMORE);
            add(MOEMENT_REFRESH);

            add(INVITE_SMS_NEXTBTN);
            add(INVITE_FACEBOOKBTN);
            add(INVITE_EMAILBTN);
            add(INVITE_EMAIL_NEXTBTN);

            add(MOMENT_PUBLISH_SUCCESSFUL);
            add(ENTER_GAME);
            add(DISCOVER_ENTER_MYPLUS);
            add(SEND_VERIFICATION);
        }


    };

    /**
     * Double-brace initialization builds an anonymous ArrayList subclass and fills it once when
     * the class loads; new_login_account and new_register_account appear here and in umengEvents.
     */
    private static final List<String> facebookEvents = new ArrayList<String>() {
        {
            add(NEW_LOGIN_ACCOUNT);
            add(NEW_REGISTER_ACCOUNT);
            add(FACEBOOK_APP_SESSION);
        }
    };

    /**
     * Only this overload and the private one carry the Event annotation, so lint restricts their
     * event argument to the constants above.
     */
    public static void post(Context context, @NonNull @Event String umengEventName) {
    }

    private static void post(Context context, @NonNull @Event String umengEventName, @Nullable Map<String, String> values) {
    }

    /**
     * Takes no Context and has no Event annotation, so lint accepts any string here, including
     * names outside the declared set.
     */
    public static void post(String umengEventName) {
    }

    /**
     * Unannotated, so FACEBOOK_APP_SESSION, which the Event set leaves out, can be passed here
     * without a lint error.
     */
    public static void postFacebookEvent(String facebookEvent){
    }

    public static void registerTimeAnchor(@NonNull String event) {
    }

    public static void unregisterTimeAnchor(@NonNull final String event) {
    }


    public static void onProfileSignIn(String s) {

    }

    public static void onProfileSignOff() {

    }

    /**
     * Record pairing an event name with start and end values; createAnchor fills only the event,
     * so start and end stay 0 until assigned.
     */
    private static class TimeAnchor {

        public String event;
        public long start;
        public long end;

        public static TimeAnchor createAnchor(String event) {
            TimeAnchor anchor = new TimeAnchor();
            anchor.event = event;
            return anchor;
        }

        @Override
        public String toString() {
            // A fresh anchor for login_login_page_time prints as
            // TimeAnchor{event='login_login_page_time', start=0, end=0}.
            return "TimeAnchor{" +
                    "event='" + event + '\'' +
                    ", start=" + start +
                    ", end=" + end +
                    '}';
        }
    }

    /**
     * values is optional per the private post overload, and context is accepted with the name; the
     * name decides which lists it matches.
     */
    private static void realPostEvent(Context context, String umengEventName, Map<String, String> values) {
        // TextUtils.isEmpty is true for both null and "", so either input returns before any list
        // lookup.
        if (TextUtils.isEmpty(umengEventName)) return;
        // membership is checked but no reporting backend is attached
        umengEvents.contains(umengEventName);
        // For new_login_account both lookups match; for app_session only this one does; for
        // enterGame only the umengEvents lookup does.
        facebookEvents.contains(umengEventName);
    }

    /**
     * Lazily starts the shared worker thread; meant to run before mHandler is used.
     */
    private static void checkUmengEventWorkState() {
        // HandlerThread.getLooper returns null while the thread is not alive, so this branch runs
        // on the first call; once started, getLooper blocks until the looper is prepared, so the
        // new Handler gets a valid looper and later calls skip the block.
        if (mHandlerThread.getLooper() == null) {
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }
    }

}
