/*
 * Shows a bottom popup for a recharge or withdrawal that pages between two pre-inflated views in a
 * ViewPager: a details page with the amount and the chosen method, and a method-selection page.
 * The constructor stores the amount, the mode and two availability flags, inflates both pages and
 * hands them to the private adapter. The adapter binds text and click handlers each time a page is
 * instantiated. Every tap is forwarded to the single OnClickListener the host sets, and the host
 * switches pages with setCurrentItem. Picking a method on the second page writes its icon and name
 * back into views of the first page through two adapter fields.
 */
package com.vellevan.wzdialog.pupop.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vellevan.wzdialog.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 充值、提现
 */
public class PaymentPopupWindow extends PopupWindow {

    private Context context;
    private String money;
    /**
     * Mode flag. 1 labels the details page as a recharge and its method row as the payment method;
     * any other value labels both for a withdrawal.
     */
    private int type;
    /**
     * Compared with "1" to decide whether the rb_zfb option and its divider are shown; it must not
     * be null, since equals is called on it.
     */
    private String ali_pay;
    /**
     * Compared with "1" to decide whether the rb_wx option and its divider are shown; it must not
     * be null, since equals is called on it.
     */
    private String wechat_pay;
    /**
     * Window of the hosting Activity, fetched again on every setBackGroundLevel call.
     */
    private Window mWindow;
    public OnClickListener onClickListener;
    /**
     * Index 0 is the details page and index 1 the method page; the adapter branches on this order,
     * so swapping them would bind handlers to the wrong views.
     */
    private List<View> mViews = new ArrayList<>();

    private PaymentAdapter paymentAdapter;


    public PaymentPopupWindow(Context context, String money, int type, String ali_pay, String wechat_pay) {
        super(context);
        this.context = context;
        this.money = money;
        this.type = type;
        this.ali_pay = ali_pay;
        this.wechat_pay = wechat_pay;
        // 设置视图
        View contentView = View.inflate(context, R.layout.pup_payment, null);

        vp_pay=contentView.findViewById(R.id.vp_pay);
        // Each page is inflated once here and reused; the adapter adds and removes these same view
        // objects instead of inflating new ones.
        mViews.add(View.inflate(context, R.layout.vp_item_pay_details, null));
        mViews.add(View.inflate(context, R.layout.vp_item_pay_type, null));
        this.setContentView(contentView);
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight((int) context.getResources().getDimension(R.dimen.im_397dp));
        // 设置可获取焦点
        this.setFocusable(true);
        // 设置动画
        this.setAnimationStyle(R.style.AnimUp);
        // 设置背景色
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the Activity to 0.7 alpha as soon as the popup is constructed, not when it is
        // shown; dismiss() brings it back to 1.
        setBackGroundLevel(0.7f);
        paymentAdapter = new PaymentAdapter(context, mViews);
        vp_pay.setAdapter(paymentAdapter);

    }


    /**
     * Sets the alpha of the whole Activity window, so the constructor's context must be an
     * Activity or the cast throws ClassCastException. For example, 0.7f dims everything behind the
     * popup and 1f restores it.
     */
    public void setBackGroundLevel(float level) {
        mWindow = ((Activity) context).getWindow();
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        layoutParams.alpha = level;
        mWindow.setAttributes(layoutParams);
    }

    /**
     * Switches pages: 0 shows the details page and 1 the method page.
     */
    public void setCurrentItem(int currentItem) {
        vp_pay.setCurrentItem(currentItem);
    }

