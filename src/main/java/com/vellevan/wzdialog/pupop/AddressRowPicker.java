/*
 * Shows a full-screen popup with three linked wheels for choosing a province, a city under it and
 * an area under that city, and reports the six chosen names and codes when the submit button is
 * tapped. The nested Builder writes options straight into one picker's fields. showAtLocation then
 * applies them in init, loads the region tree on a background scheduler and rebuilds wheel
 * adapters on the main thread. Parallel name and code lists per level, plus the current selection
 * fields, are shared by the wheel listeners and the submit handler. Finishing a scroll on a higher
 * wheel reloads the wheels below it, and showing or dismissing animates the host window between
 * backLevel and full brightness.
 */
package com.vellevan.wzdialog.pupop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellevan.wzdialog.R;
import com.vellevan.wzdialog.adapter.RowPickerAdapter;
import com.vellevan.wzdialog.listener.OnAddressClickListener;
import com.vellevan.wzdialog.utils.AnimUtils;
import com.vellevan.wzdialog.utils.ChooseAddressUtilts;
import com.vellevan.wzdialog.vo.AreaVo;
import com.vellevan.wzdialog.vo.CityVo;
import com.vellevan.wzdialog.vo.ProvinceVo;
import com.vellevan.wzdialog.weight.OnWheelChangedListener;
import com.vellevan.wzdialog.weight.OnWheelScrollListener;
import com.vellevan.wzdialog.weight.WheelView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs an Activity as its Context, because setBackGroundLevel casts it. When gradient colours are
 * given, it also needs the submit button's background to be a GradientDrawable.
 */
public class AddressRowPicker extends PopupWindow {
    private WheelView wv_province_row_picker;
    private WheelView wv_city_row_picker;
    private WheelView wv_area_row_picker;
    private TextView tv_submit;
    private ImageView iv_close;
    private TextView tv_title;

    //自定义参数
    private boolean isOutsideTouchable;//外部是否可点击 默认false
    /**
     * These names are matched by equals against list entries to place the wheels, and the area
     * name also chooses which city's areas load; the province code, not the name, chooses which
     * cities load.
     */
    private String selectAP;//默认选中地址  省级
    private String selectAC;//默认选中地址  市级
    private String selectAA;//默认选中地址  县级

    /**
     * Unless a wheel moves, these codes go to the submit listener exactly as set.
     */
    private String selectCodeP;//默认选中地址代码  省级
    private String selectCodeC;//默认选中地址代码  市级
    private String selectCodeA;//默认选中地址代码  县级

    private String title;//标题
    private String submitStr;//确定按钮文字
    private String startColor;//渐变开始颜色  （推荐hex 或 argb）
    private String endColor;//渐变结束颜色  （推荐hex 或 argb）
    private String submitColor;//确定按钮文字颜色  （推荐hex 或 argb）

    //私有变量
    private Context context;
    /**
     * Assigned by initDate; every reload method walks it, so none of them can run usefully before
     * that first load has finished.
     */
    private List<ProvinceVo> provinceVos;
    /**
     * Each name list pairs with the code list of its level: index i of one matches index i of the
     * other. Listeners rely on this to turn a wheel position into a code.
     */
    private ArrayList<String> mProvinces = new ArrayList<>();
    private ArrayList<String> mCitys = new ArrayList<>();
    private ArrayList<String> mAreas = new ArrayList<>();

    private ArrayList<String> mProvinceCodes = new ArrayList<>();
    private ArrayList<String> mCityCodes = new ArrayList<>();
    private ArrayList<String> mAreaCodes = new ArrayList<>();

    /**
     * Sizes in sp, as TextView.setTextSize(float) reads them, for the highlighted row and the
     * other rows; the same pair is passed to every RowPickerAdapter.
     */
    private int maxTextSize = 18;
    private int minTextSize = 12;
    /**
     * No-op defaults, so the close and submit handlers are non-null when setOnListener is never
     * called.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    private OnAddressClickListener onAddressClickListener = (provinceName, cityName, areaName, provinceCode, cityCode, areaCode) -> {

    };
    /**
     * False means the next toggleBright call dims. toggleBright flips it when its run starts.
     */
    private boolean bright = false;
    /**
     * Lowest level the host window reaches when dimmed; toggleBright animates between this and
     * 1.0.
     */
    private float backLevel = 0.7f;

