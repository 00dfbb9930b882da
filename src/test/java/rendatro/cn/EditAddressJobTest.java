package rendatro.cn;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Me tab, my addresses: an address is edited (its name only) and saved with the region it already has. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class EditAddressJobTest extends ServerJob {
    @Test
    public void editAnAddressKeepingItsRegion() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000311", "Ben");
        Screens.Peer ben = Screens.me();
        Screens.call(server, ben.token, "POST", "api/shopping/address/add", Screens.obj("recipientName", "Ben", "contactNumber", "13800000311",
                "state", "Guangdong", "city", "Shenzhen", "county", "Futian", "address", "1 Beach Rd"));

        // Me tab, my addresses, edit the one address: only the name changes, the region is left as shown
        Activity addresses = MiscApi.meItem(main, R.id.item_address);
        Screens.idle(1000);
        Screens.row(addresses.findViewById(R.id.address_List), "Ben").findViewById(R.id.fl_edit_address).performClick();
        Activity edit = Screens.follow(addresses, 1000);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Ben Lee");
        edit.findViewById(R.id.ll_save).performClick();
        Screens.idle(1500);
        JsonObject saved = Screens.call(server, ben.token, "GET", "api/shopping/address/query", null)
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Ben Lee", saved.get("recipientName").getAsString());
        assertEquals("Guangdong", saved.get("state").getAsString());
    }
}
