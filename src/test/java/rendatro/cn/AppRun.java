package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as Android would (launcher activity from the manifest) against the server that
 * -Drendatro.server names, runs the main looper and prints each screen that comes up, with a PNG of each
 * in target/screens. Not part of the test suite: mvn test -Dtest=AppRun (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("rendatro.cn");
        Activity activity = Screens.start(launch);
        int shown = 0;
        String last = "";
        for (int step = 0; step < 20; step++) {
            activity = Screens.follow(activity, 2000);
            Dialog dialog = Screens.dialog();
            View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            String name = activity.getClass().getSimpleName() + (dialog != null ? " + " + dialog.getClass().getSimpleName() : "");
            String screen = name + " " + Screens.texts(root);
            if (screen.equals(last)) {
                break;
            }
            last = screen;
            File png = new File("target/screens/" + (++shown) + "-" + name.replace(" + ", "-") + ".png");
            Screens.snapshot(root, png);
            System.out.println("SCREEN " + screen + "  (" + png + ")");
            if (dialog != null) {
                // A dialog waits for its positive button (the privacy consent, for one).
                View positive = root.findViewById(R.id.button_pos);
                if (positive == null) {
                    break;
                }
                positive.performClick();
            }
        }
    }
}
