// Stand-in for Matisse's com.zhihu.matisse.ui.MatisseActivity: a media store grid (UI built in code) returning the picked items.
package com.zhihu.matisse.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.widget.CheckRadioView;
import com.zhihu.matisse.internal.ui.widget.CheckView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MatisseActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_SELECTION_ITEM = "extra_result_selection_item";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    /** Fork extras: the receiver's name shown on the send button ("HiddenBottom" hides the original toggle) and the original state. */
    public static final String EXTRA_SEND_TO = "SendTo";
    public static final String EXTRA_CHECK_STATE = "checkState";
    private static final int SPAN = 4;

    private final SelectionSpec spec = SelectionSpec.getInstance();
    private final List<Item> items = new ArrayList<>();
    private final AlbumMediaCollection mediaCollection = new AlbumMediaCollection();
    private SelectedItemCollection selection;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private Button apply;
    private CheckRadioView original;
    private boolean originalEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (spec.themeId != 0) setTheme(spec.themeId);
        super.onCreate(savedInstanceState);
        if (spec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) setRequestedOrientation(spec.orientation);
        Intent intent = getIntent();
        selection = new SelectedItemCollection(this);
        selection.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ArrayList<Item> initial = intent.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION_ITEM);
            if (initial != null) selection.overwrite(initial, SelectedItemCollection.COLLECTION_MIXED);
        }
        originalEnable = intent.getBooleanExtra(EXTRA_CHECK_STATE, false);
        String sendTo = intent.getStringExtra(EXTRA_SEND_TO);
        setTitle("All");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, SPAN));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        if (spec.originalable && !"HiddenBottom".equals(sendTo)) {
            original = new CheckRadioView(this);
            original.setChecked(originalEnable);
            TextView label = new TextView(this);
            label.setText("Original");
            label.setPadding(pad / 2, 0, 0, 0);
            LinearLayout toggle = new LinearLayout(this);
            toggle.setGravity(Gravity.CENTER_VERTICAL);
            toggle.addView(original);
            toggle.addView(label);
            toggle.setOnClickListener(v -> original.setChecked(originalEnable = !originalEnable));
            bar.addView(toggle);
        }
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        apply = new Button(this);
        apply.setOnClickListener(v -> finishWith(RESULT_OK));
        bar.addView(apply);
        root.addView(bar);
        setContentView(root);

        int cell = getResources().getDisplayMetrics().widthPixels / SPAN;
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(cell, cell));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                frame.addView(image, new FrameLayout.LayoutParams(cell - dp(2), cell - dp(2), Gravity.CENTER));
                CheckView check = new CheckView(parent.getContext());
                check.setCountable(spec.countable);
                frame.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                TextView duration = new TextView(parent.getContext());
                duration.setTextColor(Color.WHITE);
                frame.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
                return new RecyclerView.ViewHolder(frame) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Item item = items.get(position);
                FrameLayout frame = (FrameLayout) holder.itemView;
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cell * spec.thumbnailScale), (ImageView) frame.getChildAt(0), item.getContentUri());
                CheckView check = (CheckView) frame.getChildAt(1);
                if (spec.countable) check.setCheckedNum(selection.checkedNumOf(item));
                else check.setChecked(selection.isSelected(item));
                check.setEnabled(selection.isSelected(item) || !selection.maxSelectableReached());
                long seconds = item.duration / 1000;
                ((TextView) frame.getChildAt(2)).setText(item.isVideo() ? String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60) : "");
                frame.setOnClickListener(v -> toggle(item));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        grid.setAdapter(adapter);
        updateApply();

        mediaCollection.onCreate(this, new AlbumMediaCollection.AlbumMediaCallbacks() {
            @Override
            public void onAlbumMediaLoad(Cursor cursor) {
                items.clear();
                while (cursor.moveToNext()) items.add(Item.valueOf(cursor));
                cursor.close();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAlbumMediaReset() {
            }
        });
        mediaCollection.load(new Album(Album.ALBUM_ID_ALL, null, "All", 0));
    }

    /** A tap selects or deselects; in single-pick mode (QR scan, avatar) the tapped item is returned at once. */
    private void toggle(Item item) {
        if (spec.isScanQr) {
            selection.overwrite(new ArrayList<>(Collections.singletonList(item)), item.isImage() ? SelectedItemCollection.COLLECTION_IMAGE : SelectedItemCollection.COLLECTION_VIDEO);
            finishWith(RESULT_OK);
            return;
        }
        if (selection.isSelected(item)) {
            selection.remove(item);
        } else {
            IncapableCause cause = selection.isAcceptable(item);
            IncapableCause.handleCause(this, cause);
            if (cause != null) return;
            selection.add(item);
        }
        adapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        int count = selection.count();
        String sendTo = getIntent().getStringExtra(EXTRA_SEND_TO);
        String label = sendTo != null && !"HiddenBottom".equals(sendTo) ? "Send" : "Apply";
        apply.setText(count == 0 ? label : label + "(" + count + ")");
        apply.setEnabled(count > 0 || spec.isCanSelectEmpty);
    }

    private void finishWith(int resultCode) {
        ArrayList<Item> selected = selection.asList();
        ArrayList<Uri> uris = new ArrayList<>();
        for (Item item : selected) uris.add(item.getContentUri());
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION_ITEM, selected);
        data.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, originalEnable);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(selection.getDataWithBundle());
    }

    @Override
    protected void onDestroy() {
        mediaCollection.onDestroy();
        super.onDestroy();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
