package com.belvelor.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class ViewUtil {

    /** A rounded label with text drawn into a bitmap. */
    private static BitmapDrawable label(Context context, String text, float textSp, int textColor, int bgColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSp, context.getResources().getDisplayMetrics()));
        int pad = AppUtils.dip2px(context, 4);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = (int) Math.ceil(paint.measureText(text)) + pad * 2;
        int h = (int) Math.ceil(fm.descent - fm.ascent) + pad;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (bgColor != Color.TRANSPARENT) {
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(bgColor);
            canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2f, h / 2f, bg);
        }
        paint.setColor(textColor);
        canvas.drawText(text, pad, pad / 2f - fm.ascent, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** A mentioned user's name as a picture; blue on a sent bubble background, else dark blue. */
    public static BitmapDrawable createDrawable(Context context, String name, boolean isSender) {
        return label(context, name, 16, isSender ? Color.parseColor("#0A5FD6") : Color.parseColor("#1C7CF4"), Color.TRANSPARENT);
    }

    /** A small role tag (e.g. group owner) next to a member's name. */
    public static BitmapDrawable createRoleDrawable(Context context, String role, boolean isSender) {
        return label(context, role, 10, Color.WHITE, Color.parseColor("#F5A623"));
    }

    /** Inflates layoutRes (a TextView), shows text at textSp and draws it into a bitmap. */
    public static BitmapDrawable createTextBitmap(Context context, int layoutRes, int textSp, String text) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp);
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The text of the TextView laid out at width px with its paint. */
    public static Layout getStaticLayout(TextView textView, int width) {
        CharSequence text = textView.getText();
        TextPaint paint = textView.getPaint();
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width))
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();
    }
}