    /**
     * Drawable resource id for the close icon; init only applies values above 0.
     */
    private int closeIv;
    private float bgAlpha = 0;

    /**
     * Instance field initializers run in textual order, so these must stay below the defaults they
     * copy; placed above them they would receive null.
     */
    private OnAddressClickListener onSubmitListener = onAddressClickListener;
    private View.OnClickListener onCloseListener = onClickListener;


    /**
     * Listeners read these fields at event time, so after upCity or upArea swaps in a new adapter
     * the existing listeners use it without being registered again.
     */
    private RowPickerAdapter mProvinceAdapter;
    private RowPickerAdapter mCityAdapter;
    private RowPickerAdapter mAreadapter;

    private AnimUtils animUtils;
    /**
     * Set once the first load has attached the wheel listeners; later shows reload data but skip
     * attaching, which would otherwise make every handler fire twice per event.
     */
    private boolean wheelListenersAdded;


    /**
     * Only inflates the layout and binds its views; size, focus, listeners and data are applied by
     * init on each showAtLocation.
     */
    public AddressRowPicker(Context context) {
        super(context);
        this.context = context;
        View mRootView = View.inflate(context, R.layout.pup_address_row_picker, null);

        wv_province_row_picker = mRootView.findViewById(R.id.wv_province_row_picker);
        wv_city_row_picker = mRootView.findViewById(R.id.wv_city_row_picker);
        wv_area_row_picker =mRootView.findViewById(R.id.wv_area_row_picker);
        tv_submit =mRootView.findViewById(R.id.tv_submit);
        iv_close =mRootView. findViewById(R.id.iv_close);
        tv_title =mRootView. findViewById(R.id.tv_title);

        setContentView(mRootView);
        animUtils = new AnimUtils();
    }

