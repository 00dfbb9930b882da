package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import rendatro.cn.R;
import rendatro.cn.SplashActivity;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.GetuiManager;
import rendatro.cn.manager.LoginManager;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.model.bean.GeTuiPoJo;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.fragment.chat.ConversationListFragment;
import rendatro.cn.ui.fragment.contact.ContactFragment;
import rendatro.cn.ui.fragment.mine.MineFragment2;
import rendatro.cn.ui.shop.ShopFragment;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.DotView;

/**
 * Main screen with four tabs: 0 Chats, 1 Contacts, 2 Shop, 3 Me. Logged-out starts go on to login.
 * A notification payload (appFrom 1) opens Chats, or Contacts for chatType 27; webData (appFrom 3)
 * is handled like a deep link.
 */
public class MainActivity extends BaseMvpActivity {

    private static final String[] TAGS = {"chat", "contact", "shop", "mine"};
    private final int[] tabIds = {R.id.tv_tab_chat, R.id.tv_tab_contact, R.id.tv_tab_shop, R.id.tv_tab_mine};
    private final TextView[] tabs = new TextView[4];
    private DotView dvChatUnread;
    private View vContactUnread;
    private int fragmentPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        if (!WeTalkCacheUtil.isLogin()) {
            Intent intent = new Intent(this, LoginManager.getLoginActivityClass());
            intent.putExtra("isFirst", getIntent().getBooleanExtra("isFirst", false));
            startActivity(intent);
            finish();
            return;
        }
        StompWebSocketManger.getInstance().create();
        CallManager.getInstance().initiate(); // calls can be placed and received
        S3UploadManager.getInstance(); // loads the file storage keys before the first media send or download
        if (GetuiManager.isNeedInit()) GetuiManager.initPush(this); // the client id is registered (registerPushy), payloads arrive
    }

    @Override
    public void initView() {
        if (isFinishing()) return;
        dvChatUnread = findViewById(R.id.dv_chat_unread);
        vContactUnread = findViewById(R.id.v_contact_unread);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i] = findViewById(tabIds[i]);
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
        handleIntent(getIntent());
    }

    @Override
    public void initListener() {
        if (isFinishing()) return;
        addDisposable(RxBus.getInstance().toObservable(AllUnReadNumChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> updateChatUnread()));
    }

    @Override
    public void loadData() {
        if (!isFinishing()) updateChatUnread();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        int appFrom = intent.getIntExtra("appFrom", 0);
        if (appFrom == 1) {
            String raw = intent.getStringExtra("notificationRawData");
            GeTuiPoJo entity = StringUtils.isNotBlank(raw) ? JSONUtil.toBean(raw, GeTuiPoJo.class) : null;
            selectTab(entity != null && entity.getChatType() == 27 ? 1 : 0);
        } else if (appFrom == 3) {
            String webData = intent.getStringExtra("webData");
            if (StringUtils.isNotBlank(webData)) SplashActivity.webSkip(this, webData);
        }
    }

    private void selectTab(int index) {
        if (index == fragmentPosition) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment f = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (f == null) {
                    ft.add(R.id.fl_main_container, newTab(i), TAGS[i]);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
            tabs[i].setSelected(i == index);
        }
        ft.commitAllowingStateLoss();
        fragmentPosition = index;
        if (index == 1) updateContactUnread(false);
    }

    private BaseMvpFragment newTab(int index) {
        switch (index) {
            case 1:
                return new ContactFragment();
            case 2:
                return new ShopFragment();
            case 3:
                return new MineFragment2();
            default:
                return new ConversationListFragment();
        }
    }

    public int getFragmentPosition() {
        return fragmentPosition;
    }

    /** Shows or hides the red dot on the Contacts tab. */
    public void updateContactUnread(boolean unread) {
        vContactUnread.setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    private void updateChatUnread() {
        addDisposable(Single.fromCallable(() -> LocalRepository.getInstance().getAllUnReadNum())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(count -> dvChatUnread.setUnReadCount99(count), Throwable::printStackTrace));
    }

    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentByTag(TAGS[fragmentPosition]);
        if (f instanceof BaseMvpFragment && !((BaseMvpFragment) f).onBackPressed()) return;
        moveTaskToBack(true);
    }
}
