package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.model.bean.emoji.EmojiPackageBean;
import rendatro.cn.ui.activity.emoji.EmojiShopActivity;
import rendatro.cn.ui.activity.emoji.EmojiShopDetailActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.im.emoji.EmojiType;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Browse the sticker shop, open a package, add it (zip downloaded and unpacked: it is in my packages), then remove it. */
@RunWith(RobolectricTestRunner.class)
public class StickerPackageJobTest extends ServerJob {
    @Test
    public void browseAddThenRemoveAStickerPackage() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000301", "Eve");
        Activity shop = Screens.start(new Intent(main, EmojiShopActivity.class));
        Screens.idle(1500);
        RecyclerView list = shop.findViewById(R.id.mRecyclerView);
        MiscApi.layout(list);
        assertTrue(list.getAdapter().getItemCount() > 1);
        View row = list.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.emoji_package_name)).getText().toString();
        assertEquals(View.VISIBLE, row.findViewById(R.id.emoji_package_add).getVisibility());

        row.findViewById(R.id.item_root).performClick();
        Activity detail = Screens.follow(shop, 1500);
        assertEquals(EmojiShopDetailActivity.class, detail.getClass());
        assertEquals(name, ((TextView) detail.findViewById(R.id.emoji_package_name)).getText().toString());
        detail.findViewById(R.id.emoji_package_add).performClick();
        Screens.idle(3000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.emoji_package_added).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_emoji_remove).getVisibility());
        JsonArray mine = Screens.call(server, WeTalkCacheUtil.getToken(), "POST", "api/sticker-gallery/getMine", "{}").getAsJsonArray();
        assertEquals(1, mine.size());
        String id = mine.get(0).getAsJsonObject().get("id").getAsString();
        assertTrue(NzEmojiManager.getInstance().isInstalled(id));
        assertTrue(panelHas(id));

        detail.findViewById(R.id.tv_emoji_remove).performClick();
        Screens.idle(1500);
        assertTrue(detail.isFinishing());
        assertEquals(0, Screens.call(server, WeTalkCacheUtil.getToken(), "POST", "api/sticker-gallery/getMine", "{}").getAsJsonArray().size());
        assertFalse(NzEmojiManager.getInstance().isInstalled(id));
        assertFalse(panelHas(id));
    }

    /** The chat emoji panel's tabs show the package. */
    private static boolean panelHas(String id) {
        for (EmojiType t : NzEmojiManager.getInstance().getEmojiTypeList()) {
            if (t instanceof EmojiPackageBean && id.equals(((EmojiPackageBean) t).getId())) {
                return true;
            }
        }
        return false;
    }
}
