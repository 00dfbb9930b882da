// Part of the imageviewer stand-in: page views carry the app's ids of the same names (as the library's merged resources did).
package com.github.iielse.imageviewer.viewholders;

import android.content.Context;
import android.view.View;

final class Ids {
    static int of(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }
}
