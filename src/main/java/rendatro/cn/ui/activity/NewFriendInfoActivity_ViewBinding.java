/*
 * Connects a NewFriendInfoActivity to the views of its layout. The constructor looks up each view
 * by id under a root view and stores it in the matching field of the activity. It attaches a click
 * handler to twelve of those views, and every handler forwards the click to the activity's single
 * onViewClicked method. The twelve clickable views are also kept in this object's own fields, so
 * unbind can detach their listeners after it clears the activity's fields. Construction must
 * finish before the activity uses any bound field, and unbind may run only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.switchView.SwitchView;

import rendatro.cn.R;
import rendatro.cn.widget.InfoScrollView;
import rendatro.cn.widget.TopBarView;
import rendatro.cn.widget.seekbar.BubbleSeekBar;

public class NewFriendInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and that null also marks the
     * bindings as already cleared.
     */
    private NewFriendInfoActivity target;

    /**
     * Keeps the avatar view, which is also stored as zoomHeaderView, so unbind can remove its
     * click listener. Each of the other view7f fields below does the same for one clickable row.
     */
    private View view7f090336;

    private View view7f09042a;

    private View view7f09047d;

    private View view7f090418;

    private View view7f0903fd;

    private View view7f0904a4;

    private View view7f0903de;

    private View view7f090470;

    private View view7f09042d;

    private View view7f09044d;

    private View view7f090459;

    private View view7f09043e;

    /**
     * Searches the window's decor view, so every id below must exist somewhere in the activity's
     * content. Call it only after the content view has been set, otherwise the required lookups
     * throw.
     */
    public NewFriendInfoActivity_ViewBinding(NewFriendInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws IllegalStateException, naming the quoted field, when the id is
     * missing from source. The AsType and castView variants also throw when the view has another
     * class. So a layout change that drops or retypes one of these views stops the activity here,
     * at bind time, rather than later with a null field.
     */
    public NewFriendInfoActivity_ViewBinding(final NewFriendInfoActivity target, View source) {
        this.target = target;

        // One holder is reused for each clickable view, so the same instance goes into the
        // activity field, this object's view7f field and the listener setup.
        View view;
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
        target.infoScrollView = Utils.findRequiredViewAsType(source, R.id.isl_content_list, "field 'infoScrollView'", InfoScrollView.class);
        // prefixView, zoomHeaderView, nameView and v_divider_1 are kept as plain View, so no class
        // check is made for them.
        target.prefixView = Utils.findRequiredView(source, R.id.lay_header, "field 'prefixView'");
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'zoomHeaderView' and method 'onViewClicked'");
        target.zoomHeaderView = view;
        view7f090336 = view;
        // DebouncingOnClickListener ignores taps on any debounced view until the main thread runs
        // the re-enable step it posts, so a quick double tap calls onViewClicked once. All twelve
        // listeners pass the tapped view to the same method, which has to tell the rows apart by
        // the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls through the final constructor parameter captured by the anonymous class,
                // not through this.target.
                target.onViewClicked(v);
            }
        });
        target.llFunctionalZone = Utils.findRequiredViewAsType(source, R.id.ll_functional_zone, "field 'llFunctionalZone'", LinearLayout.class);
        target.mDestroy_time_seekBar = Utils.findRequiredViewAsType(source, R.id.destroy_time_seekBar, "field 'mDestroy_time_seekBar'", BubbleSeekBar.class);
        target.mSsBurnAfterRead = Utils.findRequiredViewAsType(source, R.id.ss_burn_after_read, "field 'mSsBurnAfterRead'", LinearLayout.class);
        target.mDestroySwitch = Utils.findRequiredViewAsType(source, R.id.destroy_switch, "field 'mDestroySwitch'", SwitchView.class);
        target.mll_read_destroy_des = Utils.findRequiredViewAsType(source, R.id.ll_read_destroy_des, "field 'mll_read_destroy_des'", LinearLayout.class);
        target.mAutoDestroy = Utils.findRequiredViewAsType(source, R.id.iv_auto_destroy, "field 'mAutoDestroy'", ImageView.class);
        target.mClickedDestroy = Utils.findRequiredViewAsType(source, R.id.iv_clicked_destroy, "field 'mClickedDestroy'", ImageView.class);
        target.mTv_destroy_time = Utils.findRequiredViewAsType(source, R.id.tv_destroy_time, "field 'mTv_destroy_time'", TextView.class);
        target.mTvPhoneAlert = Utils.findRequiredViewAsType(source, R.id.tv_phone_alert, "field 'mTvPhoneAlert'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_friend_send, "field 'llFriendSend' and method 'onViewClicked'");
        // The view is first found as a plain View so it can take a listener. castView then checks
        // it is a LinearLayout before it is stored in the activity, and the unchecked reference
        // goes into view7f09042a.
        target.llFriendSend = Utils.castView(view, R.id.ll_friend_send, "field 'llFriendSend'", LinearLayout.class);
        view7f09042a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_secret_create, "field 'llSecretCreate' and method 'onViewClicked'");
        target.llSecretCreate = Utils.castView(view, R.id.ll_secret_create, "field 'llSecretCreate'", LinearLayout.class);
        view7f09047d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_email, "field 'll_email' and method 'onViewClicked'");
        target.ll_email = Utils.castView(view, R.id.ll_email, "field 'll_email'", LinearLayout.class);
        view7f090418 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound without a listener, so it is not tracked in a view7f field and unbind has no
        // listener to remove from it.
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_clean_history, "field 'mLlCleanHistory' and method 'onViewClicked'");
        target.mLlCleanHistory = Utils.castView(view, R.id.ll_clean_history, "field 'mLlCleanHistory'", LinearLayout.class);
        view7f0903fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_voice_phone, "field 'llVoicePhone' and method 'onViewClicked'");
        target.llVoicePhone = Utils.castView(view, R.id.ll_voice_phone, "field 'llVoicePhone'", LinearLayout.class);
        view7f0904a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_friend, "field 'llAddFriend' and method 'onViewClicked'");
        target.llAddFriend = Utils.castView(view, R.id.ll_add_friend, "field 'llAddFriend'", LinearLayout.class);
        view7f0903de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ring_setting, "field 'llRingSetting' and method 'onViewClicked'");
        target.llRingSetting = Utils.castView(view, R.id.ll_ring_setting, "field 'llRingSetting'", LinearLayout.class);
        view7f090470 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fund_chat_record, "field 'llFundChatRecord' and method 'onViewClicked'");
        target.llFundChatRecord = Utils.castView(view, R.id.ll_fund_chat_record, "field 'llFundChatRecord'", LinearLayout.class);
        view7f09042d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_moment_home, "field 'll_moment_home' and method 'onViewClicked'");
        target.ll_moment_home = Utils.castView(view, R.id.ll_moment_home, "field 'll_moment_home'", LinearLayout.class);
        view7f09044d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The next six views are display-only. They get fields but no listeners and no view7f
        // tracking.
        target.nameView = Utils.findRequiredView(source, R.id.tv_name, "field 'nameView'");
        target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
        target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
        target.tvThird = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tvThird'", TextView.class);
        target.tvChatBlock = Utils.findRequiredViewAsType(source, R.id.tv_chat_block, "field 'tvChatBlock'", TextView.class);
        target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhoneContainer' and method 'onViewClicked'");
        target.llPhoneContainer = Utils.castView(view, R.id.ll_phone, "field 'llPhoneContainer'", LinearLayout.class);
        view7f090459 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_label, "field 'll_label' and method 'onViewClicked'");
        target.ll_label = Utils.castView(view, R.id.ll_label, "field 'll_label'", LinearLayout.class);
        view7f09043e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ivVip is looked up as a TextView, so the layout view with id iv_vip must be a TextView
        // or a subclass for binding to succeed.
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", TextView.class);
        target.ll_friend_source = Utils.findRequiredViewAsType(source, R.id.ll_friend_source, "field 'll_friend_source'", LinearLayout.class);
        target.tv_friend_source_type = Utils.findRequiredViewAsType(source, R.id.tv_friend_source_type, "field 'tv_friend_source_type'", TextView.class);
        target.ll_friend_group_method = Utils.findRequiredViewAsType(source, R.id.ll_friend_group_method, "field 'll_friend_group_method'", LinearLayout.class);
        target.tv_group_method = Utils.findRequiredViewAsType(source, R.id.tv_group_method, "field 'tv_group_method'", TextView.class);
        target.v_divider_1 = Utils.findRequiredView(source, R.id.v_divider_1, "field 'v_divider_1'");
        // This loading bar is the last lookup. If any earlier lookup throws, the activity is left
        // with only the fields assigned before it.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Reads target into a local before clearing this.target, so the field clears below still
        // reach the activity. A repeated call sees null and throws.
        NewFriendInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every activity field the constructor set, so the activity no longer holds views of
        // the old layout. Code that reads these fields after unbind gets null.
        target.topBarView = null;
        target.infoScrollView = null;
        target.prefixView = null;
        target.zoomHeaderView = null;
        target.llFunctionalZone = null;
        target.mDestroy_time_seekBar = null;
        target.mSsBurnAfterRead = null;
        target.mDestroySwitch = null;
        target.mll_read_destroy_des = null;
        target.mAutoDestroy = null;
        target.mClickedDestroy = null;
        target.mTv_destroy_time = null;
        target.mTvPhoneAlert = null;
        target.llFriendSend = null;
        target.llSecretCreate = null;
        target.ll_email = null;
        target.tvEmail = null;
        target.mLlCleanHistory = null;
        target.llVoicePhone = null;
        target.llAddFriend = null;
        target.llRingSetting = null;
        target.llFundChatRecord = null;
        target.ll_moment_home = null;
        target.nameView = null;
        target.tvFirst = null;
        target.tvSecond = null;
        target.tvThird = null;
        target.tvChatBlock = null;
        target.tv_label = null;
        target.llPhoneContainer = null;
        target.ll_label = null;
        target.ivVip = null;
        target.ll_friend_source = null;
        target.tv_friend_source_type = null;
        target.ll_friend_group_method = null;
        target.tv_group_method = null;
        target.v_divider_1 = null;
        target.progressBar = null;

        // The listener is removed before the reference is dropped, which detaches the anonymous
        // listener, and the activity it holds, from a view that may outlive this object. The same
        // pair of steps repeats for all twelve tracked views.
        view7f090336.setOnClickListener(null);
        view7f090336 = null;
        view7f09042a.setOnClickListener(null);
        view7f09042a = null;
        view7f09047d.setOnClickListener(null);
        view7f09047d = null;
        view7f090418.setOnClickListener(null);
        view7f090418 = null;
        view7f0903fd.setOnClickListener(null);
        view7f0903fd = null;
        view7f0904a4.setOnClickListener(null);
        view7f0904a4 = null;
        view7f0903de.setOnClickListener(null);
        view7f0903de = null;
        view7f090470.setOnClickListener(null);
        view7f090470 = null;
        view7f09042d.setOnClickListener(null);
        view7f09042d = null;
        view7f09044d.setOnClickListener(null);
        view7f09044d = null;
        view7f090459.setOnClickListener(null);
        view7f090459 = null;
        view7f09043e.setOnClickListener(null);
        view7f09043e = null;
    }
}
