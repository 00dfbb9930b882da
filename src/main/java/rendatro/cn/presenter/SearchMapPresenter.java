/*
 * Asks LocationManager for addresses and venues that match a keyword near the given location, and
 * passes the venue list to the view on the UI thread.
 */
package rendatro.cn.presenter;

import android.location.Address;

import com.amap.api.maps.model.LatLng;
import com.belvelor.imui.commons.models.MLocation;

import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.LocationManager;
import rendatro.cn.network.maps.bean.NewVenueBean;
import rendatro.cn.ui.activity.SearchMapActivity;

public class SearchMapPresenter extends BasePresenter<SearchMapActivity>{

    public SearchMapPresenter(SearchMapActivity view) {
        this.view = view;
    }


    public void searchMapInfo(String KeyWord, MLocation location) {
        // The MLocation is converted to a LatLng from its latitude and longitude; the view is
        // passed both as context and as a further argument, together with a true flag.
        LocationManager.getInstence(view).getAddress(KeyWord, new LatLng(location.getLatitude(), location.getLongitude()), new LocationManager.AddressCallBack() {
            @Override
            public void onAddressReceive(Address address, List<NewVenueBean> venueBeans) {
                // runOnUiThread makes onLoad run on the UI thread whichever thread delivers the
                // callback; the Address argument is not passed on.
                view.runOnUiThread(() -> {
                    view.onLoad(venueBeans);
                });
            }
        }, view, true);
    }


}
