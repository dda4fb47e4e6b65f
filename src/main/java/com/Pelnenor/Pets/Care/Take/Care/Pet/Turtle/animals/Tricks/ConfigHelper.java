/*
 * Reads the feed source id from the integer resource feed_source_id of the given context.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.content.Context;

public final class ConfigHelper {
    public static int getFeedSourceId(Context context) {
        return context.getResources().getInteger(R.integer.feed_source_id);
    }
}
