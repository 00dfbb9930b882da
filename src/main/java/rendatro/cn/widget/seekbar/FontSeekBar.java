/*
 * Compound view that inflates a layout holding a SeekBar and six marker views, then keeps the
 * markers' colors in step with the bar's progress. User drags flow through the SeekBar listener,
 * which repaints the markers and forwards the new progress to the optional EventListener. Calls
 * from code go through setSeekBarProgress, which repaints the markers without notifying the
 * listener. Marker state is derived only from progress, so the list order of the markers decides
 * which ones light up for a given value.
 */
package rendatro.cn.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;

public class FontSeekBar extends RelativeLayout {
    private View rootView;
    private SeekBar seekBar;
    private View scale0;
    private View scale1;
    private View scale2;
    private View scale3;
    private View scale4;
    private View scale5;
    /**
     * Marker i sits at index i, so setCurrentScale can compare a list index directly with the
     * progress value.
     */
    private List<View> scaleList;
    private EventListener eventListener;

    public FontSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public FontSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FontSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this view passed as root, the layout is attached as children of this RelativeLayout
        // and inflate returns this view, so rootView is the widget itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.font_seek_bar, this);
        scale0 = rootView.findViewById(R.id.scale0);
        scale1 = rootView.findViewById(R.id.scale1);
        scale2 = rootView.findViewById(R.id.scale2);
        scale3 = rootView.findViewById(R.id.scale3);
        scale4 = rootView.findViewById(R.id.scale4);
        scale5 = rootView.findViewById(R.id.scale5);

        scaleList = new ArrayList<>();
        scaleList.add(scale0);
        scaleList.add(scale1);
        scaleList.add(scale2);
        scaleList.add(scale3);
        scaleList.add(scale4);
        scaleList.add(scale5);

        seekBar = rootView.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags repaint the markers here and notify the listener; progress set
                // from code arrives with fromUser false, and setSeekBarProgress repaints the markers.
                if (fromUser) {
                    setCurrentScale(progress);
                    // The listener is optional; with none set, drags still repaint the markers.
                    if (eventListener != null) {
                        eventListener.onProgressChanged(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Every marker at an index up to and including the progress is checked and the rest are
     * unchecked. For example, progress 2 checks scale0 to scale2 and unchecks scale3 to scale5;
     * progress 5 or more checks all six, and a negative value checks none.
     */
    private void setCurrentScale(int currentProgress) {
        for (int i = 0; i < scaleList.size(); i++) {
            View v = scaleList.get(i);
            if (i <= currentProgress) {
                setScaleChecked(v, true);
            } else {
                setScaleChecked(v, false);
            }
        }
    }

    private void setScaleChecked(View view, boolean checked) {
        // Swaps the marker's background between the checked color resource and the unchecked one.
        view.setBackgroundColor(getResources().getColor(checked? R.color.c_29C449: R.color.c_E4E4E6));
    }

    /**
     * This goes through onProgressChanged with fromUser false, so the markers are repainted here and
     * the listener is not notified.
     */
    public void setSeekBarProgress(int progress) {
        seekBar.setProgress(progress);
        // Reads the value back from the SeekBar instead of using the argument, because the SeekBar
        // clamps progress to its range, and the markers must match the stored value.
        setCurrentScale(seekBar.getProgress());
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns notifications off.
     */
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Receives only progress changes made by the user dragging the bar.
     */
    public interface EventListener {
        void onProgressChanged(int progress);
    }
}
