/*
 * Extends the push SDK's PushService with no added or overridden members.
 */
package rendatro.cn.ui.service;

import com.igexin.sdk.PushService;

public class GTCustomPushService extends PushService {

}