    /**
     * Replaces any earlier listener. Every click handler reads this field at click time, so a
     * listener set after the pages are built still receives events.
     */
    public void setOnClickListener(PaymentPopupWindow.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private ViewPager vp_pay;


    /**
     * Restores full window alpha after the popup closes, undoing the dim applied in the
     * constructor.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setBackGroundLevel(1f);
    }

    /**
     * Adapter over the fixed view list. It also keeps the details page's icon and name views, so
     * the method page's radio handler can update them.
     */
    private class PaymentAdapter extends PagerAdapter {
        private List<View> mDates;
        /**
         * Set only when page 0 is instantiated and null until then, which is why the method page's
         * handler checks them before use.
         */
        ImageView iv_pay_icon;
        TextView tv_pay_name;

        protected PaymentAdapter(Context context, List<View> dates) {
            this.mDates = dates;
        }

        @Override
        public int getCount() {
            return mDates.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned view is the object ViewPager later passes to isViewFromObject and
            // destroyItem, so an identity comparison is enough there.
            View view = mDates.get(position);
            if (position == 0) {
                TextView tv_pay_money = view.findViewById(R.id.tv_pay_money);
                LinearLayout ll_choose_pay_type = view.findViewById(R.id.ll_choose_pay_type);
                ImageView iv_payment_close = view.findViewById(R.id.iv_payment_close);
                TextView tv_pay_immediately = view.findViewById(R.id.tv_pay_immediately);


                iv_pay_icon = view.findViewById(R.id.iv_pay_icon);
                tv_pay_name = view.findViewById(R.id.tv_pay_name);

                TextView tv_status = view.findViewById(R.id.tv_status);
                TextView tv_details = view.findViewById(R.id.tv_details);

                // Only type 1 gives the recharge labels; for example, type 2 falls through to the
                // withdrawal labels.
                tv_status.setText(type == 1 ? "充值" : "提现");
                tv_details.setText(type == 1 ? "支付方式" : "提现方式");
                tv_pay_money.setText(money);

                // Each handler forwards to the popup's listener only if one is set; the handlers
                // are reattached every time this page is instantiated.
                ll_choose_pay_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onChooseClick();
                        }
                    }
                });
                iv_payment_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onCloseClick();
                        }
                    }
                });
                tv_pay_immediately.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onPayClick();
                        }
                    }
                });
            } else {
                ImageView iv_payment_back = view.findViewById(R.id.iv_payment_back);

                RadioGroup rg_paymet = view.findViewById(R.id.rg_pay);

                // Shows the option only for the exact string "1"; "0", "" or "true" all hide it.
                if (ali_pay.equals("1")){
                    view.findViewById(R.id.rb_zfb).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.view_zfb_line).setVisibility(View.VISIBLE);
                }else {
                    view.findViewById(R.id.rb_zfb).setVisibility(View.GONE);
                    view.findViewById(R.id.view_zfb_line).setVisibility(View.GONE);
                }
                if (wechat_pay.equals("1")){
                    view.findViewById(R.id.rb_wx).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.view_wx_line).setVisibility(View.VISIBLE);
                }else {
                    view.findViewById(R.id.rb_wx).setVisibility(View.GONE);
                    view.findViewById(R.id.view_wx_line).setVisibility(View.GONE);
                }
                // 钱包方式始终隐藏
                view.findViewById(R.id.rb_qb).setVisibility(View.GONE);
                view.findViewById(R.id.view_qb_line).setVisibility(View.GONE);

                // Maps the checked radio id to a method code: rb_zfb gives 1, rb_wx gives 2 and
                // rb_qb gives 3. It also mirrors the choice into the details page's icon and name.
                // Any other id, including -1 when the group is cleared, does nothing.
                rg_paymet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        if (i == R.id.rb_zfb) {
                            if (iv_pay_icon != null) {
                                iv_pay_icon.setImageResource(R.mipmap.pay_icon_zhifubaos);
                            }
                            if (tv_pay_name != null) {
                                tv_pay_name.setText("支付宝");
                            }
                            if (onClickListener != null) {
                                onClickListener.onChooseTypeClick(1);
                            }
                        } else if (i == R.id.rb_wx) {
                            if (iv_pay_icon != null) {
                                iv_pay_icon.setImageResource(R.mipmap.pay_icon_weixin);
                            }
                            if (tv_pay_name != null) {
                                tv_pay_name.setText("微信");
                            }
                            if (onClickListener != null) {
                                onClickListener.onChooseTypeClick(2);
                            }
                        } else if (i == R.id.rb_qb) {
                            if (iv_pay_icon != null) {
                                iv_pay_icon.setImageResource(R.mipmap.pay_icon_wallet);
                            }
                            if (tv_pay_name != null) {
                                tv_pay_name.setText("钱包");
                            }
                            if (onClickListener != null) {
                                onClickListener.onChooseTypeClick(3);
                            }
                        }
                    }
                });

                iv_payment_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onBackClick();
                        }
                    }
                });
            }
            // Adding a reused view requires it to have no parent. That holds because destroyItem
            // removes the view before the page can be instantiated again.
            container.addView(view);
            return view;
        }

        /**
         * 返回POSITION_NONE，刷新时重新创建页面
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Host callbacks. onChooseTypeClick receives the method code chosen in the radio handler: 1, 2
     * or 3.
     */
    public interface OnClickListener {
        void onBackClick();

        void onChooseClick();

        void onCloseClick();

        void onPayClick();

        void onChooseTypeClick(int type);
    }
}
