/*
 * Emoji panel for a chat input: a TabLayout of emoji categories kept in step with a ViewPager2 of
 * EmojiFragment pages, built from NzEmojiManager's type list, plus a settings button that opens
 * the emoji shop. mEmojiType, mFgList and the tabs are parallel lists that share the same
 * positions, and RxBus EmojiEvent messages remove or insert an entry in all three together.
 * Showing the panel is coordinated with the soft keyboard: show closes the keyboard first and
 * waits, through window insets or polling, for it to go before sizing the parent FrameLayout to
 * 328dp, then watches for the keyboard reopening to collapse the panel. Emoji clicks reported by
 * NzEmojiManager go to sendEmoji, which types inline emoji into the input's EditText or builds an
 * EMOJI_CHAT message for chatInput.
 */
package rendatro.cn.widget.im;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.StatusBarUtils;
import com.belvelor.framework.utils.TabLayoutUtils;
import com.belvelor.framework.view.emoji.Utils;
import com.belvelor.framework.view.emoji.emoji.BaseEmoji;
import com.belvelor.framework.view.emoji.emoji.CommonEmoji;
import com.belvelor.framework.view.emoji.emoji.Emoji;
import com.belvelor.framework.view.emoji.emoji.NzEmojiType;
import com.belvelor.framework.view.emoji.ios.NzEmoji;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.event.model.EmojiEvent;
import rendatro.cn.model.bean.emoji.EmojiPackageBean;
import rendatro.cn.model.bean.emoji.ShopEmoji;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.emoji.EmojiShopActivity;
import rendatro.cn.ui.fragment.chat.BaseChatFragment;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.DotView;
import rendatro.cn.widget.im.emoji.EmojiFragment;
import rendatro.cn.widget.im.emoji.EmojiType;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

public class BCChatEmojiMenu extends LinearLayout {
    protected Context mContext;
    private TabLayout mEmoji_tabs;
    private View mEmoji_setting;
    /**
     * Unread dot on the settings button, shown while the setting type is flagged as new.
     */
    private DotView mEmoji_setting_setting;

    private ViewPager2 mEmoji_viewpager;
    private ViewPagerAdapter mAdapter;
    protected BaseActivity mActivity;
    private Disposable mDisposable;

    /**
     * Kept at the same positions as mEmojiType and the tabs by initView and the bus handler, so
     * index i in all three refers to one category.
     */
    private List<EmojiFragment> mFgList;
    private List<EmojiType> mEmojiType;
    /**
     * Used without a null check by show, the keyboard watchers and sendEmoji, so
     * setBCChatInputMenu must be called before the panel is shown or an emoji is clicked.
     */
    private BCChatInputMenu chatInput;

    public void setBCChatInputMenu(BCChatInputMenu chatInput) {
        this.chatInput = chatInput;
    }

    public BCChatEmojiMenu(Context context) {
        super(context);
        init(context);
    }

    public BCChatEmojiMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Delegates to the two-argument constructor, so defStyleAttr is never passed to the
     * superclass.
     */
    public BCChatEmojiMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void init(Context context) {
        mContext = context;
        // mActivity stays null for a non-BaseActivity context; the adapter, the shop launch and
        // the keyboard watchers all use it, so this view expects to be inflated in a BaseActivity.
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
        LayoutInflater.from(context)
                .inflate(R.layout.bc_emoji_menu, this);
        initData();

    }

    private void initData() {
        // A separate list is filled so that the removals and insertions done by the bus handler
        // change this copy, not the manager's own list.
        mEmojiType = new ArrayList<>();
        List<EmojiType>  emojiTypeList= NzEmojiManager.getInstance().getEmojiTypeList();
        mEmojiType.addAll(emojiTypeList);

        mFgList = new ArrayList<>();
    }

