/*
 * Attaches GroupInviteDetailActivity's view fields to views under the activity's decor view or a
 * given root, and sends clicks on btn_invite_confirm to inviteConfirm. The confirm view is stored
 * in btnInviteConfirm and also kept by the binding, so unbind can null every field and remove the
 * click listener. Calling unbind twice throws.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class GroupInviteDetailActivity_ViewBinding implements Unbinder {
    private GroupInviteDetailActivity target;

    private View view7f0900c6;

    public GroupInviteDetailActivity_ViewBinding(GroupInviteDetailActivity target) {
        // The decor view is searched, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public GroupInviteDetailActivity_ViewBinding(final GroupInviteDetailActivity target, View source) {
        this.target = target;

        View view;
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
        target.ivInviterAvatar = Utils.findRequiredViewAsType(source, R.id.iv_inviter_avatar, "field 'ivInviterAvatar'", ImageView.class);
        target.tvInviterName = Utils.findRequiredViewAsType(source, R.id.tv_inviter_name, "field 'tvInviterName'", TextView.class);
        target.tvNumberOfInvitations = Utils.findRequiredViewAsType(source, R.id.tv_number_of_invitations, "field 'tvNumberOfInvitations'", TextView.class);
        target.tvInvitationReason = Utils.findRequiredViewAsType(source, R.id.tv_invitation_reason, "field 'tvInvitationReason'", TextView.class);
        target.flInvitees = Utils.findRequiredView(source, R.id.fl_invitees, "field 'flInvitees'");
        target.rvInvitees = Utils.findRequiredViewAsType(source, R.id.rv_invitees, "field 'rvInvitees'", RecyclerView.class);
        // The same view serves as both a field and a click target, and castView checks that it is
        // a TextView before it is assigned.
        view = Utils.findRequiredView(source, R.id.btn_invite_confirm, "field 'btnInviteConfirm' and method 'inviteConfirm'");
        target.btnInviteConfirm = Utils.castView(view, R.id.btn_invite_confirm, "field 'btnInviteConfirm'", TextView.class);
        view7f0900c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            // A click that arrives while an earlier one is still being debounced is ignored.
            @Override
            public void doClick(View p0) {
                target.inviteConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        GroupInviteDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarView = null;
        target.ivInviterAvatar = null;
        target.tvInviterName = null;
        target.tvNumberOfInvitations = null;
        target.tvInvitationReason = null;
        target.flInvitees = null;
        target.rvInvitees = null;
        target.btnInviteConfirm = null;

        // The listener refers to the activity, so it is removed before the view reference is
        // dropped.
        view7f0900c6.setOnClickListener(null);
        view7f0900c6 = null;
    }
}
