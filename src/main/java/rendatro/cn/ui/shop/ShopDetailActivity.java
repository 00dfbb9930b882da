/*
 * Shows one goods item as a banner of its pictures and optional video, with its title, price,
 * sales count, description and a shipping address. loadData first renders any ShopListBean passed
 * in the intent, then asks the server for the item by goods_id; both results go through
 * updateView, which rebuilds mBannerModels, and preImage later reads that list. The address text
 * comes from the cached address; when there is none, the address list is fetched, and its default
 * entry (or else its first entry) is cached and then shown. The buy and cart actions require
 * login, and one specific goods id hides the cart button and sends buy to the VIP goods flow
 * instead of the order screen.
 */
package rendatro.cn.ui.shop;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.stx.xhb.androidx.XBanner;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.VipManger;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.shop.BannerModel;
import rendatro.cn.model.bean.shop.ShopAddressBean;
import rendatro.cn.model.bean.shop.ShopListBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.data.ShopResultData;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.imagevideo.CustomPreViewUI;
import rendatro.cn.widget.imagevideo.ViewerHelper;

public class ShopDetailActivity extends BaseMvpActivity {

    /**
     * Intent extra keys: GOODS_Detail carries a serialized ShopListBean and GOODS_ID the goods id
     * string; the same keys are reused when forwarding to OrderBuyActivity.
     */
    public static final String GOODS_Detail = "GOODS_Detail";
    public static final String GOODS_ID = "goods_id";

