// Stand-in for Matisse's com.zhihu.matisse.listener.OnFragmentInteractionListener.
package com.zhihu.matisse.listener;

public interface OnFragmentInteractionListener {
    /** A tap on the previewed media. */
    void onClick();
}
