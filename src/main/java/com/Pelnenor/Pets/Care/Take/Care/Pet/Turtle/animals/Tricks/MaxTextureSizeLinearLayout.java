/*
 * A LinearLayout that uses its first draw pass to copy the hardware canvas's maximum bitmap size
 * into static TextureLimits fields. The constructors clear the will-not-draw flag so onDraw runs,
 * because a LinearLayout normally skips it.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setWillNotDraw(false);
    }

    // Records the canvas's maximum bitmap size once, then stops drawing.
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getMaximumBitmapWidth/Height need API 14. Only hardware-accelerated canvases are read,
        // so on a software canvas the fields keep their previous values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }
        // This is set whether or not limits were recorded, so later frames skip onDraw even if the
        // first canvas was software.
        setWillNotDraw(true);
    }
}
