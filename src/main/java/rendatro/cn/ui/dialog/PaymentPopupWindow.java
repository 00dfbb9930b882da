/*
 * Bottom-up popup that runs a two-page payment flow in a ViewPager. Page 0 shows the amount, a
 * purpose label and the selected payment method, with close, choose-method and pay buttons; page 1
 * lists the enabled methods as radio buttons with a back button. The three method strings act as
 * flags, where "1" enables a method. Both pages share the icon and name views taken from page 0,
 * so picking a radio button on page 1 updates page 0 in place. Every button only forwards to the
 * optional OnClickListener, callers move between pages with setCurrentItem, and the host Activity
 * window is dimmed on construction and restored on dismiss.
 */
package rendatro.cn.ui.dialog;

import android.app.Activity;
import android.content.Context;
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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;

public class PaymentPopupWindow extends PopupWindow {
    private Context context;
    private ViewPager vp_pay;
    private String money;
    private int type;
    private String ali_pay;
    private String wechat_pay;
    private String wallet_pay;

    /**
     * 存放VIew的集合
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * 设置窗口背景
     */
    private Window mWindow;

    private PaymentAdapter paymentAdapter;

    /**
     * context must be an Activity because setBackGroundLevel casts it. type picks the purpose
     * label (1, 2 or any other value), money is displayed unchanged, and each pay flag enables its
     * method only when it equals "1".
     */
    public PaymentPopupWindow(Context context, String money, int type, String ali_pay, String wechat_pay, String wallet_pay) {
        super(context);
        this.context = context;
        this.money = money;
        this.type = type;
        this.ali_pay = ali_pay;
        this.wechat_pay = wechat_pay;
        this.wallet_pay = wallet_pay;

        View view = View.inflate(context, R.layout.pup_payment, null);
        vp_pay = view.findViewById(R.id.vp_pay);

        // Order matters: index 0 must be the details page and index 1 the method list, because
        // instantiateItem binds each page by its position.
        mViews.add(View.inflate(context, R.layout.vp_item_pay_details, null));
        mViews.add(View.inflate(context, R.layout.vp_item_pay_type, null));

        //设置View
        setContentView(view);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight((int) context.getResources().getDimension(R.dimen.im_397dp));
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体的动画
        this.setAnimationStyle(R.style.AnimUp);
        //实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(0x000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Dims the Activity window to 0.7 opacity as soon as the popup is built, before any show
        // call; dismiss sets it back to 1.0.
        setBackGroundLevel(0.7f);

        paymentAdapter = new PaymentAdapter(context, mViews);

        // ViewPager keeps the neighbours of the current page alive (offscreen limit of one by
        // default), so with only two pages both get bound once the pager lays out.
        vp_pay.setAdapter(paymentAdapter);

    }

    /**
     * 设置窗口背景
     *
     * @param level 1-0  1代表正常显示  小于1都是暗色
     */
    public void setBackGroundLevel(float level) {
        // Throws ClassCastException for a non-Activity context. The attributes apply to the whole
        // Activity window, so a level of 0.7 leaves the content behind the popup at 70% opacity.
        mWindow = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        //设置Window的透明度
        params.alpha = level;
        mWindow.setAttributes(params);
    }

    /**
     * 设置vp选中项
     *
     * @param currentItem
     */
    public void setCurrentItem(int currentItem) {
        // 0 is the details page and 1 the method list; there is no range check here, and ViewPager
        // clamps values outside 0..1.
        vp_pay.setCurrentItem(currentItem);
    }

    /**
     * Pages are the pre-inflated views from mViews rather than new ones, so each instantiation
     * rebinds text and listeners onto the same view objects.
     */
    private class PaymentAdapter extends PagerAdapter {
        /**
         * Set when page 0 is bound and later written by page 1's radio listener; they stay null
         * until page 0 has been instantiated, which is why every write checks them.
         */
        ImageView iv_pay_icon;
        TextView tv_pay_name;

        private List<View> mDates;

        protected PaymentAdapter(Context context, List<View> dates) {
            mDates = dates;
        }


