/*
 * An ImageView with an on/off state that shows one of two drawables taken from XML attributes.
 * turnOn and turnOff change the state and the image only when the state actually flips, and
 * isTurnOn reports the current state.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import rendatro.cn.R;

public class ImageSwitchView extends ImageView {
    private boolean isTurnOn;
    private Drawable turnOnDrawable;
    private Drawable turnOffDrawable;

    public ImageSwitchView(Context context) {
        super(context);
        init(context, null);
    }

    public ImageSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init( Context context,AttributeSet attrs ){

        // Without attributes both drawables are null and no image is set. Later calls to turnOn or
        // turnOff would then pass null to setImageDrawable.
        if( attrs == null ){
            turnOnDrawable = null;
            turnOffDrawable = null;
            isTurnOn = false;
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ImageSwitchView);
        // The styleable indices are: 0 for the starting state, 1 for the off image and 2 for the
        // on image.
        turnOnDrawable = typedArray.getDrawable( 2 );
        turnOffDrawable = typedArray.getDrawable( 1 );
        isTurnOn = typedArray.getBoolean( 0,false );
        typedArray.recycle();

        // The image for the starting state is applied at once, so the view is correct before any
        // toggle.
        setImageDrawable( isTurnOn ? turnOnDrawable : turnOffDrawable );
    }

    public void turnOn(){
        // Calling this when the view is already on does nothing, so the drawable is not set again.
        if( isTurnOn ) return;
        isTurnOn = true;
        setImageDrawable( turnOnDrawable );
    }

    public void turnOff(){
        // Calling this when the view is already off does nothing.
        if( !isTurnOn ) return;
        isTurnOn = false;
        setImageDrawable( turnOffDrawable );
    }

    public boolean isTurnOn(){
        return isTurnOn;
    }

}
