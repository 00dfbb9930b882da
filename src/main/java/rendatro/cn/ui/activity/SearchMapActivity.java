package rendatro.cn.ui.activity;

import android.content.Intent;

import com.belvelor.imui.commons.models.MLocation;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.network.maps.bean.NewVenueBean;
import rendatro.cn.presenter.SearchMapPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.SearchLoactionAdapter;

/**
 * Searches places around the point MapsActivity passes ("rendatro.cn.ui.activity.LATLNG_MESSAGE");
 * the picked place goes back as "LAT_LANG_ARRAY".
 */
public class SearchMapActivity extends SimpleSearchActivity<SearchMapPresenter> implements LoadCallBack<List<NewVenueBean>> {

    private final List<NewVenueBean> venues = new ArrayList<>();
    private SearchLoactionAdapter mAdapter;
    private MLocation location;

    @Override
    public SearchMapPresenter setPresenter() {
        return new SearchMapPresenter(this);
    }

    @Override
    public void initData() {
        location = (MLocation) getIntent().getSerializableExtra("rendatro.cn.ui.activity.LATLNG_MESSAGE");
        mAdapter = new SearchLoactionAdapter(venues);
    }

    @Override
    public void initView() {
        super.initView();
        rvSearchList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewVenueBean venue = venues.get(position);
            MLocation picked = new MLocation();
            picked.setName(venue.getName());
            picked.setAddress(venue.getLocation().getAddress());
            picked.setLatitude(venue.getLocation().getLat());
            picked.setLongitude(venue.getLocation().getLng());
            Intent intent = new Intent();
            intent.putExtra("LAT_LANG_ARRAY", picked);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void onSearch(String key) {
        if (key.isEmpty()) {
            venues.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            presenter.searchMapInfo(key, location);
        }
    }

    @Override
    public void onLoad(List<NewVenueBean> data) {
        String key = etSearchText.getText().toString().trim();
        venues.clear();
        if (data != null) {
            for (NewVenueBean venue : data) venue.setKeyWord(key);
            venues.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String msg) {
    }
}
