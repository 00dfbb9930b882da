package rendatro.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.SetMaxPointManagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Customer service (the stand-in's admin-1) opens the presets from the Me tab, sets a group's coupon maximum and freezes it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServicePresetsJobTest extends ServerJob {
    @Test
    public void customerServiceSetsAGroupsMaximumAndFreezesIt() {
        Screens.Peer bob = Screens.newUser(server, "13800001711", "Bob"), cat = Screens.newUser(server, "13800001712", "Cat");
        String cid = Screens.call(server, bob.token, "POST", "api/chat/channel/group/create",
                Screens.obj("groupName", "Beach club", "userIds", new String[]{cat.id})).getAsJsonObject().get("id").getAsString();
        Activity main = WalletCardsAlipayJobTest.signIn("16600000001", "support01");

        Activity presets = MiscApi.meItem(main, R.id.item_setmax_point);
        assertEquals(SetMaxPointManagerActivity.class, presets.getClass());
        Screens.idle(1000);
        RecyclerView list = presets.findViewById(R.id.rv_chatList);
        View row = Screens.row(list, "Beach club");
        assertNotNull(String.valueOf(Screens.texts(list)), row);
        row.findViewById(R.id.tv_btn_vip).performClick();
        Screens.idle(300);
        ((AlertDialog) Screens.dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick(); // the first choice, 2万
        Screens.idle(1000);
        assertEquals(20000.0, group(bob, cid).get("pointMax").getAsDouble(), 0.001);
        row = Screens.row(list, "Beach club");
        assertTrue(String.valueOf(Screens.texts(row)), String.join(" ", Screens.texts(row)).contains("20000"));

        Screens.tap(row, "冻结");
        Screens.tap(Screens.dialog().getWindow().getDecorView(), presets.getString(R.string.ok));
        Screens.idle(1000);
        assertEquals(19, group(bob, cid).get("status").getAsInt());
        assertNotNull(Screens.find(Screens.row(list, "Beach club"), "解冻"));
    }

    private static JsonObject group(Screens.Peer user, String cid) {
        return Screens.call(server, user.token, "GET", "api/chat/channel/get?id=" + cid, null).getAsJsonObject();
    }
}
