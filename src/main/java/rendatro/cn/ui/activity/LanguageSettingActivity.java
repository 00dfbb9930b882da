/*
 * Shows a language picker and applies the chosen locale to the whole app. initData reads the
 * cached "language" key, defaulting to zh_CN, then builds the row list and marks the saved entry
 * checked. initView hands that list to a LanguageAdapter, and initListener asks for confirmation
 * when a row is tapped. On confirm, checkedValue moves the check mark, saves the row's key,
 * applies it to the application and restarts from the splash screen, so the cached "language" key
 * is the state every step shares.
 */
package rendatro.cn.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.utils.AppLanguageUtils;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.Language;
import rendatro.cn.ui.adapter.LanguageAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.widget.TopBarView;

public class LanguageSettingActivity extends BaseMvpActivity {
    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.rv_language)
    RecyclerView mRvLanguage;
    LinearLayoutManager mLayoutManager;
    private List<Language> mLanguages;
    private LanguageAdapter mLanguageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_language_setting;
    }

    /**
     * No presenter is used; the screen reads and writes the cached language directly.
     */
    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        mLanguages = new ArrayList<>();
        String language = CacheAppData.read(mContext, "language");
        // A blank or missing value is replaced by zh_CN and written back, so later reads,
        // including the one in checkedValue, see a non-blank key.
        if (StringUtils.isBlank(language)) {
            language = "zh_CN";
            CacheAppData.getInstance().keep("language", "zh_CN");
        }
        setValue(language);
    }

    @Override
    public void initView() {
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvLanguage.setLayoutManager(mLayoutManager);
        mRvLanguage.setHasFixedSize(true);
        // The adapter is built over mLanguages, so initData must have filled the list before this
        // runs.
        mLanguageAdapter = new LanguageAdapter(mLanguages);
        mRvLanguage.setAdapter(mLanguageAdapter);
        mLanguageAdapter.notifyDataSetChanged();

    }

    @Override
    public void initListener() {
        mLanguageAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Nothing changes on cancel; only the ok button calls checkedValue with the tapped
            // position.
            IOSDialogUtil.showAlert(mContext,
                    getResources().getString(R.string.prompt),
                    getResources().getString(R.string.Language_prompt),
                    getResources().getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                    }, getResources().getString(R.string.ok), (dialog, which) -> {
                        dialog.dismiss();
                        checkedValue(position);
                    }, false);

        });
    }

    @Override
    public void loadData() {

    }

    /**
     * 填充数据
     */
    public void setValue(String language) {
        Language zhcn = new Language();
        zhcn.setName("简体中文");
        zhcn.setKey("zh_CN");

        Language english = new Language();
        english.setName("English");
        english.setKey("en_US");

        Language indonesian = new Language();
        indonesian.setName("印尼");
        indonesian.setKey("ID");

        Language myanmar = new Language();
        myanmar.setName("缅甸");
        myanmar.setKey("my_ZG");
        // Exactly one row is checked when the saved key matches a case; any other key leaves every
        // row unchecked.
        switch (language) {
            case "zh_CN":
                zhcn.setChecked(true);
                break;
            case "en_US":
                english.setChecked(true);
                break;
            case "ID":
                indonesian.setChecked(true);
                break;
            case "my_ZG":
                myanmar.setChecked(true);
                break;
        }

        mLanguages.add(zhcn);
        mLanguages.add(english);
    }

    /**
     * 选择
     */
    public void checkedValue(int position) {
        // Single-choice loop: for position 1 the first row is cleared and the second is checked,
        // whatever was checked before.
        for (int i = 0; i < mLanguages.size(); i++) {
            if (i == position) {
                mLanguages.get(i).setChecked(true);
            } else {
                mLanguages.get(i).setChecked(false);
            }
        }

        mLanguageAdapter.notifyDataSetChanged();
        // The key is saved before setApplicationLanguage because that call reads it back from the
        // cache rather than taking it from the row.
        CacheAppData.getInstance().keep("language", mLanguages.get(position).getKey());
        AppLanguageUtils.setApplicationLanguage(AppUtils.getApplication(), CacheAppData.read(mContext, "language"));
        // After the locale is applied, the app is exited and routed to the splash screen, so the
        // new language is seen from a fresh start.
        AppUtils.getApplication().exit();
        AppRouterUtil.toSplashActivity(mContext);
    }
}