    /**
     * Views and listeners are bound on the first attach, and the bus subscription on every attach.
     * Only the type list is filled in the constructor.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mEmoji_viewpager == null) {
            initView();
        }
        initListener();
    }

    private void initView() {
        mEmoji_tabs = findViewById(R.id.emoji_tabs);
        mEmoji_setting = findViewById(R.id.emoji_setting);

        mEmoji_setting_setting = findViewById(R.id.emoji_setting_unread);
        // The same new-flag check is repeated in onWindowVisibilityChanged so the dot reflects
        // changes made while the window was hidden.
        if (NzEmojiManager.checkIsNewByEmojiType(NzEmojiType.Emoji_Setting.getValue())) {
            mEmoji_setting_setting.setUnReadCount99(-1);
        } else {
            mEmoji_setting_setting.setVisibility(GONE);
        }

        mEmoji_viewpager = findViewById(R.id.emoji_viewpager);
        int lastSelected = NzEmojiManager.getLastSelected();
        // Clamps a stale stored index, e.g. a saved 5 with only 4 types left gives 0.
        if (lastSelected >= mEmojiType.size()) {
            lastSelected = 0;
        }
        int i = 0;

        // One tab per type, with only lastSelected added as selected.
        while (i < mEmojiType.size()) {
            if (i == lastSelected) {
                mEmoji_tabs.addTab(mEmoji_tabs.newTab(), true);
            } else {
                mEmoji_tabs.addTab(mEmoji_tabs.newTab(), false);
            }
            i++;
        }

        for (i = 0; i < mEmojiType.size(); i++) {
            TabLayout.Tab tabAt = mEmoji_tabs.getTabAt(i);
            // Inflated with a null parent because the tab takes the view through setCustomView.
            FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_tab_emoji, null);
            ImageView emoji = view.findViewById(R.id.item_tab_emoji);
            ImageView iv_is_newEmoji = view.findViewById(R.id.iv_is_newEmoji);
            if (NzEmojiManager.checkIsNewByEmojiType(mEmojiType.get(i).getType())) {
                iv_is_newEmoji.setVisibility(VISIBLE);
            } else {
                iv_is_newEmoji.setVisibility(GONE);
            }
            // Downloaded packages show their cover URL through Glide; built-in types use a
            // drawable resource id.
            if (mEmojiType.get(i).getType() == NzEmojiType.Emoji_Package.getValue()) {
                GlideUtils.load(mContext, mEmojiType.get(i).getCover(), emoji);
            } else {
                emoji.setImageDrawable(getResources().getDrawable(mEmojiType.get(i).getIconSrcId()));
            }
            tabAt.setCustomView(view);
            // Each fragment is created up front with its type and package id and appended, so
            // mFgList order matches the tabs.
            EmojiFragment fragment = EmojiFragment.newInstance(mEmojiType.get(i).getType(),mEmojiType.get(i).getEmojiPackageId());
            mFgList.add(fragment);
        }

        // Applied again after every change in tab count, as the bus handler does below.
        TabLayoutUtils.setScaledTabLayout(mEmoji_tabs, 0, 0, AppUtils.dip2px(44f));


        BaseChatFragment chatFragment=null;

        // Inside ChatActivity the pages are hosted by its chat fragment, otherwise by the activity
        // itself.
        if(mActivity instanceof ChatActivity){
            chatFragment=((ChatActivity)mActivity).getChatFragment();
        }
        if(chatFragment!=null){
            mAdapter = new ViewPagerAdapter(chatFragment, mFgList);
        }else{
            mAdapter = new ViewPagerAdapter(mActivity, mFgList);
        }

        mEmoji_viewpager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every emoji page alive once created.
        mEmoji_viewpager.setOffscreenPageLimit(mFgList.size());

        // Page 0 is the pager's default, so only a later index needs selecting; posting defers it
        // until after initListener has run in this same attach.
        if (lastSelected > 0) {
            int selectedIndex = lastSelected;
            mEmoji_tabs.post(() -> {
                mEmoji_tabs.getTabAt(selectedIndex).select();
            });
        }


    }

    private void initListener() {
        // A new subscription is made on each attach and disposed in onDetachedFromWindow, so
        // events are handled only while attached.
        mDisposable = RxBus.getInstance().toObservable(EmojiEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
           if(event.delete)
           {
               int index=0;
               // Finds the deleted package's position; when nothing matches, index stays 0.
               for(int i=0;i<mEmojiType.size();++i)
               {
                   EmojiType emojiType=mEmojiType.get(i);
                   if(event.emojiPackageId.equals(emojiType.getEmojiPackageId())){
                       index=i;
                       break;
                   }
               }
               // A miss and a match at position 0 both stop here, so the first type is never
               // removed by a delete event.
               if(index==0)
               {
                   return;
               }
               // Removes the same index from types, tabs and fragments before notifying, keeping
               // the three lists aligned.
               mEmojiType.remove(index);
               TabLayout.Tab tab=mEmoji_tabs.getTabAt(index);
               mEmoji_tabs.removeTab(tab);
               TabLayoutUtils.setScaledTabLayout(mEmoji_tabs, 0, 0, AppUtils.dip2px(44f));
               mFgList.remove(index);
               // The removed fragment's hashCode id is no longer reported by containsItem, so the
               // adapter drops its page.
               mAdapter.notifyDataSetChanged();
               return;
           }
            if(event.addEmoji) {
                // A package already present is ignored, so repeated add events create no duplicate
                // tab.
                for(EmojiType emojiType:mEmojiType)
                {
                    if(event.emojiPackageId.equals(emojiType.getEmojiPackageId()))
                    {
                        return;
                    }
                }
                EmojiPackageBean emojiPackageBean = NzEmojiManager.getInstance().getEmojiPackageBean(event.emojiPackageId);
                if(emojiPackageBean == null){
                    return;
                }
                // New packages go in at position 2, after the first two types; this needs at least
                // two tabs already, and the tab is added unselected.
                mEmoji_tabs .addTab(mEmoji_tabs.newTab(),2, false);
                mEmojiType.add(2, emojiPackageBean);

                TabLayout.Tab tabAt = mEmoji_tabs.getTabAt(2);
                FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_tab_emoji, null);
                ImageView emoji = view.findViewById(R.id.item_tab_emoji);
                ImageView iv_is_newEmoji = view.findViewById(R.id.iv_is_newEmoji);

                // Builds the tab view the same way initView does, but for the single inserted
                // position.
                if (NzEmojiManager.checkIsNewByEmojiType(mEmojiType.get(2).getType())) {
                    iv_is_newEmoji.setVisibility(VISIBLE);
                } else {
                    iv_is_newEmoji.setVisibility(GONE);
                }
                if (mEmojiType.get(2).getType() == NzEmojiType.Emoji_Package.getValue()) {
                    GlideUtils.load(mContext, mEmojiType.get(2).getCover(), emoji);
                } else {
                    emoji.setImageDrawable(getResources().getDrawable(mEmojiType.get(2).getIconSrcId()));
                }
                tabAt.setCustomView(view);
                TabLayoutUtils.setScaledTabLayout(mEmoji_tabs, 0, 0, AppUtils.dip2px(44f));
                EmojiFragment fragment = EmojiFragment.newInstance(mEmojiType.get(2).getType(),mEmojiType.get(2).getEmojiPackageId());
                // Inserted at 2 in mFgList too, matching the tab and type inserts above.
                mFgList.add(2,fragment);
                mAdapter.notifyDataSetChanged();
            }
        });

        // The callback doubles as a flag so the tab listener and page callback are registered only
        // once, while the bus subscription and click listeners below are set on every attach.
        if (mOnPageChangeCallback == null) {
            mEmoji_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tabs and pages drive each other: a tab click jumps the pager without
                    // animation, and a swipe selects the matching tab through onPageSelected.
                    mEmoji_viewpager.setCurrentItem(tab.getPosition(), false);
                    View mView = tab.getCustomView();
                    if (mView != null) {
                        mView.findViewById(R.id.iv_is_newEmoji).setVisibility(GONE);
                    }
                    // Selecting a tab hides its new marker and clears the type's new flag in the
                    // manager.
                    if (mEmojiType.get(tab.getPosition()) != null) {
                        NzEmojiManager.clearIsNewByEmojiType(mEmojiType.get(tab.getPosition()).getType());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    mEmoji_tabs.selectTab(mEmoji_tabs.getTabAt(position));
                    // Stored position is what NzEmojiManager.getLastSelected returns to initView
                    // on the next build.
                    NzEmojiManager.keepLastSelected(position);
                }
            };
            mEmoji_viewpager.registerOnPageChangeCallback(mOnPageChangeCallback);
        }

        // Opening the shop also clears the settings new flag and hides its dot at once.
        mEmoji_setting.setOnClickListener(v -> {
            NzEmojiManager.clearIsNewByEmojiType(NzEmojiType.Emoji_Setting.getValue());
            mEmoji_setting_setting.setVisibility(GONE);
            Intent intent = new Intent();
            intent.setClass(mActivity, EmojiShopActivity.class);
            mActivity.startActivityWithVerticalAnim(intent);
        });

        // The manager holds one listener; each attach replaces it and onDestroy sets it to null.
        NzEmojiManager.getInstance().setEmojiClickListener(new NzEmojiManager.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(BaseEmoji emoji) {
                sendEmoji(emoji);
            }

            @Override
            public void onEmojiLongClick(BaseEmoji emoji) {
                chatInput.onLongClickEmoji(emoji);
            }
        });
    }

    /**
     * Hides only; the parent FrameLayout keeps its current height.
     */
    public void dismiss() {
        setVisibility(GONE);
    }

