/*
 * Fills search result rows with a fixed sample name, number and avatar; nothing is read from the
 * FriendApplication items. setSearchTitle stores the given title in mtitle and redraws every row.
 */
package rendatro.cn.ui.adapter;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.utils.GlideUtils;

public class FriendSearchAdapter extends BaseQuickAdapter<FriendApplication, BaseViewHolder> {

    private boolean mIsCheck = false;
    private String mtitle;

    public FriendSearchAdapter(List<FriendApplication> data) {
        super(R.layout.item_friend_search_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendApplication item) {

        // Every row gets the same fixed name and number text, whatever the item holds.
        helper.setText(R.id.tv_name, "张三").setText(R.id.tv_message, "13800000000");

        RoundedImageView imageView = helper.getView(R.id.riv_avatar);

        // The url is always empty; the avatar1 drawable is passed along with it.
        GlideUtils.load(mContext, "", imageView, R.drawable.avatar1);

    }

    public void setSearchTitle(String mtitle) {
        this.mtitle = mtitle;
        notifyDataSetChanged();
    }

}
