/*
 * A search bar that switches between a collapsed row (styleLl) and an edit row holding the text
 * field, a clear icon and a cancel button. Tapping the collapsed row shows the edit row, focuses
 * the field and asks for the soft keyboard. Cancel reverses this, emptying the text, dropping
 * focus and hiding the keyboard. An internal TextWatcher forwards each callback to at most one
 * outside watcher and shows the clear icon only while there is non-blank text.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import rendatro.cn.R;

public class SearchEditText extends FrameLayout {
    private LinearLayout styleLl, searchEditLl;
    private EditText searchEdt;
    private ImageView clearIv;
    private TextView cancelTv;
    /**
     * Kept for getSystemService in the keyboard helpers; init sets it before any listener can run.
     */
    private Context context;
    private TextWatcher watcher;

    public SearchEditText(@NonNull Context context) {
        super(context);
        init(context);

    }

    public SearchEditText(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public SearchEditText(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * initView must run before initListener, because the listeners are attached to the child views
     * that initView looks up.
     */
    public void init(Context context) {
        this.context = context;
        initView();
        initListener();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_search_edit, this);
        styleLl = findViewById(R.id.search_style_ll);
        searchEditLl = findViewById(R.id.search_edit_ll);
        searchEdt = findViewById(R.id.search_edt);
        clearIv = findViewById(R.id.clear_iv);
        cancelTv = findViewById(R.id.cancel_tv);
    }

    private void initListener() {
        styleLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                styleLl.setVisibility(GONE);
                searchEditLl.setVisibility(VISIBLE);
                // The field takes focus before showSoftInput is called, so the keyboard request
                // targets the focused field.
                searchEdt.requestFocus();
                openKeyboard(searchEdt);

            }
        });
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                styleLl.setVisibility(VISIBLE);
                searchEditLl.setVisibility(GONE);
                // Emptying the text fires the internal watcher, so the outside watcher sees the
                // empty text and the clear icon goes GONE.
                searchEdt.setText("");
                searchEdt.clearFocus();
                hideKeyboard(searchEdt);
            }
        });

        clearIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdt.setText("");
            }
        });

        // Each callback goes to the outside watcher first; the clear icon is updated after
        // afterTextChanged returns.
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (watcher != null) {
                    watcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (watcher != null) {
                    watcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (watcher != null) {
                    watcher.afterTextChanged(s);
                }
                // Whitespace-only input counts as empty; for example "  " trims to "" and hides
                // the icon.
                clearIv.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? GONE : VISIBLE);
            }
        });
    }

    /**
     * Keeps only one outside watcher, so a second call replaces the first and passing null stops
     * forwarding.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        this.watcher = watcher;
    }

    public void hideKeyboard(EditText edit) {
        // The window token is null while the field is not attached to a window; in that case
        // nothing is hidden.
        IBinder binder = edit.getWindowToken();
        if (binder != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void openKeyboard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not explicitly asked for by the user, so the
            // system may close the keyboard more readily.
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
