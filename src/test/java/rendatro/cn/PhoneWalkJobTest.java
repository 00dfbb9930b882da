package rendatro.cn;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.ui.activity.LoginActivity;
import rendatro.cn.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in on a phone of 360 x 740 dp, by touch from the first screen: consent, sign-up, the four tabs and one way on from each. On each screen every
 * control that shows has a size, lies on the screen (or in a list or scroll view that brings it there) and takes a touch at its
 * centre; a picture of each screen goes to target/walk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkJobTest extends ServerJob {
    private static int shown;

    @Test
    public void everyControlOnTheWayInHasASizeAPlaceAndTakesATouch() throws Exception {
        Activity screen = Screens.start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("rendatro.cn"));
        Screens.idle(300);
        touch(check("consent", Screens.dialog().getWindow().getDecorView()).findViewById(R.id.button_pos));
        screen = Screens.follow(screen, 1500);
        assertEquals(LoginActivity.class, screen.getClass());

        View login = check("login", screen.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.et_pwd)).setText("13800000091");
        touch(login.findViewById(R.id.cb_read));
        touch(login.findViewById(R.id.bt_next));
        screen = Screens.follow(screen, 1500);
        View code = check("code", screen.getWindow().getDecorView());
        touch(code.findViewById(R.id.et_vcode));
        Screens.find(code.findViewById(R.id.et_vcode), EditText.class).setText(server.lastCode("13800000091"));
        screen = Screens.follow(screen, 1500);
        View profile = check("profile", screen.getWindow().getDecorView());
        touch(profile.findViewById(R.id.et_last_name));
        ((EditText) profile.findViewById(R.id.et_last_name)).setText("Ann");
        touch(profile.findViewById(R.id.bt_next));
        screen = Screens.follow(screen, 2000);
        assertEquals(MainActivity.class, screen.getClass());

        // each tab, then one way on from it: a screen it opens, or the chats tab's add menu
        int[][] ways = {{R.id.tv_tab_contact, R.id.ll_group}, {R.id.tv_tab_shop, R.id.fl_my_order},
                {R.id.tv_tab_mine, R.id.fl_my_collect}, {R.id.tv_tab_chat, R.id.iv_chats_more}};
        for (int[] way : ways) {
            touch(screen.findViewById(way[0]));
            Screens.idle(1000);
            touch(shown(check(screen.getResources().getResourceEntryName(way[0]), screen.getWindow().getDecorView()), way[1]));
            Activity next = Screens.follow(screen, 1500);
            String name = screen.getResources().getResourceEntryName(way[1]);
            if (next != screen) {
                check(name, next.getWindow().getDecorView());
                next.finish();
                Screens.idle(300);
            } else {
                PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                check(name, menu.getContentView().getRootView());
                menu.dismiss();
            }
        }
    }

    /** Draws the screen, then fails on a shown control that is 0 px, off the screen or under another view. */
    private static View check(String name, View root) throws Exception {
        Screens.snapshot(root, new File("target/walk/" + (++shown) + "-" + name + ".png"));
        List<String> faults = new ArrayList<>();
        check(name, root, root, null, faults);
        assertEquals(name, Collections.emptyList(), faults);
        return root;
    }

    private static void check(String name, View root, View view, Rect scroller, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect place = place(view);
        if (scroller != null && !Rect.intersects(place, scroller)) {
            return; // scrolled out of sight: the list or scroll view brings it in
        }
        if (view.isClickable() && view.isEnabled()) {
            String what = name + ": " + describe(view) + " at " + place.toShortString();
            View hit = hit(root, place.centerX(), place.centerY());
            if (place.isEmpty()) {
                faults.add(what + " is 0 px");
            } else if (scroller == null && !screen().contains(place)) {
                faults.add(what + " is off the " + screen().toShortString() + " screen");
            } else if (hit != null && !related(hit, view)) {
                faults.add(what + " is under " + describe(hit));
            }
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                    || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager;
            Rect inner = scrolls ? place : scroller;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(name, root, ((ViewGroup) view).getChildAt(i), inner, faults);
            }
        }
    }

    /** The first view with the id that shows on the screen and takes touches (tab pages and list heads repeat ids). */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isClickable() && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view as a finger would: a down and an up at its centre, dispatched from its window. */
    private static void touch(View view) {
        Rect place = place(view);
        View hit = hit(view.getRootView(), place.centerX(), place.centerY());
        if (place.isEmpty() || hit == null || !related(hit, view)) {
            fail("a touch at " + describe(view) + " " + place.toShortString() + " reaches " + (hit == null ? "nothing" : describe(hit)));
        }
        Rect window = place(view.getRootView());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, place.centerX() - window.left, place.centerY() - window.top, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        Screens.idle(300);
    }

    /** The deepest shown view under the point that takes touches, later (upper) siblings first. */
    private static View hit(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !place(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean related(View a, View b) {
        return inside(a, b) || inside(b, a);
    }

    private static boolean inside(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static Rect screen() {
        android.util.DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    private static String describe(View view) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + " " + Screens.texts(view);
    }
}
