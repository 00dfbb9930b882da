/*
 * Declares the start and stop hooks that MomentCardViewBean stores as its callback.
 */
package rendatro.cn.model.bean.moment;

public interface OnMomentVideoCallBack {

    void onStart();

    void onStop();
}
