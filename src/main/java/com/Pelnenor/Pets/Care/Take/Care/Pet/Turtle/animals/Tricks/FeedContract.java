/*
 * Holds the provider authority and the channels and videos content URIs. FeedProvider takes a
 * URI's path segment as the table name.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.net.Uri;

public final class FeedContract {
    public static final String AUTHORITY = "com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks.feed";

    public static final class Channels {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/channels");
    }

    public static final class Videos {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/videos");
    }
}
