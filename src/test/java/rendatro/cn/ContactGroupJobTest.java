package rendatro.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.ContactGroupManagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Create a contact group (tag) on the contact-group manager; the server keeps it and the list shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class ContactGroupJobTest extends ServerJob {
    @Test
    public void createContactGroup() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");

        Activity manager = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ContactGroupManagerActivity.class));
        Screens.idle(1000);
        manager.findViewById(R.id.ll_add_group).performClick();
        Screens.idle(300);
        Dialog dialog = Screens.dialog();
        ((EditText) ContactScreens.allById(dialog.getWindow().getDecorView(), android.view.View.NO_ID, new java.util.ArrayList<>())
                .stream().filter(v -> v instanceof EditText).findFirst().get()).setText("Family");
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.idle(1500);

        JsonArray groups = Screens.ok(server, ann.token, "POST", "api/chat/contact/group/list", null).getAsJsonObject().getAsJsonArray("data");
        assertEquals(1, groups.size());
        assertEquals("Family", groups.get(0).getAsJsonObject().get("name").getAsString());
        assertNotNull(Screens.texts(manager.getWindow().getDecorView()).toString(), Screens.find(manager.getWindow().getDecorView(), "Family"));
    }
}
