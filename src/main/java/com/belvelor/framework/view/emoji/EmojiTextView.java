package com.belvelor.framework.view.emoji;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.view.selectedview.AltUserSpan;
import com.belvelor.framework.view.selectedview.OnUrlClickListener;
import com.belvelor.framework.view.selectedview.SelectableTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message text view: "[@userId]" tags of the members given by setAltUses are shown as clickable " @name " mentions
 * ({@link AltUserSpan}), web addresses are clickable, and long text can be cut to a number of lines.
 */
public class EmojiTextView extends SelectableTextView {
    private static final Pattern AT_TAG = Pattern.compile("\\[@([^\\]]+)\\]");
    private List<AitGroupUser> altUses;
    private OnClickUserImageSpanListener userSpanListener;
    private OnUrlClickListener urlClickListener;
    private boolean keepText;

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAltUses(List<AitGroupUser> altUses) {
        this.altUses = altUses;
    }

    public void setOnClickUserImageSpanListener(OnClickUserImageSpanListener listener) {
        userSpanListener = listener;
    }

    public void setOnUrlClickListener(OnUrlClickListener listener) {
        urlClickListener = listener;
    }

    /** Collapses the selection to where the view was last touched (before a long-press menu). */
    public void setLocation() {
        selectAtTouch();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text == null || keepText ? text : decorate(text), type);
    }

    private AitGroupUser findUser(String userId) {
        for (AitGroupUser user : altUses) {
            if (TextUtils.equals(userId, user.getUserId())) return user;
        }
        return null;
    }

    private CharSequence decorate(CharSequence text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        if (altUses != null) {
            Matcher m = AT_TAG.matcher(sb);
            int from = 0;
            while (m.find(from)) {
                AitGroupUser user = findUser(m.group(1));
                if (user == null || TextUtils.isEmpty(user.getUserName())) {
                    from = m.end();
                    continue;
                }
                String shown = " @" + user.getUserName() + " ";
                int start = m.start();
                sb.replace(start, m.end(), shown);
                from = start + shown.length();
                sb.setSpan(new AltUserSpan(getContext(), user), start, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new PlainClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (userSpanListener != null) userSpanListener.onClickUserImageSpan(user.getUserId());
                    }
                }, start, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                m = AT_TAG.matcher(sb);
            }
        }
        Matcher url = Patterns.WEB_URL.matcher(sb);
        while (url.find()) {
            String address = url.group();
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (urlClickListener != null) urlClickListener.onUrlClick(address);
                }
            }, url.start(), url.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * Cuts the shown text (already set with setText) to maxLines lines of width maxWidth, ending with omit.
     */
    public void openMultiLinesOmit(String text, int maxLines, String omit, int maxWidth) {
        int width = maxWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence shown = getText();
        if (width <= 0 || shown.length() == 0) return;
        TextPaint paint = getPaint();
        StaticLayout layout = new StaticLayout(shown, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= maxLines) return;
        int lineStart = layout.getLineStart(maxLines - 1);
        int end = layout.getLineEnd(maxLines - 1);
        float omitWidth = paint.measureText(omit);
        while (end > lineStart && (shown.charAt(end - 1) == '\n' || paint.measureText(shown, lineStart, end) + omitWidth > width)) {
            end--;
        }
        keepText = true;
        setText(new SpannableStringBuilder(shown, 0, end).append(omit));
        keepText = false;
    }

    /** The full text given to setText stays shown; nothing was cut. */
    public void closeMultiLinesOmit() {
    }

    private abstract static class PlainClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    public interface OnClickUserImageSpanListener {
        void onClickUserImageSpan(String userId);
    }
}
