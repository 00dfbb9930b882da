/*
 * Shows a centered dialog with no title that hosts a CollectionForwardFragment inside contentFL.
 * The three setters must be called before the view is created, because onViewCreated copies their
 * values into the child fragment's arguments. A listener registered on the CollectionManager
 * singleton closes the dialog when either its post or its cancel callback fires.
 */
package rendatro.cn.ui.fragment.collection;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.github.iielse.imageviewer.BaseDialogFragment;
import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.R;
import rendatro.cn.manager.CollectionManager;
import rendatro.cn.model.bean.im.BCConversation;

public class CollectionDialog extends BaseDialogFragment {
    public static final String COLLECTION_ID = "collection_Id";
    private String collectionId; //收藏项的选择Id
    private String collectionDetailId;
    private BCConversation bcConversation;


    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }


    public void setBcConversation(BCConversation bcConversation) {
        this.bcConversation = bcConversation;
    }

    public void setCollectionDetailId(String collectionDetailId) {
        this.collectionDetailId = collectionDetailId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.collection_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CollectionForwardFragment collectionForwardFragment = new CollectionForwardFragment();
        Bundle bundle = new Bundle();
        // Changing a key here changes the name under which CollectionForwardFragment finds the
        // value in its arguments. A setter that was never called leaves null under its key.
        bundle.putString("collection_select", collectionId);
        bundle.putString("collection_detail_id", collectionDetailId);
        bundle.putSerializable("BC_LIST", bcConversation);
        collectionForwardFragment.setArguments(bundle);
        // Allowing state loss lets the child be added even after the host's state is saved, at the
        // cost of losing that transaction if the state is later restored.
        getChildFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.contentFL, collectionForwardFragment)
                .commitAllowingStateLoss();

        CollectionManager.getInstance().setCollectionForwardClickListener(new CollectionManager.OnCollectionForwardClickListener() {
            @Override
            public void onPostClick() {
                dismissAllowingStateLoss();
            }

            @Override
            public void onCancel() {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Outside touches do not cancel at first; onResume turns this on.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Width is the display width minus AppUtils.dip2px(106.0F). If that call returns 318 on a
        // 1080-pixel-wide display, the dialog is 762 pixels wide.
        layoutParams.width = window.getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dip2px(106.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Passing the edited attributes to onWindowAttributesChanged applies the new gravity and
        // size to the showing window.
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }
}
