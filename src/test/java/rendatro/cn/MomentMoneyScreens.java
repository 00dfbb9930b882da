package rendatro.cn;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Moments and money job tests: moments, points and pay passwords through the server's HTTP API, a device with a location fix, result delivery. */
public class MomentMoneyScreens {
    static final double LAT = 22.54, LON = 114.06;

    /** A device geocoder that knows one street (Robolectric's answers nothing). */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.getDefault());
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            a.setCountryName("China");
            a.setLocality("Shenzhen");
            a.setFeatureName("Futian");
            a.setAddressLine(0, "Futian, Shenzhen");
            return Collections.singletonList(a);
        }
    }

    /** Location permission granted and the network and GPS providers on, as on a phone with location enabled (call before the app starts). */
    static void locationOn(Context... contexts) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        for (LocationManager lm : managers(contexts)) {
            shadowOf(lm).setLocationEnabled(true);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }
    }

    /** The network provider reports a fix (Robolectric keeps one location service per context; a phone has one). */
    static void fix(Context... contexts) {
        for (LocationManager lm : managers(contexts)) {
            Location l = new Location(LocationManager.NETWORK_PROVIDER);
            l.setLatitude(LAT);
            l.setLongitude(LON);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(l);
        }
        Screens.idle(500);
    }

    private static List<LocationManager> managers(Context... contexts) {
        List<LocationManager> out = new java.util.ArrayList<>();
        out.add((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        try {
            java.lang.reflect.Field f = rendatro.cn.manager.LocationManager.class.getDeclaredField("mContext");
            f.setAccessible(true);
            if (f.get(null) != null) out.add((LocationManager) ((Context) f.get(null)).getSystemService(Context.LOCATION_SERVICE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Context c : contexts) out.add((LocationManager) c.getSystemService(Context.LOCATION_SERVICE));
        return out;
    }

    /** Starts a screen on a phone whose location is on (set before the screen first resumes). */
    @SuppressWarnings("unchecked")
    static Activity startWithLocation(Intent intent) throws Exception {
        org.robolectric.android.controller.ActivityController<? extends Activity> c = org.robolectric.Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).create();
        locationOn(c.get());
        c.start().postCreate(null).resume().visible();
        Screens.idle(300);
        return c.get();
    }

    /** Delivers the result of a finished screen to the one that started it for a result, as Android does. */
    static void deliverResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Types into the first EditText inside view (e.g. the hidden input of a password-box widget). */
    static void type(View view, String text) {
        EditText e = Screens.find(view, EditText.class);
        e.setText(text);
    }

    /** Posts a text moment for friends (as the app posts it) through the HTTP API; returns its id. */
    static String postMoment(StubServer server, String token, String text) {
        return Screens.call(server, token, "POST", "api/moment/add", "{\"content\":\"" + text + "\",\"type\":1,\"latitude\":" + LAT
                + ",\"longitude\":" + LON + ",\"visible\":true,\"comments\":true}").getAsJsonObject().get("id").getAsString();
    }

    static String feed(StubServer server, String token) {
        return Screens.call(server, token, "GET", "api/moment/query-moment-list?latitude=" + LAT + "&longitude=" + LON, null).toString();
    }

    /** Sets a user's first payment password through the HTTP API (RSA-encrypted md5(md5), as the app sends it). */
    static void setPayPassword(StubServer server, String token, String password) {
        Screens.call(server, token, "POST", "api/user/user/setFirstUserPaymentPwd", "{\"paymentPwd\":\""
                + com.belvelor.framework.utils.RSAUtil.encryptByPublicKey2(com.belvelor.framework.utils.Md5Utils.md5_2(password)).trim() + "\"}");
    }

    /** owner makes a group with member and gives member 50 points (the owner's payment password is 975312); returns the group id. */
    static String groupWithPoints(StubServer server, Screens.Peer owner, String member) {
        setPayPassword(server, owner.token, "975312");
        String cid = Screens.call(server, owner.token, "POST", "api/chat/channel/group/create",
                "{\"groupName\":\"Beach club\",\"userIds\":[\"" + member + "\"]}").getAsJsonObject().get("id").getAsString();
        Screens.call(server, owner.token, "POST", "api/channel/point/give-point", "{\"channelId\":\"" + cid + "\",\"payPwd\":\""
                + com.belvelor.framework.utils.Md5Utils.md5_2("975312") + "\",\"giveAmount\":50,\"receiveUserIds\":[\"" + member + "\"]}");
        return cid;
    }

    static double points(StubServer server, String token, String cid) {
        return Screens.call(server, token, "POST", "api/user/point/account/getAccount", "{\"channelId\":\"" + cid + "\"}")
                .getAsJsonObject().getAsJsonObject("data").get("balance").getAsDouble();
    }

    /** The group coupon screen as the group chat's menu opens it, with the amounts typed and send pressed; returns the password dialog. */
    static android.app.Dialog sendCoupon(Activity main, String cid, String count, String each) {
        Activity red = openCoupon(main, cid);
        ((EditText) red.findViewById(R.id.et_red_number)).setText(count);
        ((EditText) red.findViewById(R.id.et_red_ordinary)).setText(each);
        red.findViewById(R.id.tv_send_red_packet).performClick();
        return Screens.dialog();
    }

    /** The group's coupon screen, on its first page (ordinary coupons). */
    static Activity openCoupon(Activity main, String cid) {
        Intent intent = new Intent(main, rendatro.cn.ui.activity.GroupRedPacketActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("groupInfo", rendatro.cn.model.repository.GroupRepository.getInstance().queryGroupById(cid));
        Activity red = Screens.start(intent);
        Screens.idle(1000);
        return red;
    }
}