    // Polls the keyboard height until it has closed, then shows the menu
    public Runnable progressRunnable=new Runnable(){
        public void run() {
            // The keyboard counts as open above navigation bar height plus 150, e.g. 120 + 150 =
            // 270; at 800 this reschedules itself every 50 ms, at 270 or below it shows the panel.
            if(KeyBoardUtils.getKeyboardHeight(chatInput.getEditText())>StatusBarUtils.getNavigationBarHeight() +150){
                new Handler().postDelayed(progressRunnable, 50);
            }else{
                playUpNoAnim();
                checkKeyBordOpen();
            }
        }
    };
    /**
     * If the keyboard is up, it is closed and the panel appears once it has gone; otherwise the
     * panel animates up at once, and either way a watcher is then set to collapse it when the
     * keyboard reopens.
     */
    public void show() {
       if(!isShowing()){
           if(KeyBoardUtils.getKeyboardHeight(chatInput.getEditText())>StatusBarUtils.getNavigationBarHeight()+150){
               KeyBoardUtils.closeKeyboard(chatInput.getEditText(), mActivity);
               checkKeyBordClose();
           }else{
               playUpAnim();
               checkKeyBordOpen();
           }
       }
    }

    public boolean isShowing() {
       return this.getVisibility()==VISIBLE;

    }
    /**
     * On API 21 and above this waits on window insets; below that it polls with progressRunnable.
     */
    private void checkKeyBordClose(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                int previousOffset;
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // The listener removes itself once the keyboard is closed, so only that inset
                    // pass shows the menu.
                    int offset=insets.getSystemWindowInsetBottom()<insets.getStableInsetBottom()?insets.getSystemWindowInsetBottom():insets.getSystemWindowInsetBottom()-insets.getStableInsetBottom();
                    // offset is the bottom inset minus the stable inset, e.g. 900 − 100 = 800 with
                    // the keyboard up, or the raw bottom inset when that is below the stable one,
                    // e.g. 50 < 100 gives 50; repeated equal offsets are skipped unless they are
                    // 0.
                    if(offset!=previousOffset||offset==0){
                        previousOffset=offset;
                        // Unlike the other checks, this uses a fixed 150 with no navigation bar
                        // term.
                        if(offset<150){
                            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
                            playUpNoAnim();
                            checkKeyBordOpen();
                        }
                    }
                    // Hands the insets to the decor view's own handler so default inset handling
                    // still runs.
                    return mActivity.getWindow().getDecorView().onApplyWindowInsets(insets);
                }
            });
        }else{
            new Handler().postDelayed(progressRunnable, 50);
        }
    }
    /**
     * Watches for the keyboard reopening while the panel is up and collapses the panel without
     * animation, then removes itself.
     */
    private void checkKeyBordOpen(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                int previousOffset;
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                    int offset=insets.getSystemWindowInsetBottom()<insets.getStableInsetBottom()?insets.getSystemWindowInsetBottom():insets.getSystemWindowInsetBottom()-insets.getStableInsetBottom();
                    if(offset!=previousOffset||offset==0){
                        previousOffset=offset;
                        // Same offset rule as above, but against navigation bar height plus 150,
                        // e.g. 270 with a 120 bar.
                        if(offset>StatusBarUtils.getNavigationBarHeight()+150){
                            playDownNoAnim();
                            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);

                        }
                    }
                    return mActivity.getWindow().getDecorView().onApplyWindowInsets(insets);
                }
            });
        }else{
            // Below API 21, progressRunnable2 polls instead of the insets listener.
            new Handler().postDelayed(progressRunnable2, 50);
        }
    }

    public Runnable progressRunnable2=new Runnable(){
        public void run() {
            // Keeps polling every 50 ms while the keyboard height is under 150, then collapses the
            // panel once.
            if(KeyBoardUtils.getKeyboardHeight(chatInput.getEditText())<150){
                new Handler().postDelayed(progressRunnable2, 50);
            }else{
                playDownNoAnim();
            }
        }
    };

    /**
     * NzEmoji is typed into the input, CommonEmoji and ShopEmoji are sent as EMOJI_CHAT messages,
     * and other types do nothing.
     */
    private void sendEmoji(BaseEmoji emoji) {
        if (emoji instanceof NzEmoji) {
            // Inline emoji are inserted into the EditText instead of being sent as a message.
            Utils.input(chatInput.getEditText(), (Emoji) emoji);
        } else if (emoji instanceof CommonEmoji) {
            MyMessage myMessage = new MyMessage();
            myMessage.setUser(WeTalkCacheUtil.readUserInfo());
            // Every emoji message is sent with a fixed 90 × 90 size.
            myMessage.setFileWidth(90);
            myMessage.setFileHeight(90);

            CommonEmoji mEmoji = (CommonEmoji) emoji;
            // Interaction emoji get a random number chosen by id suffix: "-001" gives 1 to 3,
            // "-002" gives 1 to 6, "-003" gives 1 to 2, and any other id keeps 1, e.g. nextInt(6)
            // returning 4 gives 5.
            if (mEmoji.getType() == NzEmojiType.Emoji_Interaction.getValue()) {
                String id = mEmoji.getIdentify();
                int number = 1;

                if (id.endsWith("-001")) {
                    number = new Random().nextInt(3) + 1;
                } else if (id.endsWith("-002")) {
                    number = new Random().nextInt(6) + 1;
                } else if (id.endsWith("-003")) {
                    number = new Random().nextInt(2) + 1;
                }

                mEmoji.setNumber(number);
            }
            // The whole CommonEmoji, including any number set above, is serialized as the message
            // body.
            myMessage.setMessage(JSONUtil.toJson(mEmoji));
            myMessage.setType(ChatType.EMOJI_CHAT.getValue());
            chatInput.onSendMessage(myMessage,true);
        }

        if (emoji instanceof ShopEmoji) {
            ShopEmoji shopEmoji = (ShopEmoji) emoji;
            MyMessage myMessage = new MyMessage();
            myMessage.setUser(WeTalkCacheUtil.readUserInfo());
            myMessage.setFileWidth(90);
            myMessage.setFileHeight(90);

            // Shop stickers are sent as a plain map under the keys type, url, stickerId, number
            // and identify, with number fixed at 1.
            Map map = new HashMap<>();
            map.put("type", NzEmojiType.Emoji_Package.getValue());
            map.put("url", shopEmoji.getOrigPic());
            map.put("stickerId", shopEmoji.getStickerId());
            map.put("number", 1);
            map.put("identify", shopEmoji.getUuid());

            myMessage.setMessage(JSONUtil.toJson(map));
            myMessage.setType(ChatType.EMOJI_CHAT.getValue());
            chatInput.onSendMessage(myMessage,true);
        }
    }

    /**
     * Makes the panel visible, then grows the parent FrameLayout from its measured height to 328dp
     * over 300 ms.
     */
    public void playUpAnim() {
       setVisibility(VISIBLE);
       // One LayoutParams object is changed on each frame and set again so the parent re-lays out
       // at the new height.
       ViewGroup.LayoutParams lp=((FrameLayout)getParent()).getLayoutParams();
       int startHeight=((FrameLayout)getParent()).getMeasuredHeight();
        ValueAnimator va = ValueAnimator.ofInt(startHeight,AppUtils.dip2px(328));
        va.setInterpolator(new AccelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                lp.height=currentValue;
                ((FrameLayout)getParent()).setLayoutParams(lp);
            }
        });
        va.setDuration(300);
        va.start();
    }


    /**
     * Does nothing when already hidden; otherwise hides the panel at once and shrinks the parent
     * from 328dp to 0, whatever its current height.
     */
    public void playDownAnim() {
        if(!isShowing()){
            return;
        }

        setVisibility(GONE);

        ViewGroup.LayoutParams lp=((FrameLayout)getParent()).getLayoutParams();

        ValueAnimator va = ValueAnimator.ofInt(AppUtils.dip2px(328),0);
        va.setInterpolator(new AccelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                lp.height=currentValue;
                ((FrameLayout)getParent()).setLayoutParams(lp);
            }
        });
        va.setDuration(300);
        va.start();
    }

    /**
     * Collapses at once by hiding the panel and setting the parent height to 0.
     */
    public void playDownNoAnim() {
        setVisibility(GONE);

        ViewGroup.LayoutParams lp=((FrameLayout)getParent()).getLayoutParams();
        lp.height=0;
        ((FrameLayout)getParent()).setLayoutParams(lp);
    }

    /**
     * Sizes the parent to 328dp before making the panel visible, with no animation.
     */
    public void playUpNoAnim() {
        ViewGroup.LayoutParams lp=((FrameLayout)getParent()).getLayoutParams();
        lp.height=AppUtils.dip2px(328);
        ((FrameLayout)getParent()).setLayoutParams(lp);
        setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the bus subscription ends on detach; the tab listener and page callback stay
        // registered for the next attach.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            if (NzEmojiManager.checkIsNewByEmojiType(NzEmojiType.Emoji_Setting.getValue())) {
                mEmoji_setting_setting.setUnReadCount99(-1);
            } else {
                mEmoji_setting_setting.setVisibility(GONE);
            }
        }
    }

    private ViewPager2.OnPageChangeCallback mOnPageChangeCallback;

    /**
     * Full teardown for the host's destruction; mFgList is null afterwards, so initView and the
     * bus handler must not run again.
     */
    public void onDestroy() {
        if (mOnPageChangeCallback != null) {
            mEmoji_viewpager.unregisterOnPageChangeCallback(mOnPageChangeCallback);
        }

        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if(mFgList!=null){
            mFgList.clear();
            mFgList=null;
        }

        NzEmojiManager.getInstance().setEmojiClickListener(null);
    }

    /**
     * Serves the prebuilt fragments in mFgList, which it shares by reference, so edits made by the
     * bus handler show after notifyDataSetChanged.
     */
    private class ViewPagerAdapter extends FragmentStateAdapter {
        private List<EmojiFragment> list;
        public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<EmojiFragment> list) {
            super(fragmentActivity);
            this.list = list;
        }
        public ViewPagerAdapter(@NonNull BaseMvpFragment fragment, List<EmojiFragment> list) {
            super(fragment);
            this.list = list;
        }
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance instead of creating a new fragment.
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {

            // Ids come from each fragment's hashCode, so after an insert or removal the remaining
            // pages keep their ids while positions shift.
            return list.get(position).hashCode();
        }

        @Override
        public boolean containsItem(long itemId) {
            // Needed alongside the custom getItemId so the adapter can tell whether a saved page's
            // id still belongs to a fragment in the list.
            for (EmojiFragment fgs : list) {
                if (fgs.hashCode() == itemId) {
                    return true;
                }
            }
            return false;
        }
    }
}
