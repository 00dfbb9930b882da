/*
 * Binds each shop address to an item_address row showing recipient name, phone and full address.
 * Taps on the delete button, the content area and the edit area are registered so the screen
 * owning the adapter can react to them.
 */
package rendatro.cn.ui.adapter.shop;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.view.swipeMenu.SwipeMenuLayout;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.shop.ShopAddressBean;

/**
 * 地址管理
 */

public class AddressListAdapter extends BaseQuickAdapter<ShopAddressBean, BaseViewHolder> {

    public AddressListAdapter(List<ShopAddressBean> data) {
        super(R.layout.item_address, data);
    }

    /**
     * Runs on every bind of a recycled row, so the swipe menu is reset with setExpand(false)
     * before the click targets and texts are set.
     */
    @Override
    protected void convert(BaseViewHolder helper, ShopAddressBean item) {

        ((SwipeMenuLayout) helper.getView(R.id.sml_item)).setExpand(false);
        helper.addOnClickListener(R.id.item_delete);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.fl_edit_address);
        helper.setText(R.id.tv_name, item.getRecipientName());
        helper.setText(R.id.tv_phone, item.getContactNumber());
        // The address parts are joined directly, with no separator, in the order state, city,
        // county, detail address.
        String detailAddress = item.getState() + item.getCity() + item.getCounty()+ item.getAddress();
        helper.setText(R.id.tv_address, detailAddress);
    }
}
