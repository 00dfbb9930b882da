/*
 * Binds each cart entry to an item_shop_car row: a checkbox for the entry's selected flag and,
 * when goods are present, the goods image, title and price. The swipe menu is reset on every bind,
 * and delete and content taps are registered for the screen owning the adapter.
 */
package rendatro.cn.ui.adapter.shop;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.swipeMenu.SwipeMenuLayout;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.shop.ShopCarBean;
import rendatro.cn.model.bean.shop.ShopListBean;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

public class ShopCarListAdapter extends BaseQuickAdapter<ShopCarBean, BaseViewHolder> {

    public ShopCarListAdapter(List<ShopCarBean> data) {
        super(R.layout.item_shop_car, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarBean item) {

        ((SwipeMenuLayout) helper.getView(R.id.sml_item)).setExpand(false);
        helper.addOnClickListener(R.id.item_delete);
        helper.addOnClickListener(R.id.ll_content);
        CheckBox cbCar = helper.getView(R.id.cb_car);
        // Checked state is copied from the bean on each bind; this adapter attaches no listener to
        // the checkbox itself.
        cbCar.setChecked(item.isSelected());
        ShopListBean goods = item.getGoods();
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
            // The price is formatted by StringUtils.formatPrice and prefixed with ¥.
            helper.setText(R.id.tv_price, "¥" + StringUtils.formatPrice(goods.getActualPrice()));
        }
    }
}