    /**
     * 设置窗口背景亮度
     *
     * @param level 等级 1.0为正常亮度，0.0完全黑暗
     */
    public void setBackGroundLevel(float level) {
        // Both dimAmount and alpha receive the same level on the host Activity window. For
        // example, 0.7 dims what lies behind it and makes the window itself 70% opaque.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = level;
        params.alpha = level;
        window.setAttributes(params);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // init runs on every show, so options changed between shows take effect and the data is
        // reloaded; the dim animation is started before the popup appears.
        init(this);
        toggleBright();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Applies the Builder options to the views; a null or empty string keeps the layout's own text
     * or colour. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private void init(AddressRowPicker instance) {
        if (!TextUtils.isEmpty(instance.title)) {
            instance.tv_title.setText(instance.title);
        }
        if (!TextUtils.isEmpty(instance.submitStr)) {
            instance.tv_submit.setText(instance.submitStr);
        }

        if (!TextUtils.isEmpty(instance.submitColor)) {
            instance.tv_submit.setTextColor(Color.parseColor(instance.submitColor));
        }

        // Both colours are required; with only one set, the button keeps its layout background
        // colours.
        if (!TextUtils.isEmpty(instance.startColor) && !TextUtils.isEmpty(instance.endColor)) {
            int[] colors = new int[]{Color.parseColor(instance.startColor), Color.parseColor(instance.endColor)};//分别为开始颜色，结束颜色
            GradientDrawable gradientDrawable = (GradientDrawable) instance.tv_submit.getBackground();
            gradientDrawable.setColors(colors);
        }
        instance.iv_close.setOnClickListener(onCloseListener);
        // The handler reads the selection fields at click time. It reports whatever the wheel
        // listeners stored last, or the defaults if no wheel moved.
        instance.tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instance.onSubmitListener.onClick(selectAP, selectAC, selectAA, selectCodeP, selectCodeC, selectCodeA);
            }
        });
        // The popup covers the whole window, and the transparent drawable leaves the visible look
        // to the layout.
        instance.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        instance.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        instance.setFocusable(true);
        instance.setAnimationStyle(R.style.AnimUp);
        instance.setBackgroundDrawable(new ColorDrawable(0x00000000));
        instance.setOutsideTouchable(instance.isOutsideTouchable);

        // initDate returns before loading ends; the wheels are filled later on the main thread.
        initDate(instance);

        if (instance.closeIv > 0) {
            instance.iv_close.setImageResource(closeIv);
        }
    }

    /**
     * Builds the name and code lists on the computation scheduler, then sets up the province wheel
     * on the main thread when the stream completes. Without defaults, the lists hold every
     * province, the first province's cities and that first city's areas. The selections become
     * those first entries, and upCityDate refills the lower wheels from the first province code.
     */
    private void initDate(AddressRowPicker instance) {
        Observable.create(new ObservableOnSubscribe<List<ProvinceVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProvinceVo>> e) throws Exception {
                // This body runs off the main thread and only changes list contents; views are
                // touched in onComplete or in the main-thread callbacks of the update streams it
                // starts.
                provinceVos = ChooseAddressUtilts.getStates(context);
                // Clearing first keeps a repeated show from appending a second copy of every
                // entry.
                instance.mProvinces.clear();
                instance.mProvinceCodes.clear();
                instance.mCitys.clear();
                instance.mCityCodes.clear();
                instance.mAreas.clear();
                instance.mAreaCodes.clear();
                for (ProvinceVo provinceVO : provinceVos) {
                    instance.mProvinces.add(provinceVO.getCity_name());
                    instance.mProvinceCodes.add(provinceVO.getCity_code());
                }
                //市
                List<CityVo> provinceListCity = provinceVos.get(0).getChildren();
                // Needs at least one province with at least one city. get(0) on an empty list
                // throws inside subscribe, and the stream then ends in onError.
                for (CityVo cityVo : provinceListCity) {
                    instance.mCitys.add(cityVo.getCity_name());
                    instance.mCityCodes.add(cityVo.getCity_code());
                }

                //区
                List<AreaVo> cityListCity = provinceVos.get(0).getChildren().get(0).getChildren();
                for (AreaVo areaVO : cityListCity) {
                    instance.mAreas.add(areaVO.getCity_name());
                    instance.mAreaCodes.add(areaVO.getCity_code());
                }
                // With a default province, the cities are found by selectCodeP, which is compared
                // with equals and so must be non-null here; the area list is the one that contains
                // the default area name.
                if (instance.selectAP != null && !TextUtils.isEmpty(instance.selectAP)) {
                    upDefaultCityDate(instance.selectCodeP);
                } else {
                    // No default given: the first province, its first city and that city's first
                    // area are selected, so submit has values even if no wheel is touched.
                    instance.selectAP = instance.mProvinces.get(0);
                    instance.selectCodeP = instance.mProvinceCodes.get(0);

                    instance.selectAC = instance.mCitys.get(0);
                    instance.selectCodeC = instance.mCityCodes.get(0);

                    instance.selectAA = instance.mAreas.get(0);
                    instance.selectCodeA = instance.mAreaCodes.get(0);


                    // upCityDate starts its own stream; its onComplete rebuilds the city and area
                    // wheels on the main thread.
                    upCityDate(instance.mProvinceCodes.get(0));
                }

                // No onNext is emitted; completion alone triggers the main-thread wheel setup.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the wheels keep whatever adapters they had.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        //省
                        mProvinceAdapter = new RowPickerAdapter(context, instance.mProvinces, setProvice(selectAP), instance.maxTextSize, instance.minTextSize);
                        // setProvice turns the selected name into an index; for example, a name
                        // third in the list gives 2. The adapter and the wheel use that same
                        // index.
                        instance.wv_province_row_picker.setVisibleItems(5);
                        instance.wv_province_row_picker.setViewAdapter(mProvinceAdapter);
                        instance.wv_province_row_picker.setCurrentItem(setProvice(selectAP));
                        // The province adapter above is rebuilt on every show, but listeners are
                        // attached only on the first completed load.
                        if (instance.wheelListenersAdded) {
                            return;
                        }
                        instance.wheelListenersAdded = true;
                        //省数据切换监听
                        instance.wv_province_row_picker.addChangingListener(new OnWheelChangedListener() {
                            // Fires on each position change, even mid-scroll. It stores the name
                            // and the code at the same index, then highlights the row. The lower
                            // wheels are not reloaded here.
                            @Override
                            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                                String ProvinceCurrent = mProvinceAdapter.getItemText(wheel.getCurrentItem()).toString();
                                instance.selectAP = ProvinceCurrent;
                                instance.selectCodeP = instance.mProvinceCodes.get(wheel.getCurrentItem());
                                setTextviewSize(ProvinceCurrent, mProvinceAdapter);
                            }
                        });
                        //省数据设置监听
                        instance.wv_province_row_picker.addScrollingListener(new OnWheelScrollListener() {
                            @Override
                            public void onScrollingStarted(WheelView wheel) {

                            }

                            // The city and area wheels reload only when scrolling stops, using the
                            // province code stored by onChanged, so a fling past many provinces
                            // triggers one reload.
                            @Override
                            public void onScrollingFinished(WheelView wheel) {
                                upCityDate(instance.selectCodeP);
                                String ProvinceCurrent = mProvinceAdapter.getItemText(wheel.getCurrentItem()).toString();
                                setTextviewSize(ProvinceCurrent, mProvinceAdapter);
                            }
                        });

                        // Same pattern one level down. mCityAdapter and mCityCodes are read fresh
                        // on each event, so they must be the pair last installed by upCity or
                        // upDefaultCityDate.
                        instance.wv_city_row_picker.addChangingListener(new OnWheelChangedListener() {
                            @Override
                            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                                String currentName = mCityAdapter.getItemText(wheel.getCurrentItem()).toString();
                                instance.selectAC = currentName;
                                instance.selectCodeC = instance.mCityCodes.get(wheel.getCurrentItem());
                                setTextviewSize(currentName, mCityAdapter);
                            }
                        });
                        instance.wv_city_row_picker.addScrollingListener(new OnWheelScrollListener() {
                            @Override
                            public void onScrollingStarted(WheelView wheel) {

                            }

                            @Override
                            public void onScrollingFinished(WheelView wheel) {
                                // Reloads only the area wheel, from the city code stored by
                                // onChanged; the province and city wheels are left as they are.
                                upArDate(instance.selectCodeC);
                                String currentName = mCityAdapter.getItemText(wheel.getCurrentItem()).toString();
                                setTextviewSize(currentName, mCityAdapter);

                            }
                        });
                        // The area wheel is the last level, so its changes only update the
                        // selection and the text sizes.
                        instance.wv_area_row_picker.addChangingListener(new OnWheelChangedListener() {
                            @Override
                            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                                String currentText = (String) mAreadapter.getItemText(wheel.getCurrentItem());
                                setTextviewSize(currentText, mAreadapter);
                                instance.selectAA = currentText;
                                instance.selectCodeA = instance.mAreaCodes.get(wheel.getCurrentItem());
                            }
                        });
                        instance.wv_area_row_picker.addScrollingListener(new OnWheelScrollListener() {
                            @Override
                            public void onScrollingStarted(WheelView wheel) {

                            }

                            // When a scroll ends, the centred row's highlight is applied again;
                            // unlike the other two levels, nothing reloads.
                            @Override
                            public void onScrollingFinished(WheelView wheel) {
                                String selectCity = (String) mAreadapter.getItemText(wheel.getCurrentItem());
                                setTextviewSize(selectCity, mAreadapter);
                            }
                        });

                    }
                });

    }

    /**
     * Linear search by equals for the name's index in mProvinces. Example: with [A, B, C], B gives
     * 1, a null or empty name gives 0, and a name not in the list gives the list size, 3 here.
     */
    public int setProvice(String ProvinceCity) {
        int i = 0;
        if (ProvinceCity != null && !TextUtils.isEmpty(ProvinceCity)) {
            for (String s : mProvinces) {
                if (!s.equals(ProvinceCity)) {
                    i++;
                } else {
                    return i;
                }
            }
        }
        return i;
    }

    /**
     * Same search over mCitys; it only finds the default city once mCitys holds that province's
     * cities, which is why upDefaultCityDate calls it in onComplete.
     */
    public int setCity(String city) {
        int i = 0;
        if (city != null && !TextUtils.isEmpty(city)) {
            for (String s : mCitys) {
                if (!s.equals(city)) {
                    i++;
                } else {
                    return i;
                }
            }
        }

        return i;
    }

    /**
     * Same search over mAreas, used to place the area wheel on the default area.
     */
    public int setAreas(String area) {
        int i = 0;
        if (area != null && !TextUtils.isEmpty(area)) {
            for (String s : mAreas) {
                if (!s.equals(area)) {
                    i++;
                } else {
                    return i;
                }
            }
        }

        return i;
    }

    //切换市的数据
    public void upCity(ArrayList<String> cityArrayList, ArrayList<String> cityCodeList, String city_code, String city) {
        // Keeps the passed list objects themselves as mCitys and mCityCodes, with no copy made
        // here. The name and code lists must be index-aligned.
        this.mCitys = cityArrayList;
        this.mCityCodes = cityCodeList;

        // Callers pass the entries at index 0, which matches the wheel reset below.
        this.selectCodeC = city_code;
        this.selectAC = city;

        // A fresh adapter starts with index 0 as current, the same position the wheel is moved to.
        mCityAdapter = new RowPickerAdapter(context, this.mCitys, 0, maxTextSize, minTextSize);
        wv_city_row_picker.setVisibleItems(5);
        wv_city_row_picker.setViewAdapter(mCityAdapter);
        wv_city_row_picker.setCurrentItem(0);
    }

    //切换区的数据
    public void upArea(ArrayList<String> areaArrayList, ArrayList<String> areaCodeList, String area_code, String area) {
        // Same swap for the area level. upArDate passes mAreas and mAreaCodes themselves, so for
        // that caller the fields stay the same objects and only the adapter is rebuilt.
        this.mAreas = areaArrayList;
        this.mAreaCodes = areaCodeList;

        this.selectCodeA = area_code;
        this.selectAA = area;

        mAreadapter = new RowPickerAdapter(context,this.mAreas, 0, maxTextSize, minTextSize);
        wv_area_row_picker.setVisibleItems(5);
        wv_area_row_picker.setViewAdapter(mAreadapter);
        wv_area_row_picker.setCurrentItem(0);
    }

    /**
     * Loads the default province's cities, then the areas of the first city, in list order, whose
     * areas contain the default area name. Example: city X has areas [a, b] and city Y has [c, d],
     * with default area c. X's areas are added, c is missing so they are cleared, then Y's are
     * added and kept, and setAreas places the wheel at index 0.
     */
    public void upDefaultCityDate(String province_code) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                mCitys.clear();
                mCityCodes.clear();
                mAreas.clear();
                mAreaCodes.clear();

                for (ProvinceVo pickerVO : provinceVos) {
                    if (province_code.equals(pickerVO.getCity_code())) {
                        List<CityVo> cityVOS = pickerVO.getChildren();
                        for (CityVo cityVO : cityVOS) {
                            mCitys.add(cityVO.getCity_name());
                            mCityCodes.add(cityVO.getCity_code());
                        }
                        for (CityVo cityVO : cityVOS) {
                            List<AreaVo> areaVOS = cityVO.getChildren();
                            for (AreaVo areaVO : areaVOS) {
                                mAreas.add(areaVO.getCity_name());
                                mAreaCodes.add(areaVO.getCity_code());
                            }
                            // Areas are appended and rolled back city by city; if no city holds
                            // the default area, both area lists end empty.
                            if (!mAreas.contains(selectAA)) {
                                mAreas.clear();
                                mAreaCodes.clear();
                            } else {
                                break;
                            }
                        }
                        // Stops at the first province whose code matches; the remaining provinces
                        // are not scanned.
                        break;
                    }
                }

                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {


                        // Positions are looked up by name only now, after the background step has
                        // finished filling the city and area lists.
                        mCityAdapter = new RowPickerAdapter(context, mCitys, setCity(selectAC), maxTextSize, minTextSize);
                        wv_city_row_picker.setVisibleItems(5);
                        wv_city_row_picker.setViewAdapter(mCityAdapter);
                        wv_city_row_picker.setCurrentItem(setCity(selectAC));

                        mAreadapter = new RowPickerAdapter(context, mAreas, setAreas(selectAA), maxTextSize, minTextSize);
                        wv_area_row_picker.setVisibleItems(5);
                        wv_area_row_picker.setViewAdapter(mAreadapter);
                        wv_area_row_picker.setCurrentItem(setAreas(selectAA));
                    }
                });
    }

    /**
     * Reloads the lower two wheels for a province: all its cities, plus the areas of its first
     * city, selecting the first entry of each.
     */
    public void upCityDate(String province_code) {
        // Fresh lists on every call mean a reload never empties lists that an earlier call has
        // already handed to the wheels.
        ArrayList<String> citys = new ArrayList<>();
        ArrayList<String> cityCodes = new ArrayList<>();
        ArrayList<String> areas = new ArrayList<>();
        ArrayList<String> areaCodes = new ArrayList<>();
        // Runs on Schedulers.single(), whose one worker thread takes tasks in order, so
        // back-to-back province changes are processed in the order they were made.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {

                citys.clear();
                cityCodes.clear();
                areas.clear();
                areaCodes.clear();

                for (ProvinceVo pickerVO : provinceVos) {
                    if (!province_code.equals(pickerVO.getCity_code())) {
                        continue;
                    }
                    List<CityVo> cityVOS = pickerVO.getChildren();
                    for (CityVo cityVO : cityVOS) {
                        citys.add(cityVO.getCity_name());
                        cityCodes.add(cityVO.getCity_code());
                    }

                    // Only the first city's areas load, matching the city wheel's reset to index
                    // 0.
                    for (AreaVo areaVO : cityVOS.get(0).getChildren()) {
                        areas.add(areaVO.getCity_name());
                        areaCodes.add(areaVO.getCity_code());
                    }
                    break;
                }

                e.onComplete();
            }
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                        // Reads index 0 of each list, so the province code must match a province
                        // whose first city has areas.
                        upCity(citys, cityCodes, cityCodes.get(0), citys.get(0));
                        upArea(areas, areaCodes, areaCodes.get(0), areas.get(0));

                    }
                });
    }

    /**
     * Refills mAreas and mAreaCodes in place with the areas of the city whose code matches,
     * scanning every province. Then it rebuilds the area wheel on the main thread with the first
     * area selected.
     */
    public void upArDate(String city_code) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {

                mAreas.clear();
                mAreaCodes.clear();

                for (ProvinceVo pickerVO : provinceVos) {
                    for (CityVo cityVO : pickerVO.getChildren()) {
                        if (city_code.equals(cityVO.getCity_code())) {
                            for (AreaVo areaVO : cityVO.getChildren()) {
                                mAreas.add(areaVO.getCity_name());
                                mAreaCodes.add(areaVO.getCity_code());
                            }
                            // This break ends only the city loop, and the outer loop goes on
                            // through the remaining provinces; a code found under two provinces
                            // would add both sets of areas.
                            break;
                        }
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    // Hands the refilled field lists to upArea, which builds a new adapter at
                    // index 0 and takes the first name and code as the selection.
                    @Override
                    public void onComplete() {
                        //全部加载完 更新数组
                        upArea(mAreas, mAreaCodes, mAreaCodes.get(0), mAreas.get(0));
                    }
                });
    }


    @Override
    public void dismiss() {
        // Brightening starts after the popup closes, using the direction flag that the show call
        // flipped.
        super.dismiss();
        toggleBright();
    }

    /**
     * The animator always runs from backLevel up to 1.0; the formula sets the direction. With
     * backLevel 0.7, dimming maps progress 0.7→1.0 through 0.7 + 1.0 − progress, giving 1.0→0.7.
     * Brightening uses progress directly, giving 0.7→1.0.
     */
    private void toggleBright() {
        // Captured before the flip, so the callback keeps this run's direction even if a later
        // call flips bright again.
        final boolean toBright = bright;
        bright = !bright;
        //三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从backLevel到1f的
        animUtils.setValueAnimator(backLevel, 1.0f, 200);
        animUtils.addUpdateListener(new AnimUtils.UpdateListener() {
            @Override
            public void progress(float progress) {
                //此处监听可以拿到backLevel-1的中间值
                bgAlpha = toBright ? progress : (backLevel + 1.0f - progress);
                setBackGroundLevel(bgAlpha);
            }
        });
        animUtils.startAnimator();
    }

    /**
     * Creates the picker at once and writes each option straight into its fields. create returns
     * that same object, so calling create twice gives one picker, and setters called after create
     * still change it.
     */
    public static class Builder {
        AddressRowPicker addressRowPicker;

        public Builder(Context context) {
            addressRowPicker = new AddressRowPicker(context);
        }

        //外部是否可点击 默认false
        public Builder setIsOutsideTouchable(boolean isOutsideTouchable) {
            addressRowPicker.isOutsideTouchable = isOutsideTouchable;
            return this;
        }

        /**
         * The three names position the wheels, and area also picks which city's areas load.
         * province_code chooses the cities and must be non-null whenever province is non-empty.
         */
        public AddressRowPicker.Builder setDefaultDate(String province, String city, String area, String province_code, String city_code, String area_code) {
            addressRowPicker.selectAP = province;
            addressRowPicker.selectAC = city;
            addressRowPicker.selectAA = area;

            addressRowPicker.selectCodeP = province_code;
            addressRowPicker.selectCodeC = city_code;
            addressRowPicker.selectCodeA = area_code;
            return this;
        }

        public AddressRowPicker.Builder setTitle(String str) {
            addressRowPicker.title = str;
            return this;
        }

        public AddressRowPicker.Builder setSubmitStr(String str) {
            addressRowPicker.submitStr = str;
            return this;
        }

        /**
         * Both strings go through Color.parseColor, for example "#FF5722", and both must be
         * non-empty for the gradient to apply.
         */
        public AddressRowPicker.Builder setStartColor(String startColor, String endColor) {
            addressRowPicker.startColor = startColor;
            addressRowPicker.endColor = endColor;
            return this;
        }

        public AddressRowPicker.Builder setSubmitTextColor(String submitColor) {
            addressRowPicker.submitColor = submitColor;
            return this;
        }

        /**
         * Level the host window dims to; 1.0 leaves it at full brightness throughout the
         * animation.
         */
        public AddressRowPicker.Builder setBackLevel(float backLevel) {
            addressRowPicker.backLevel = backLevel;
            return this;
        }

        /**
         * Drawable resource id; 0 or less keeps the layout's icon.
         */
        public AddressRowPicker.Builder setCloseIv(int closeIv) {
            addressRowPicker.closeIv = closeIv;
            return this;
        }

        /**
         * Replaces both no-op defaults. The close listener is attached to the icon directly, so
         * dismissing the popup on close is left to that listener.
         */
        public AddressRowPicker.Builder setOnListener(View.OnClickListener onCloseListener, OnAddressClickListener onSubmitListener) {
            addressRowPicker.onCloseListener = onCloseListener;
            addressRowPicker.onSubmitListener = onSubmitListener;
            return this;
        }

        public AddressRowPicker create() {
            return addressRowPicker;
        }
    }


    /**
     * Enlarges every row view whose text equals the given name and shrinks the rest. Matching is
     * by text, so rows with duplicate names in one wheel are all enlarged. Each view from
     * getTestViews is cast to TextView, so any other view type throws ClassCastException.
     */
    public void setTextviewSize(String curriteItemText, RowPickerAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxTextSize);
            } else {
                textvew.setTextSize(minTextSize);
            }
        }
    }
}
