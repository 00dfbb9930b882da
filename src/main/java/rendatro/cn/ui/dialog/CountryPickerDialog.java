/*
 * Full-screen country picker: a background task reads a bundled country.json, sets each entry's
 * index key from the cached language, optionally drops one entry and flags the current country. It
 * then hands the list to the adapter, the IndexBar and the SuspensionDecoration on the main
 * thread. onCreate styles the window and status bar, builds the list widgets and starts the load.
 * setRemoveCn, setCountryBean and setOnPickListener must be called before the first show, because
 * only that onCreate and its load read them. Detaching from the window disposes the load.
 */
package rendatro.cn.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.AssetCopyer;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StatusBarUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.IndexBar.suspension.SuspensionDecoration;
import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.CountryBean;
import rendatro.cn.ui.adapter.CountryAdapter;
import rendatro.cn.ui.adapter.OnPickListener;

public class CountryPickerDialog extends Dialog {
    private OnPickListener mOnPickListener;

    /**
     * Starts empty so the adapter and decoration can be built before the load; the loader then
     * replaces it with the parsed list.
     */
    private List<CountryBean> mDatas = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private CountryAdapter mCountryAdapter;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private LinearLayoutManager mLayoutManager;
    private SuspensionDecoration mDecoration;
    private FrameLayout mIvBack;
    private Context mContext;
    private Activity mActivity;
    private boolean isRemoveCn;
    private CountryBean mCountryBean;

    /**
     * Created by the first addDisposable call and disposed when the dialog leaves the window.
     */
    protected CompositeDisposable mDisposable;

    public CountryPickerDialog(Activity context) {
        super(context, R.style.CommonDialog);
        this.mActivity = context;
    }

    public void setRemoveCn(boolean removeCn) {
        isRemoveCn = removeCn;
    }

    public void setCountryBean(CountryBean countryBean) {
        mCountryBean = countryBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_dialog_country_picker);
        mContext = getContext();
        setUpWindow();
        initData();
        initWidget();
        // Order matters: initWidget finds mIvBack, which initClick uses, and it starts the load
        // only after the adapter and decoration exist.
        initClick();
    }

    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window fills the screen, and the content frame is inset for the system bars instead.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        FrameLayout fl_layout = findViewById(R.id.fl_layout);
        // When a navigation bar is present, the frame gets a bottom margin of the bar's height so
        // the list is not hidden behind it.
        if (StatusBarUtils.hasNavigationBar() && StatusBarUtils.isNavigationBarExist(mActivity)) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fl_layout.getLayoutParams();
            params.bottomMargin = StatusBarUtils.getNavigationBarHeight();
            fl_layout.setLayoutParams(params);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the frame is padded by the status bar height, except when
            // Build.BRAND equals either of these two spellings.
            if (!"vivo".equals(Build.BRAND) && !"VIVO".equals(Build.BRAND)) {
                fl_layout.setPadding(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
            }
            // The bar is made transparent over white, so its icons are switched to dark.
            StatusBarUtils.transparencyBar(window, mContext.getResources().getColor(R.color.white));
            setStatusTextColor(true, window);
        }
    }

    public void setStatusTextColor(boolean dark, Window window) {
        if (dark) {
            // One manufacturer's builds also get the vendor dark-mode flag below, on top of the
            // standard light-status-bar flag.
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                setStatusBarDarkMode(true, window);
            }
            // setSystemUiVisibility replaces the whole flag set, so any other system UI flags on
            // the decor view are cleared.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                setStatusBarDarkMode(false, window);
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void setStatusBarDarkMode(boolean darkmode, Window window) {
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            // The vendor flag is looked up by reflection; on other systems the class or method is
            // absent, and the exception is only printed.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: with the flag as the mask, passing the flag
            // turns dark mode on and passing 0 turns it off.
            extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWidget() {
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mCountryAdapter = new CountryAdapter(this, mDatas);
        // The listener is passed to the adapter only here, so a later setOnPickListener call does
        // not reach it.
        mCountryAdapter.setOnPickListener(mOnPickListener);
        mRecyclerView.setAdapter(mCountryAdapter);
        mDecoration = new SuspensionDecoration(mContext, mDatas, mIndexBar);
        mRecyclerView.addItemDecoration(mDecoration);
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        mIvBack = findViewById(R.id.iv_back);
        // indexbar初始化
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mLayoutManager)//设置RecyclerView的LayoutManager
                .setIndexSpace(AppUtils.dip2px(8));//设置索引的间距

        // Runs last so that the load's callback finds the adapter, index bar and decoration
        // already built.
        getCountryList();
    }

    private void initClick() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void getCountryList() {
        addDisposable(Single.create(new SingleOnSubscribe<List<CountryBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<CountryBean>> emitter) throws Exception {

                // Reading and parsing run on the io scheduler because the whole asset is loaded
                // and decoded.
                String content = new AssetCopyer(mContext).getStringFromAssets("country.json");

                List<CountryBean> data = (List<CountryBean>) JSONUtil.toBean(content, new TypeToken<List<CountryBean>>() {
                }.getType());
                if (data != null) {
                    String language = CacheAppData.read(mContext, "language");
                    // A blank cached language falls back to "zh_CN", which indexes entries by the
                    // Chinese short name; any other value indexes them by the name field.
                    if (StringUtils.isBlank(language)) {
                        language = "zh_CN";
                    }
                    CountryBean removeCn = null;
                    for (CountryBean item : data) {
                        if (language.equals("zh_CN")) {
                            item.setBaseIndexPinyin(item.getChCountryShort().trim());
                        } else {
                            item.setBaseIndexPinyin(item.getName().trim());
                        }
                        // With isRemoveCn set, the entry with code "156" is only remembered here
                        // and removed after the loop, since removing it during the for-each would
                        // throw ConcurrentModificationException.
                        if (isRemoveCn && (item.getCountryCode().equals("156"))) {
                            removeCn = item;
                        }

                        // Matches on country code only, so every entry sharing mCountryBean's code
                        // is flagged as current.
                        if (mCountryBean != null && item.getCountryCode().equals(mCountryBean.getCountryCode())) {
                            item.setCurrent(true);
                        }
                    }
                    if (removeCn != null) {
                        data.remove(removeCn);
                    }
                }
                emitter.onSuccess(data);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CountryBean>>() {
                    @Override
                    public void accept(List<CountryBean> datas) {
                        // The same list instance goes to all three consumers: the adapter and
                        // decoration were built with the earlier empty list, and the index bar had
                        // none.
                        mDatas = datas;
                        mCountryAdapter.setDatas(mDatas);
                        mCountryAdapter.notifyDataSetChanged();
                        mIndexBar.setmSourceDatas(mDatas);
                        mDecoration.setmDatas(mDatas);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Load errors are only printed, and the list stays empty.
                        throwable.printStackTrace();
                    }
                }));
    }

    protected void addDisposable(Disposable disposable) {
        // Created lazily, so a dialog that never loads holds no container.
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    protected void unSubscribe() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposing before detaching stops a load still in flight from updating the views of a
        // closed dialog.
        unSubscribe();
        super.onDetachedFromWindow();
    }

    private void initData() {

    }

    /**
     * Takes effect only if called before the first show.
     */
    public void setOnPickListener(OnPickListener listener) {
        this.mOnPickListener = listener;
    }
}
