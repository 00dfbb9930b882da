/*
 * Permission callback that calls the fragment's getFile whenever onPermissionsGranted fires,
 * whatever isAllGranted says. Denials are ignored.
 */
package rendatro.cn.ui.fragment.chat;

import com.belvelor.framework.utils.PermissionUtil;

import java.util.List;

class BaseChatFragment$7 implements PermissionUtil.onRequestPermissionsResultCallbacks {
    final BaseChatFragment fragment;

    BaseChatFragment$7(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        this.fragment.getFile();
    }

    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
    }
}