    @BindView(R.id.xbanner)
    XBanner mXBanner;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.tv_sale_num)
    TextView tv_sale_num;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_goods_des)
    TextView tv_goods_des;
    @BindView(R.id.add_shop_car)
    FrameLayout add_shop_car;
    private KProgressHUD mProgressHUD;

    /**
     * Banner entries in display order; updateView rebuilds this list and preImage walks it to
     * build the viewer's list, so viewer order matches banner order.
     */
    private ArrayList<BannerModel> mBannerModels = new ArrayList<>();

    /**
     * Null until the intent extra or the server reply arrives; updateView and onViewClicked return
     * early while it is null.
     */
    private ShopListBean mShopDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    public void initView() {
        // Binds each banner page: the picture loads only when its url is not blank, the play icon
        // shows only for video entries, and a tap opens the media viewer at that entry.
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView photoView = (ImageView) view.findViewById(R.id.photo_view);
                ImageView iv_play = view.findViewById(R.id.iv_play);
                BannerModel bannerModel = (BannerModel) model;
                String url = bannerModel.getUrl();
                if (!StringUtils.isBlank(url)) {
                    GlideUtils.load(mActivity, url, photoView);
                }

                iv_play.setVisibility(bannerModel.isVideo() ? View.VISIBLE : View.GONE);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preImage((BannerModel) model);
                    }
                });

            }
        });
    }

    /**
     * Wraps every banner entry as a MyMessage so the chat media viewer can page through all of
     * them, opening on the tapped one.
     */
    private void preImage(BannerModel model) {
        List<MyMessage> messages = new ArrayList<>();
        MyMessage chatMessage = null;
        for (BannerModel bannerModel : mBannerModels) {
            MyMessage bannerMessage = new MyMessage();
            bannerMessage.setLoadNet(false);
            // Video entries get the video chat type and all others the image chat type, which lets
            // the viewer play the video entry.
            bannerMessage.setType((bannerModel.isVideo() ? ChatType.VIDEO_CHAT : ChatType.IMAGE_CHAT).getValue());
            bannerMessage.setMessage(bannerModel.getUrl());
            // Every entry gets the same fixed size of 200 by 200 and status 10.
            bannerMessage.setFileWidth(200);
            bannerMessage.setFileHeight(200);
            bannerMessage.setStatus(10);
            bannerMessage.setChannelId(mShopDetail.getId());
            // Local id and temp key are the current time plus the entry's index; for example, a
            // time of T and index 2 gives T+2, so entries in one list get distinct keys.
            bannerMessage.setLocalId((NetTimeUtil.currentTimeMillis() + mBannerModels.indexOf(bannerModel)) + "");
            bannerMessage.setTempKey((NetTimeUtil.currentTimeMillis() + mBannerModels.indexOf(bannerModel)) + "");
            bannerMessage.setCreatedAtLong(NetTimeUtil.currentTimeMillis());
            messages.add(bannerMessage);

            // The tapped entry is found by url equality; if two entries share a url, the later one
            // is used.
            if (bannerModel.getUrl().equals(model.getUrl())) {
                chatMessage = bannerMessage;
            }
        }

        // With no matching entry, no viewer is opened.
        if (chatMessage == null) return;
        CustomPreViewUI addingUI = new CustomPreViewUI();
        // The viewer allows download but not delete or share.
        addingUI.setCanDelete(false);
        addingUI.setCanDownLoad(true);
        addingUI.setCanShare(false);
        ViewerHelper.INSTANCE.provideImageViewerBuilder(mActivity, chatMessage, messages, addingUI).show();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        // Rendering the intent copy first fills the screen while the network request is still
        // running.
        ShopListBean shopDetail = (ShopListBean) getIntent().getSerializableExtra(GOODS_Detail);
        if (shopDetail != null) {
            mShopDetail = shopDetail;
            updateView();
        }

        String goodsId = getIntent().getStringExtra(GOODS_ID);
        // On success, the server copy replaces whatever the intent supplied and the screen is
        // rendered again.
        ShopApiFactory.getInstance().getGoodsDetail(goodsId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ShopResultData<ShopListBean>>() {
                    @Override
                    protected void onSuccess(ShopResultData<ShopListBean> result) {
                        mShopDetail = result.data;
                        updateView();
                    }
                });

        ShopAddressBean shopAddressBean = WeTalkCacheUtil.readAddress();
        // Without a cached address, a placeholder is shown at once and then replaced after the
        // address list loads.
        if (shopAddressBean == null) {
           tv_address.setText("无");
            ShopApiFactory.getInstance().getAddressList()
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<ShopResultData<List<ShopAddressBean>>>() {
                        @Override
                        protected void onSuccess(ShopResultData<List<ShopAddressBean>> result) {
                            if (result != null && result.data != null && result.data.size() > 0) {
                                ShopAddressBean shopAddressBean = null;
                                // The loop keeps the last entry marked with isDefaultAddress 1; if
                                // none is marked, the first entry is cached instead.
                                for (ShopAddressBean shopAddressBean1 : result.data) {
                                    if (shopAddressBean1.getIsDefaultAddress() == 1) {
                                        shopAddressBean = shopAddressBean1;
                                    }
                                }

                                if (shopAddressBean != null) {
                                    WeTalkCacheUtil.keepAddress(shopAddressBean);
                                }else {
                                    WeTalkCacheUtil.keepAddress(result.data.get(0));
                                }

                                // The text is built from a re-read of the cache, so it shows
                                // exactly what was stored. Parts are joined with no separator.
                                ShopAddressBean shopAddressBean1 = WeTalkCacheUtil.readAddress();
                                if (shopAddressBean1 != null) {
                                    tv_address.setText(shopAddressBean1.getState() + shopAddressBean1.getCity() + shopAddressBean1.getCounty() + shopAddressBean1.getAddress());
                                } else {
                                    tv_address.setText("无");
                                }


                            }
                        }
                    });
        } else {
            tv_address.setText(shopAddressBean.getState() + shopAddressBean.getCity() + shopAddressBean.getCounty() + shopAddressBean.getAddress());
        }
    }

    public void updateView() {
        // There is nothing to render until a detail has been loaded.
        if (mShopDetail == null) return;
        // This goods id is also special-cased in onViewClicked, where buy goes to the VIP goods
        // list.
        if ("1875038116813877248".equals(mShopDetail.getId())) {
            add_shop_car.setVisibility(View.GONE);
        }

        // Clearing matters because updateView can run twice (intent copy, then server copy);
        // without it, the banner entries would be duplicated.
        mBannerModels.clear();
        if (mShopDetail.getGoodsPicList() != null && mShopDetail.getGoodsPicList().size() > 0) {
            // Sorts the bean's own list in place by isMaster, descending, so the master picture
            // comes first; for example, values 0, 1, 0 become 1, 0, 0.
            Collections.sort(mShopDetail.getGoodsPicList(), (images1, images2) -> {
                return Integer.compare(images2.getIsMaster(), images1.getIsMaster());
            });
            for (ShopListBean.ShopImages picList : mShopDetail.getGoodsPicList()) {
                mBannerModels.add(new BannerModel(picList.getLink()));
            }
        }

        // The video, when present, is appended after all pictures as the last banner page.
        if (!StringUtils.isBlank(mShopDetail.getVideo())) {
            BannerModel videoModel = new BannerModel(mShopDetail.getVideo());
            videoModel.setVideo(true);
            mBannerModels.add(videoModel);
        }
        mXBanner.setBannerData(R.layout.banner_image, mBannerModels);

        tv_goods_name.setText(mShopDetail.getTitle());
        // The price is prefixed with the yuan sign and formatted by StringUtils.formatPrice.
        tv_price.setText("¥" + StringUtils.formatPrice(mShopDetail.getActualPrice()));
        // monthSales fills the %s slot of the sold-count text.
        tv_sale_num.setText(String.format("已售%s件", mShopDetail.getMonthSales()));
        // A blank summary falls back to fixed no-description text.
        tv_goods_des.setText(StringUtils.isBlank(mShopDetail.getSummary()) ? "暂无商品描述" : mShopDetail.getSummary());
    }

    @OnClick({R.id.fl_buy, R.id.add_shop_car})
    public void onViewClicked(View view) {
        // Clicks before the detail loads are ignored.
        if (mShopDetail == null) return;
        switch (view.getId()) {
            case R.id.add_shop_car:
                if (WeTalkCacheUtil.VerificationLogin(mActivity)) {
                    addCar();
                }

                break;
            case R.id.fl_buy:
                if (WeTalkCacheUtil.VerificationLogin(mActivity)) {
                    // For this goods id, buy opens the VIP goods list; for any other id, the id
                    // and the whole bean go to OrderBuyActivity.
                    if ("1875038116813877248".equals(mShopDetail.getId())) {
                        VipManger.getInstance().getVipGoodsList(mActivity);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, OrderBuyActivity.class);
                        intent.putExtra(GOODS_ID, mShopDetail.getId());
                        intent.putExtra(GOODS_Detail, mShopDetail);
                        startActivityWithAnim(intent);
                    }
                }

                break;
        }
    }

    /**
     * Adds quantity 1 of this goods for its shop. The progress HUD stays up until the request
     * succeeds or fails.
     */
    public void addCar() {
        mProgressHUD = ProgressHUD.show(this);
        ShopApiFactory.getInstance().addCar(mShopDetail.getId(), mShopDetail.getShopId(), 1)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                    @Override
                    protected void onSuccess(Map<String, Object> result) {
                        ToastUtils.show("添加成功");
                        mProgressHUD.dismiss();
                    }

                    @Override
                    protected void onFail(String handledMessage) {
                        // The base failure handling runs first, then the HUD is dismissed.
                        super.onFail(handledMessage);
                        mProgressHUD.dismiss();
                    }
                });

    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter is used; the requests are made directly in this activity.
        return null;
    }
}
