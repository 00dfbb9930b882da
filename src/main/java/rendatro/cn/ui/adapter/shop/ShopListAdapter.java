/*
 * Binds each goods item to an item_shop row with a thumbnail, title, ¥ price and sold count.
 */
package rendatro.cn.ui.adapter.shop;

import android.widget.ImageView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.shop.ShopListBean;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

public class ShopListAdapter extends BaseQuickAdapter<ShopListBean, BaseViewHolder> {

    public ShopListAdapter(List<ShopListBean> data) {
        super(R.layout.item_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopListBean item) {

        ImageView ivImage = helper.getView(R.id.goods_img);
        List<ShopListBean.ShopImages> goodsPicList = item.getGoodsPicList();
        String video = item.getVideo();
        String videoCover = GetFileUrlUtil.getShopCover(goodsPicList);

        // The cover URL from the picture list is preferred; the video URL is used when the cover
        // is blank, so a video-only listing still gets an image source.
        String url = StringUtils.isNotBlank(videoCover)?videoCover:video;

        GlideUtils.load(mContext, url, ivImage);
        helper.setText(R.id.tv_goods_name, item.getTitle());
        helper.setText(R.id.tv_price, "¥" + StringUtils.formatPrice(item.getActualPrice()));
        // The monthly sales value fills %s, e.g. 12 gives 已售12件; a null value would show as null.
        helper.setText(R.id.tv_num, String.format("已售%s件", item.getMonthSales()));
    }
}
