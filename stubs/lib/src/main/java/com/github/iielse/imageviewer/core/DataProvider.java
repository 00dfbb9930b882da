// Stand-in for imageviewer's com.github.iielse.imageviewer.core.DataProvider: the viewer's items.
package com.github.iielse.imageviewer.core;

import java.util.List;

public interface DataProvider {
    List<Photo> loadInitial();
}
