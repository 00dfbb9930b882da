package rendatro.cn;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.framework.utils.CacheAppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.GuidePageActivity;
import rendatro.cn.ui.activity.LoginActivity;
import rendatro.cn.ui.activity.WelcomeActivity;
import rendatro.cn.ui.fragment.guidepage.GuidePageFragment4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The welcome page leads to the four guide pages; the last one's skip opens login, and neither shows again. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideJobTest extends ServerJob {
    @Test
    public void welcomeThenFourGuidePagesThenLogin() {
        Activity welcome = Screens.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        Screens.idle(500);
        welcome.findViewById(R.id.bt_next).performClick();
        Activity guide = Screens.follow(welcome, 500);
        assertEquals(GuidePageActivity.class, guide.getClass());
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        Screens.idle(500);
        Fragment last = null;
        for (Fragment f : ((FragmentActivity) guide).getSupportFragmentManager().getFragments()) {
            if (f instanceof GuidePageFragment4) last = f;
        }
        last.getView().findViewById(R.id.tv_skip).performClick();
        Activity login = Screens.follow(guide, 1000);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(login.getIntent().getBooleanExtra("isFirst", false));
        assertFalse(CacheAppData.getInstance().readBoolean("ShowWelcomeActivity", true));
        assertFalse(CacheAppData.getInstance().readBoolean("ShowGuidePageActivity", true));
    }
}
