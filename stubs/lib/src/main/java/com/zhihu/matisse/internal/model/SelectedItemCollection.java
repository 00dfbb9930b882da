// Stand-in for Matisse's com.zhihu.matisse.internal.model.SelectedItemCollection: the ordered picker selection and its limits.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.os.Bundle;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.ui.widget.CheckView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    public static final int COLLECTION_UNDEFINED = 0, COLLECTION_IMAGE = 1, COLLECTION_VIDEO = 2, COLLECTION_MIXED = 3;

    public interface OnImageNumberChangedCallback {
        void onChanged(List<Item> selectedItems);
    }

    private final Context context;
    private Set<Item> items = new LinkedHashSet<>();
    private int collectionType = COLLECTION_UNDEFINED;
    private OnImageNumberChangedCallback callback;

    public SelectedItemCollection(Context context) {
        this.context = context;
    }

    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            items = new LinkedHashSet<>();
        } else {
            List<Item> saved = bundle.getParcelableArrayList(STATE_SELECTION);
            items = saved == null ? new LinkedHashSet<>() : new LinkedHashSet<>(saved);
            collectionType = bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED);
        }
    }

    public void setOnImageNumberChangedCallback(OnImageNumberChangedCallback callback) {
        this.callback = callback;
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, asList());
        bundle.putInt(STATE_COLLECTION_TYPE, collectionType);
        return bundle;
    }

    public boolean add(Item item) {
        boolean added = items.add(item);
        if (added) {
            if (collectionType == COLLECTION_UNDEFINED) collectionType = item.isImage() ? COLLECTION_IMAGE : COLLECTION_VIDEO;
            else if (collectionType == COLLECTION_IMAGE && item.isVideo() || collectionType == COLLECTION_VIDEO && item.isImage()) collectionType = COLLECTION_MIXED;
            changed();
        }
        return added;
    }

    public boolean remove(Item item) {
        boolean removed = items.remove(item);
        if (removed) {
            if (items.isEmpty()) collectionType = COLLECTION_UNDEFINED;
            else if (collectionType == COLLECTION_MIXED) refineCollectionType();
            changed();
        }
        return removed;
    }

    public void overwrite(ArrayList<Item> list, int collectionType) {
        items = list == null ? new LinkedHashSet<>() : new LinkedHashSet<>(list);
        this.collectionType = items.isEmpty() ? COLLECTION_UNDEFINED : collectionType;
        changed();
    }

    public ArrayList<Item> asList() {
        return new ArrayList<>(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int count() {
        return items.size();
    }

    public int getCollectionType() {
        return collectionType;
    }

    public boolean isSelected(Item item) {
        return items.contains(item);
    }

    /** 1-based position in the selection, or CheckView.UNCHECKED. */
    public int checkedNumOf(Item item) {
        int index = asList().indexOf(item);
        return index < 0 ? CheckView.UNCHECKED : index + 1;
    }

    public boolean maxSelectableReached() {
        return items.size() >= currentMaxSelectable();
    }

    public IncapableCause isAcceptable(Item item) {
        if (maxSelectableReached()) {
            return new IncapableCause("You can only select up to " + currentMaxSelectable() + " media files");
        }
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.mediaTypeExclusive && (item.isImage() && has(true, false) || item.isVideo() && has(false, true))) {
            return new IncapableCause("Can't select images and videos at the same time");
        }
        return null;
    }

    private boolean has(boolean video, boolean image) {
        for (Item i : items) {
            if (video && i.isVideo() || image && i.isImage()) return true;
        }
        return false;
    }

    private int currentMaxSelectable() {
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.maxSelectable > 0) return spec.maxSelectable;
        if (collectionType == COLLECTION_IMAGE) return spec.maxImageSelectable;
        if (collectionType == COLLECTION_VIDEO) return spec.maxVideoSelectable;
        return Math.max(spec.maxImageSelectable, spec.maxVideoSelectable);
    }

    private void refineCollectionType() {
        boolean image = has(false, true), video = has(true, false);
        collectionType = image && video ? COLLECTION_MIXED : image ? COLLECTION_IMAGE : COLLECTION_VIDEO;
    }

    private void changed() {
        if (callback != null) callback.onChanged(asList());
    }
}