        @Override
        public int getCount() {
            return mDates.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return view == (o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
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

                // Any type other than 1 or 2, including 0 or negatives, gets the third label.
                if (type == 1) {
                    tv_status.setText("开通靓号");
                } else if (type == 2) {
                    tv_status.setText("购物");
                } else {
                    tv_status.setText("充值");
                }
                tv_details.setText("支付方式");

                // The initial method is the first enabled one in the order Alipay, WeChat, wallet;
                // e.g. ali_pay "0", wechat_pay "1", wallet_pay "1" shows WeChat. If none is "1",
                // the icon and name keep what the layout defines.
                if ("1".equals(ali_pay)) {
                    if (iv_pay_icon != null) {
                        iv_pay_icon.setImageResource(R.mipmap.pay_icon_zhifubaos);
                    }
                    if (tv_pay_name != null) {
                        tv_pay_name.setText("支付宝");
                    }
                } else if ("1".equals(wechat_pay)) {
                    if (iv_pay_icon != null) {
                        iv_pay_icon.setImageResource(R.mipmap.pay_icon_weixin);
                    }
                    if (tv_pay_name != null) {
                        tv_pay_name.setText("微信");
                    }
                } else if ("1".equals(wallet_pay)) {
                    if (iv_pay_icon != null) {
                        iv_pay_icon.setImageResource(R.mipmap.pay_icon_wallet);
                    }
                    if (tv_pay_name != null) {
                        tv_pay_name.setText("钱包");
                    }
                }

                tv_pay_money.setText(money);
                ll_choose_pay_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickListener != null) {
                            onClickListener.onChooseClick();
                        }
                    }
                });
                iv_payment_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickListener != null) {
                            onClickListener.onCloseClick();
                        }
                    }
                });
                tv_pay_immediately.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickListener != null) {
                            onClickListener.onPayClick();
                        }
                    }
                });
            } else {
                ImageView iv_payment_back = view.findViewById(R.id.iv_payment_back);
                RadioGroup rg_pay = view.findViewById(R.id.rg_pay);
                // Each disabled method hides both its radio button and its divider line with GONE,
                // so the list closes up around it.
                if ("1".equals(ali_pay)) {
                    view.findViewById(R.id.rb_zfb).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.view_zfb_line).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.rb_zfb).setVisibility(View.GONE);
                    view.findViewById(R.id.view_zfb_line).setVisibility(View.GONE);
                }
                if ("1".equals(wechat_pay)) {
                    view.findViewById(R.id.rb_wx).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.view_wx_line).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.rb_wx).setVisibility(View.GONE);
                    view.findViewById(R.id.view_wx_line).setVisibility(View.GONE);
                }

                if ("1".equals(wallet_pay)) {
                    view.findViewById(R.id.rb_qb).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.view_qb_line).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.rb_qb).setVisibility(View.GONE);
                    view.findViewById(R.id.view_qb_line).setVisibility(View.GONE);
                }

                // Radio ids map to the codes passed to onChooseTypeClick: 1 for Alipay, 2 for
                // WeChat, 3 for wallet. Any other checked id, including -1 when the group is
                // cleared, does nothing.
                rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        if (i == R.id.rb_zfb) {
                            if (iv_pay_icon != null) {
                                iv_pay_icon.setImageResource(R.drawable.pay_icon_zhifubaos);
                            }
                            if (tv_pay_name != null) {
                                tv_pay_name.setText("支付宝");
                            }
                            if (onClickListener != null) {
                                onClickListener.onChooseTypeClick(1);
                            }
                        } else if (i == R.id.rb_wx) {
                            if (iv_pay_icon != null) {
                                iv_pay_icon.setImageResource(R.drawable.pay_icon_weixin);
                            }
                            if (tv_pay_name != null) {
                                tv_pay_name.setText("微信");
                            }
                            if (onClickListener != null) {
                                onClickListener.onChooseTypeClick(2);
                            }
                        } else if (i == R.id.rb_qb) {
                            if (iv_pay_icon != null) {
                                iv_pay_icon.setImageResource(R.drawable.pay_icon_wallet);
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
                    public void onClick(View view) {
                        if (onClickListener != null) {
                            onClickListener.onBackClick();
                        }
                    }
                });
            }

            // addView needs a view with no parent; destroyItem's removeView detaches it again, so
            // the same view object can be re-added later.
            container.addView(view);
            return view;
        }


        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every
         * page, which rebinds the current money, flags and listeners onto the reused views.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //回收页面
            container.removeView((View) object);
        }

    }

    //定义一个点击事件的接口，让外面调用者实现对应的方法
    public interface OnClickListener {
        /**
         * Fired by page 0's pay button; the popup does not dismiss itself on any of these events.
         */
        void onPayClick();

        void onCloseClick();

        /**
         * Fired by tapping the method row on page 0; onBackClick comes from page 1's back icon.
         */
        void onChooseClick();

        /**
         * type is 1, 2 or 3 as mapped in the radio listener.
         */
        void onChooseTypeClick(int type);

        void onBackClick();
    }

    // 需要外部访问的点击事件
    public OnClickListener onClickListener;

    // 设置点击事件
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity when the popup closes; it only touches the Activity window, so it
        // runs even if the popup was not showing.
        setBackGroundLevel(1.0f);
    }
}
