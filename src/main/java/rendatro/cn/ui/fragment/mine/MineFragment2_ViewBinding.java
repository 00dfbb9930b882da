package rendatro.cn.ui.fragment.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import rendatro.cn.R;
import rendatro.cn.widget.MeItemView;

public class MineFragment2_ViewBinding implements Unbinder {
  private MineFragment2 target;

  private View itemSetmaxPointView;
  private View itemSystemNotifyView;
  private View itemBanAccountView;
  private View itemGroupCerView;
  private View tvBuyVipView;
  private View itemPrivacySafetyView;
  private View flVipManagerView;
  private View itemDouyinView;
  private View itemAboutView;
  private View itemUniversalView;
  private View vInfoView;
  private View ivMyQrCodeView;
  private View ivScanQrCodeView;
  private View itemAddressView;
  private View itemRefundView;
  private View itemOrderView;
  private View itemDataStorageView;
  private View itemNotificationVoiceView;
  private View itemFavoriteView;
  private View itemWalletView;
  private View flCarView;
  private View flMyCollectView;
  private View flMyOrderView;
  private View itemPointView;
  private View flLingqianView;

  public MineFragment2_ViewBinding(final MineFragment2 target, View source) {
    this.target = target;

    View view;
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", RoundedImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTextName'", TextView.class);
    target.ll_bcid_container = Utils.findRequiredViewAsType(source, R.id.ll_bcid_container, "field 'll_bcid_container'", LinearLayout.class);
    target.mTextId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTextId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_setmax_point, "field 'item_setmax_point' and method 'onViewClicked'");
    target.item_setmax_point = Utils.castView(view, R.id.item_setmax_point, "field 'item_setmax_point'", MeItemView.class);
    itemSetmaxPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_system_notify, "field 'item_system_notify' and method 'onViewClicked'");
    target.item_system_notify = Utils.castView(view, R.id.item_system_notify, "field 'item_system_notify'", MeItemView.class);
    itemSystemNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_ban_account, "field 'item_ban_account' and method 'onViewClicked'");
    target.item_ban_account = Utils.castView(view, R.id.item_ban_account, "field 'item_ban_account'", FrameLayout.class);
    itemBanAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_group_cer, "field 'item_group_cer' and method 'onViewClicked'");
    target.item_group_cer = Utils.castView(view, R.id.item_group_cer, "field 'item_group_cer'", FrameLayout.class);
    itemGroupCerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_vip, "field 'tv_buy_vip' and method 'onViewClicked'");
    target.tv_buy_vip = Utils.castView(view, R.id.tv_buy_vip, "field 'tv_buy_vip'", TextView.class);
    tvBuyVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_vip_name = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tv_vip_name'", TextView.class);
    target.tv_vip_time = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tv_vip_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_privacy_safety, "field 'itemPrivacySafety' and method 'onViewClicked'");
    target.itemPrivacySafety = Utils.castView(view, R.id.item_privacy_safety, "field 'itemPrivacySafety'", MeItemView.class);
    itemPrivacySafetyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fl_vip = Utils.findRequiredViewAsType(source, R.id.fl_vip, "field 'fl_vip'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_vip_manager, "field 'fl_vip_manager' and method 'onViewClicked'");
    target.fl_vip_manager = Utils.castView(view, R.id.fl_vip_manager, "field 'fl_vip_manager'", FrameLayout.class);
    flVipManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_douyin, "field 'item_douyin' and method 'onViewClicked'");
    target.item_douyin = Utils.castView(view, R.id.item_douyin, "field 'item_douyin'", FrameLayout.class);
    itemDouyinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_about, "method 'onViewClicked'");
    itemAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_universal, "method 'onViewClicked'");
    itemUniversalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_info, "method 'onViewClicked'");
    vInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_qr_code, "method 'onViewClicked'");
    ivMyQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan_qr_code, "method 'onViewClicked'");
    ivScanQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_address, "method 'onViewClicked'");
    itemAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_refund, "method 'onViewClicked'");
    itemRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_order, "method 'onViewClicked'");
    itemOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_data_storage, "method 'onViewClicked'");
    itemDataStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_notification_voice, "method 'onViewClicked'");
    itemNotificationVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_favorite, "method 'onViewClicked'");
    itemFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_wallet, "method 'onViewClicked'");
    itemWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_car, "method 'onViewClicked'");
    flCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_my_collect, "method 'onViewClicked'");
    flMyCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_my_order, "method 'onViewClicked'");
    flMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_point, "method 'onViewClicked'");
    itemPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_lingqian, "method 'onViewClicked'");
    flLingqianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTextName = null;
    target.ll_bcid_container = null;
    target.mTextId = null;
    target.item_setmax_point = null;
    target.item_system_notify = null;
    target.item_ban_account = null;
    target.item_group_cer = null;
    target.tv_buy_vip = null;
    target.tv_vip_name = null;
    target.tv_vip_time = null;
    target.itemPrivacySafety = null;
    target.fl_vip = null;
    target.fl_vip_manager = null;
    target.item_douyin = null;

    itemSetmaxPointView.setOnClickListener(null);
    itemSetmaxPointView = null;
    itemSystemNotifyView.setOnClickListener(null);
    itemSystemNotifyView = null;
    itemBanAccountView.setOnClickListener(null);
    itemBanAccountView = null;
    itemGroupCerView.setOnClickListener(null);
    itemGroupCerView = null;
    tvBuyVipView.setOnClickListener(null);
    tvBuyVipView = null;
    itemPrivacySafetyView.setOnClickListener(null);
    itemPrivacySafetyView = null;
    flVipManagerView.setOnClickListener(null);
    flVipManagerView = null;
    itemDouyinView.setOnClickListener(null);
    itemDouyinView = null;
    itemAboutView.setOnClickListener(null);
    itemAboutView = null;
    itemUniversalView.setOnClickListener(null);
    itemUniversalView = null;
    vInfoView.setOnClickListener(null);
    vInfoView = null;
    ivMyQrCodeView.setOnClickListener(null);
    ivMyQrCodeView = null;
    ivScanQrCodeView.setOnClickListener(null);
    ivScanQrCodeView = null;
    itemAddressView.setOnClickListener(null);
    itemAddressView = null;
    itemRefundView.setOnClickListener(null);
    itemRefundView = null;
    itemOrderView.setOnClickListener(null);
    itemOrderView = null;
    itemDataStorageView.setOnClickListener(null);
    itemDataStorageView = null;
    itemNotificationVoiceView.setOnClickListener(null);
    itemNotificationVoiceView = null;
    itemFavoriteView.setOnClickListener(null);
    itemFavoriteView = null;
    itemWalletView.setOnClickListener(null);
    itemWalletView = null;
    flCarView.setOnClickListener(null);
    flCarView = null;
    flMyCollectView.setOnClickListener(null);
    flMyCollectView = null;
    flMyOrderView.setOnClickListener(null);
    flMyOrderView = null;
    itemPointView.setOnClickListener(null);
    itemPointView = null;
    flLingqianView.setOnClickListener(null);
    flLingqianView = null;
  }
}
