/*
 * Binds the seven views of a TransferActivity to its fields by id and clears them in unbind. These
 * include the amount field as a MoneyEditText, the message field as an EmojiEditText and the
 * avatar as a RoundedImageView. A lookup throws when an id is absent or the view is not of the
 * field's type, so the activity's layout must contain all seven.
 */
package rendatro.cn.ui.activity.red;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.emoji.EmojiEditText;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.widget.MoneyEditText;
import rendatro.cn.widget.TopBarView;

public class TransferActivity_ViewBinding implements Unbinder {
    private TransferActivity target;

    @UiThread
    public TransferActivity_ViewBinding(TransferActivity target) {
        // When no root is supplied, the search covers the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransferActivity_ViewBinding(TransferActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBarView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_clear_gx, "field 'ivClose'", ImageView.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", MoneyEditText.class);
        target.tvSaveData = Utils.findRequiredViewAsType(source, R.id.tv_save_data, "field 'tvSaveData'", TextView.class);
        target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
        target.etTransferText = Utils.findRequiredViewAsType(source, R.id.etTransferText, "field 'etTransferText'", EmojiEditText.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", RoundedImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferActivity target = this.target;
        // The target is read and then cleared first, so a second unbind throws instead of running
        // again. After the first call every bound field is null, and the activity must not use
        // them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.ivClose = null;
        target.etMoney = null;
        target.tvSaveData = null;
        target.tv_userName = null;
        target.etTransferText = null;
        target.mIvAvatar = null;
    }
}
