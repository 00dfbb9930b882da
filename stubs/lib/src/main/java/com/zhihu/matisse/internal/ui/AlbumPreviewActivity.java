// Stand-in for Matisse's com.zhihu.matisse.internal.ui.AlbumPreviewActivity: pages through an album (UI built in code) and returns the selection.
package com.zhihu.matisse.internal.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.widget.CheckRadioView;
import com.zhihu.matisse.internal.ui.widget.CheckView;
import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

public class AlbumPreviewActivity extends AppCompatActivity {
    public static final String EXTRA_ALBUM = "extra_album";
    public static final String EXTRA_ITEM = "extra_item";
    public static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    public static final String EXTRA_RESULT_BUNDLE = "extra_result_bundle";
    public static final String EXTRA_RESULT_APPLY = "extra_result_apply";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    /** Fork extras: preview only the given item; the text typed in edit mode comes back under "edit_text". */
    public static final String EXTRA_PREVIEW_ONE = "extra_preview_one";
    public static final String EDIT_TEXT = "edit_text";

    private final SelectionSpec spec = SelectionSpec.getInstance();
    private final List<Item> items = new ArrayList<>();
    private final AlbumMediaCollection mediaCollection = new AlbumMediaCollection();
    private SelectedItemCollection selection;
    private PreviewViewPager pager;
    private CheckView check;
    private EditText editText;
    private boolean originalEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (spec.themeId != 0) setTheme(spec.themeId);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        selection = new SelectedItemCollection(this);
        selection.onCreate(savedInstanceState != null ? savedInstanceState : intent.getBundleExtra(EXTRA_DEFAULT_BUNDLE));
        originalEnable = intent.getBooleanExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
        Item first = intent.getParcelableExtra(EXTRA_ITEM);
        items.add(first);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        pager = new PreviewViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                spec.imageEngine.loadImage(container.getContext(), image, items.get(position).getContentUri());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCheck();
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (spec.isEdit) {
            editText = new EditText(this);
            editText.setTextColor(Color.WHITE);
            root.addView(editText);
        }
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        check = new CheckView(this);
        check.setCountable(spec.countable);
        check.setOnClickListener(v -> toggle());
        bar.addView(check);
        if (spec.originalable) {
            CheckRadioView original = new CheckRadioView(this);
            original.setChecked(originalEnable);
            original.setPadding(pad, 0, 0, 0);
            TextView label = new TextView(this);
            label.setText("Original");
            label.setTextColor(Color.WHITE);
            label.setPadding(pad / 2, 0, 0, 0);
            View.OnClickListener flip = v -> original.setChecked(originalEnable = !originalEnable);
            original.setOnClickListener(flip);
            label.setOnClickListener(flip);
            bar.addView(original);
            bar.addView(label);
        }
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        Button apply = new Button(this);
        apply.setText(intent.getStringExtra("SendTo") != null ? "Send" : "Apply");
        apply.setOnClickListener(v -> {
            if (selection.isEmpty() && current() != null) selection.add(current());
            sendBackResult(true);
        });
        bar.addView(apply);
        root.addView(bar);
        setContentView(root);
        updateCheck();

        Album album = intent.getParcelableExtra(EXTRA_ALBUM);
        if (!intent.getBooleanExtra(EXTRA_PREVIEW_ONE, false) && album != null) {
            mediaCollection.onCreate(this, new AlbumMediaCollection.AlbumMediaCallbacks() {
                @Override
                public void onAlbumMediaLoad(Cursor cursor) {
                    List<Item> all = new ArrayList<>();
                    while (cursor.moveToNext()) all.add(Item.valueOf(cursor));
                    cursor.close();
                    if (all.isEmpty()) return;
                    int index = all.indexOf(first);
                    items.clear();
                    items.addAll(all);
                    pager.getAdapter().notifyDataSetChanged();
                    pager.setCurrentItem(Math.max(index, 0), false);
                    updateCheck();
                }

                @Override
                public void onAlbumMediaReset() {
                }
            });
            mediaCollection.load(album);
        }
    }

    private Item current() {
        return items.isEmpty() ? null : items.get(pager.getCurrentItem());
    }

    private void toggle() {
        Item item = current();
        if (item == null) return;
        if (selection.isSelected(item)) {
            selection.remove(item);
        } else {
            IncapableCause cause = selection.isAcceptable(item);
            IncapableCause.handleCause(this, cause);
            if (cause == null) selection.add(item);
        }
        updateCheck();
    }

    private void updateCheck() {
        Item item = current();
        if (item == null) return;
        if (spec.countable) check.setCheckedNum(selection.checkedNumOf(item));
        else check.setChecked(selection.isSelected(item));
        check.setEnabled(selection.isSelected(item) || !selection.maxSelectableReached());
    }

    private void sendBackResult(boolean apply) {
        Bundle bundle = selection.getDataWithBundle();
        if (editText != null) bundle.putString(EDIT_TEXT, editText.getText().toString());
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_BUNDLE, bundle);
        data.putExtra(EXTRA_RESULT_APPLY, apply);
        data.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, originalEnable);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        sendBackResult(false);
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
}
