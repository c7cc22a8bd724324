/*
 * An image view that always lays itself out as a square and can remember which drawable resource
 * it shows.
 */
package com.zenmetra.soxplusthegame;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the resource id as the view's tag so it can be read back later with getTag().
     */
    public void setImageID(int imageID) {
        super.setImageDrawable(getResources().getDrawable(imageID));
        super.setTag(imageID);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keep the view square by using the measured width as height.
        int imageViewWidth = this.getMeasuredWidth();
        // Any height asked for by the layout is ignored.
        setMeasuredDimension(imageViewWidth, imageViewWidth);
    }
}
