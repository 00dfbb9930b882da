/*
 * Fills a draggable list of friend-application rows with a fixed sample name, message and avatar;
 * from each item only the checked state is read. setChecked shows or hides the checkbox on every
 * row and redraws the list. Tapping a row's delete area removes that item from the backing list
 * and redraws the whole list.
 */
package rendatro.cn.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belvelor.framework.base.adpter.BaseItemDraggableAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.utils.GlideUtils;

public class DemoAdapter extends BaseItemDraggableAdapter<FriendApplication, BaseViewHolder> {

    private boolean mIsCheck = false;

    public DemoAdapter(List<FriendApplication> data) {
        super(R.layout.item_friend_application_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendApplication item) {

        // The same fixed text is shown for every item, whatever the item holds.
        helper.setText(R.id.tv_name, "吴彦祖").setText(R.id.tv_message, "你好小姐姐，加个好友，有个大项目找你聊聊");

        RoundedImageView imageView = helper.getView(R.id.riv_avatar);

        GlideUtils.load(mContext, "", imageView, R.drawable.avatar1);

        CheckBox check = helper.getView(R.id.cb_add);
        check.setChecked(item.isChecked());
        helper.addOnClickListener(R.id.cb_add);
        helper.addOnClickListener(R.id.ll_add_friend);


        if (mIsCheck) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }

        LinearLayout item_delete = helper.getView(R.id.item_delete);
        // A new listener is set on each bind and replaces the one left on a recycled view. remove
        // uses equals, so the first equal item in the list is the one removed.
        item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mData.remove(item);
                notifyDataSetChanged();
            }
        });

    }

    public void setChecked(boolean isCheck) {
        this.mIsCheck = isCheck;
        notifyDataSetChanged();
    }
}
