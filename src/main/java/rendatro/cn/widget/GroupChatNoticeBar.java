/*
 * A notice strip that shows one line of text and reports two kinds of taps: a tap anywhere on the
 * bar, and a tap on its cancel icon. Both go to an optional EventListener.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import rendatro.cn.R;

/**
 * 通知提示栏
 */
public class GroupChatNoticeBar extends FrameLayout {
    private TextView tvNotice;
    private ImageView ivCancel;
    private EventListener eventListener;

    public GroupChatNoticeBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public GroupChatNoticeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public GroupChatNoticeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The style attribute is not passed on. init also ignores its attrs and defStyle
        // arguments.
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.widget_group_chat_notice_bar, this);
        tvNotice = findViewById(R.id.tv_notice);
        ivCancel = findViewById(R.id.iv_cancel);

        // The click listener is on the whole frame, so taps anywhere outside the cancel icon count
        // as a bar tap.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onClickBar();
            }
        });
        // The clickable icon handles its own taps, so a tap on it reports onClickCancel rather
        // than onClickBar.
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onClickCancel();
            }
        });
    }

    public void setNotice(String notice) {
        tvNotice.setText(notice);
    }

    public String getNotice() {
        // Returns what the text view currently shows, which may be text set from its layout before
        // setNotice was called.
        return tvNotice.getText().toString();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickBar();

        void onClickCancel();
    }
}
