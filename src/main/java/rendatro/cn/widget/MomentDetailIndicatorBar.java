/*
 * Two-tab header with a comment tab and a like tab, each made of a label, a count and an indicator
 * view. A tab is selected by a tap or by selectIndex: the chosen tab goes to full opacity with its
 * indicator shown, and the other is dimmed to 0.3 with its indicator hidden. Any index other than
 * 0 or 1 dims both tabs. selectIndex notifies the EventListener only when the index changes, while
 * setIndicatorPosition redraws without notifying, so a caller can sync the bar from outside
 * without receiving its own callback.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rendatro.cn.R;

public class MomentDetailIndicatorBar extends FrameLayout {

    private TextView tvComment, tvLike;
    private View commentIndicator, likeIndicator;
    private View vComment, vLike;
    private TextView tvCommentNum, tvLikeNum;
    private EventListener listener;
    /**
     * Current tab: 0 is comment, 1 is like, -1 is none; -2 is used only during init.
     */
    private int selectedIndex;


    public MomentDetailIndicatorBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MomentDetailIndicatorBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MomentDetailIndicatorBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.moment_detail_indicator_bar, this);
        vComment = findViewById(R.id.vComment);
        vLike = findViewById(R.id.vLike);
        tvComment = findViewById(R.id.tv_comment);
        tvCommentNum = findViewById(R.id.tv_comment_num);
        commentIndicator = findViewById(R.id.comment_indicator);
        tvLike = findViewById(R.id.tv_like);
        tvLikeNum = findViewById(R.id.tv_like_num);
        likeIndicator = findViewById(R.id.like_indicator);
        // Both counts start as the text "0" until a caller sets them.
        setCommentNum("0");
        setLikeNum("0");
        // -2 differs from -1, so the following selectIndex(-1) passes its equality guard and dims
        // both tabs. The listener is still null at this point, so nothing is notified.
        selectedIndex = -2;
        selectIndex(-1);
        vComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(0);
            }
        });
        vLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(1);
            }
        });
    }

    /**
     * Returns early when index equals selectedIndex, so repeated taps on the same tab neither
     * redraw nor call the listener. Example: tapping the like tab twice calls
     * listener.selectedIndex(1) only once.
     */
    public void selectIndex(int index) {
        if (selectedIndex == index) return;
        selectedIndex = index;
        if (index == 0) {
            setSelectComment(true);
            setSelectLike(false);
        } else if (index == 1) {
            setSelectComment(false);
            setSelectLike(true);
        } else {
            setSelectComment(false);
            setSelectLike(false);
        }
        if (listener != null) {
            listener.selectedIndex(selectedIndex);
        }
    }

    /**
     * Selected means alpha 1.0 with the indicator VISIBLE; unselected means alpha 0.3 with the
     * indicator INVISIBLE, so the layout keeps its space. setSelectLike follows the same rule.
     */
    private void setSelectComment(boolean isSelect) {
        if (isSelect) {
            tvComment.setAlpha(1.0f);
            tvCommentNum.setAlpha(1.0f);
            commentIndicator.setVisibility(VISIBLE);
        } else {
            tvComment.setAlpha(0.3f);
            tvCommentNum.setAlpha(0.3f);
            commentIndicator.setVisibility(INVISIBLE);
        }
    }

    private void setSelectLike(boolean isSelect) {
        if (isSelect) {
            tvLike.setAlpha(1.0f);
            tvLikeNum.setAlpha(1.0f);
            likeIndicator.setVisibility(VISIBLE);
        } else {
            tvLike.setAlpha(0.3f);
            tvLikeNum.setAlpha(0.3f);
            likeIndicator.setVisibility(INVISIBLE);
        }
    }

    public void setCommentNum(String user) {
        tvCommentNum.setText(user);
    }

    public void setLikeNum(String user) {
        tvLikeNum.setText(user);
    }

    /**
     * Unlike selectIndex, this always redraws, even for the same index, and never calls the
     * listener. It still updates selectedIndex, so a later tap on the same tab is ignored.
     */
    public void setIndicatorPosition(int position) {
        selectedIndex = position;
        if (position == 0) {
            setSelectComment(true);
            setSelectLike(false);
        } else if (position == 1) {
            setSelectComment(false);
            setSelectLike(true);
        } else {
            setSelectComment(false);
            setSelectLike(false);
        }
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public interface EventListener {

        void selectedIndex(int index);
    }


}
