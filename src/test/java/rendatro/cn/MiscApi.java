package rendatro.cn;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

/** Helpers of the settings, favorites, search, sticker and call job tests: the Me tab's items, returning to a screen, laying a list out. */
public class MiscApi {
    /** Me tab, then one of its items; returns the screen it opens. */
    public static Activity meItem(Activity main, int item) {
        main.findViewById(R.id.tv_tab_mine).performClick();
        Screens.idle(500);
        main.findViewById(item).performClick();
        return Screens.follow(main, 1000);
    }

    /** The screen comes to the front again after one opened over it has closed: Android pauses and resumes it. */
    public static void backTo(Activity screen) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(screen);
        i.callActivityOnResume(screen);
        Screens.idle(500);
    }

    /** Lays a list out at screen size, so that its rows exist as views. */
    public static void layout(View view) {
        int w = view.getResources().getDisplayMetrics().widthPixels, h = view.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }
}
