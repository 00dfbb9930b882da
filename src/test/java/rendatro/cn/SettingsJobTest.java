package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.AboutActivity;
import rendatro.cn.ui.activity.FeedbackActivity;
import rendatro.cn.ui.activity.SettingListSelectionActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Auto-download setting, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest extends ServerJob {
    @Test
    public void autoDownloadFeedbackAndAbout() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800001941", "Ann");

        // Me tab, data and storage, picture auto-download, the first choice: the server keeps it
        Activity storage = MiscApi.meItem(main, R.id.item_data_storage);
        storage.findViewById(R.id.item_media_download_picture).performClick();
        Activity choices = Screens.follow(storage, 1000);
        assertEquals(SettingListSelectionActivity.class, choices.getClass());
        RecyclerView options = choices.findViewById(R.id.rv_options);
        MiscApi.layout(options);
        options.getChildAt(0).performClick();
        Screens.idle(1500);
        assertTrue(choices.isFinishing());
        assertEquals(2, AccountScreens.me(server, WeTalkCacheUtil.getToken()).get("autoImageDownload").getAsInt());
        storage.finish();

        // Feedback lists the top-level types; one is picked, a text written and sent: the result page shows
        Activity feedback = Screens.start(new Intent(main, FeedbackActivity.class));
        Screens.idle(1000);
        View types = feedback.findViewById(R.id.rv_type_list);
        assertTrue(Screens.texts(types).toString(), Screens.texts(types).contains("Suggestion"));
        Screens.tap(types, "Suggestion");
        ((EditText) feedback.findViewById(R.id.et_input)).setText("Please add a dark theme");
        ((TopBarView) feedback.findViewById(R.id.topBar)).getTv_right().performClick();
        Screens.idle(1500);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.bt_feedback_ok).getVisibility());
        feedback.finish();

        // Me tab, about: the version; the user agreement opens
        Activity about = MiscApi.meItem(main, R.id.item_about);
        assertEquals(AboutActivity.class, about.getClass());
        assertTrue(((android.widget.TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("V"));
        about.findViewById(R.id.sl_user_agreement).performClick();
        Activity agreement = Screens.follow(about, 1000);
        assertTrue(Screens.texts(agreement.getWindow().getDecorView()).contains(about.getString(R.string.user_agreement)));
    }
}
