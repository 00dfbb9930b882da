/*
 * Wraps one location message for the list. The constructor parses the message text as JSON into an
 * MLocation and builds a 46 dp square map thumbnail URL from its latitude and longitude. The
 * getters then expose the address fields, the sender's display name and a month-day send date.
 */
package rendatro.cn.ui.activity.collect.location;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.imui.commons.models.MLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.bean.im.MyMessage;

public class LocationViewModel {
    /**
     * Month-day pattern, so a message created on 7 March formats as "03-07"; Locale.US fixes the
     * digits regardless of the device locale.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.US);

    private MLocation location;
    private String photoUrl;
    private MyMessage myMessage;

    public LocationViewModel(MyMessage msg) {
        myMessage = msg;
        location = JSONUtil.toBean(msg.getText(), new TypeToken<MLocation>() {
        }.getType());
        int width = AppUtils.dip2px(46);
        int height = AppUtils.dip2px(46);
        // The thumbnail URL is computed once here, so getPhotoUrl returns the same string on every
        // call.
        photoUrl = AppUtils.forMapMapUrl(location.getLatitude(), location.getLongitude(), width, height);
    }

    public String getSendDate() {
        return simpleDateFormat.format(myMessage.getCreatedAt());
    }

    public MyMessage getMyMessage() {
        return myMessage;
    }

    public String getDetailAddress() {
        return location.getName();
    }

    public String getMainAddress() {
        return location.getAddress();
    }

    public MLocation getLocation() {
        return location;
    }

    public String getSenderName() {
        return UserHelper.getDisplayName(myMessage.getFromUser().getId());
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
