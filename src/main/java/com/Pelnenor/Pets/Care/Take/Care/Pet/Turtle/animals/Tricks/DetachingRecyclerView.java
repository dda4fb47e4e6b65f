/*
 * A RecyclerView subclass that releases its adapter when it leaves its window. Its three
 * constructors simply forward to the matching RecyclerView constructors for code and XML
 * inflation.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DetachingRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    // Drops the adapter on detach so it no longer holds on to this view.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true to swapAdapter removes and recycles the current item views right away
        // instead of keeping them for a replacement adapter.
        swapAdapter(null, true);
    }
}
