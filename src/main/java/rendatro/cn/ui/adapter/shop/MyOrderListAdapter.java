/*
 * Binds each order to an item_my_order row: a status text, the order id, and the image, title and
 * price of the first order item's goods. The status comes from payStatus and is then overridden by
 * tradeStatus when that is 3, 4 or 5. Delete, pay and content taps are registered for the screen
 * owning the adapter.
 */
package rendatro.cn.ui.adapter.shop;

import android.widget.ImageView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.shop.MyOrderListBean;
import rendatro.cn.model.bean.shop.ShopListBean;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

/**
 * 我的订单列表
 */

public class MyOrderListAdapter extends BaseQuickAdapter<MyOrderListBean, BaseViewHolder> {

    public MyOrderListAdapter(List<MyOrderListBean> data) {
        super(R.layout.item_my_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderListBean item) {

        // Rows are recycled, so the pay button's state is reset with false on every bind; only
        // payStatus 0 sets it with true.
        helper.setGone(R.id.fl_pay,false);
        String orderStatus = "";
        if (item.getPayStatus() == 0){
            helper.setGone(R.id.fl_pay,true);
            orderStatus = "待付款";
        } else if (item.getPayStatus() == 1){
            orderStatus = "已付款待发货";
        }
        // tradeStatus is checked after payStatus and wins, e.g. payStatus 1 with tradeStatus 4
        // shows 退款中. Values matched by neither check leave the empty string.
        if (item.getTradeStatus() == 3) {
            orderStatus = "已申请退款";
        } else if (item.getTradeStatus() == 4) {
            orderStatus = "退款中";
        } else if (item.getTradeStatus() == 5) {
            orderStatus = "已退款";
        }
        helper.setText(R.id.order_status, orderStatus);
        helper.setText(R.id.tv_order_no, item.getId());

        // Only the first order item is shown; getOrderItemList must be non-empty or get(0) throws.
        MyOrderListBean.OrderItem orderItem = item.getOrderItemList().get(0);
        ShopListBean goods = orderItem.getGoods();
        // When goods is null, the image, title and price are not set on this bind.
        if (goods != null) {
            ImageView ivImage = helper.getView(R.id.goods_img);
            List<ShopListBean.ShopImages> goodsPicList = goods.getGoodsPicList();
            String video = goods.getVideo();
            String videoCover = GetFileUrlUtil.getShopCover(goodsPicList);
            // The cover URL from the picture list is preferred; the video URL is used when the
            // cover is blank.
            String url = StringUtils.isNotBlank(videoCover) ? videoCover : video;
            GlideUtils.load(mContext, url, ivImage);
            helper.setText(R.id.tv_goods_name, goods.getTitle());
            helper.setText(R.id.tv_price, "¥" + StringUtils.formatPrice(goods.getActualPrice()));
        }
        helper.addOnClickListener(R.id.fl_delete);
        helper.addOnClickListener(R.id.fl_pay);
        helper.addOnClickListener(R.id.ll_content);
    }
}
