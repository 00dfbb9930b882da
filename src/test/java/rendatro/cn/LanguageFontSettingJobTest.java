package rendatro.cn;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.utils.CacheAppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.MeCommonSettingActivity;
import rendatro.cn.ui.activity.MeFontSettingActivity;
import rendatro.cn.ui.activity.SettingListSelectionActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Me tab, general settings: pick Simplified Chinese (the app restarts in it and keeps it), then a bigger font size (saved on the server). */
@RunWith(RobolectricTestRunner.class)
public class LanguageFontSettingJobTest extends ServerJob {
    @Test
    public void chineseAndALargerFontStayChosen() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000311", "Tom");
        Activity settings = MiscApi.meItem(main, R.id.item_universal);
        assertEquals(MeCommonSettingActivity.class, settings.getClass());
        assertTrue(String.valueOf(Screens.texts(settings.findViewById(R.id.item_language))), Screens.texts(settings.findViewById(R.id.item_language)).contains("English"));

        settings.findViewById(R.id.item_language).performClick();
        Activity languages = Screens.follow(settings, 500);
        assertEquals(SettingListSelectionActivity.class, languages.getClass());
        Screens.row(languages.findViewById(R.id.rv_options), "简体中文").performClick();
        ((TextView) languages.findViewById(R.id.topBar).findViewById(R.id.tv_right)).performClick();
        Activity restarted = Screens.follow(languages, 1500);
        assertEquals(MainActivity.class, restarted.getClass());
        assertEquals("zh_CN", CacheAppData.getInstance().read("language"));
        assertEquals("zh", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        settings = MiscApi.meItem(restarted, R.id.item_universal);
        assertTrue(String.valueOf(Screens.texts(settings.findViewById(R.id.item_language))), Screens.texts(settings.findViewById(R.id.item_language)).contains("简体中文"));

        settings.findViewById(R.id.item_font_size).performClick();
        Activity font = Screens.follow(settings, 500);
        assertEquals(MeFontSettingActivity.class, font.getClass());
        SeekBar bar = font.findViewById(R.id.seek_bar);
        assertEquals(1, bar.getProgress());
        bar.requestFocus();
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        font.findViewById(R.id.topBar).findViewById(R.id.tv_right).performClick();
        Screens.idle(1000);
        assertTrue(font.isFinishing());
        assertEquals(20, WeTalkCacheUtil.readInt("font_size_grade", 16));
        assertEquals(20.0, Screens.call(server, WeTalkCacheUtil.getToken(), "GET", "api/user/user/get", null).getAsJsonObject()
                .getAsJsonObject("user").get("fontSize").getAsDouble(), 0.01);
        settings.findViewById(R.id.item_font_size).performClick();
        font = Screens.follow(settings, 500);
        assertEquals(3, ((SeekBar) font.findViewById(R.id.seek_bar)).getProgress());
        int[] scales = {R.id.scale0, R.id.scale1, R.id.scale2, R.id.scale3, R.id.scale4, R.id.scale5};
        for (int i = 0; i < scales.length; i++) {
            assertEquals("scale" + i, font.getColor(i <= 3 ? R.color.c_29C449 : R.color.c_E4E4E6),
                    ((ColorDrawable) font.findViewById(scales[i]).getBackground()).getColor());
        }
    }
}
