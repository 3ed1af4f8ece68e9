/*
 * Image view that forces its height to equal its measured width and pads every side by a tenth of
 * that width.
 */
package com.bradano.sunflowersphotocollage.custom_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyAwesomeSquareImageViewWithPadding extends ImageView {

    public MyAwesomeSquareImageViewWithPadding(Context context) {
        super(context);
    }

    public MyAwesomeSquareImageViewWithPadding(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAwesomeSquareImageViewWithPadding(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is replaced by the width, so the view is square whatever height the parent
        // offered.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());


        // Each padding is 10% of the width, cut down to an int: a width of 205px gives 20px on
        // every side.
        int padLeft = (int) (getMeasuredWidth() * 10 / 100.0f);
        int padTop = (int) (getMeasuredWidth() * 10 / 100.0f);
        int padRight = (int) (getMeasuredWidth() * 10 / 100.0f);
        int padBottom = (int) (getMeasuredWidth() * 10 / 100.0f);

        setPadding(padLeft, padTop, padRight, padBottom);
    }
}
