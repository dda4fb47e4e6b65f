/*
 * Builds and opens app-store links. The store field selects the target store. toAmazonPath and
 * resolveAlternateStoreLink rewrite a Play-style sublink for the other stores, and openLink starts
 * a view intent with a fallback URL.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class StoreLauncher {
    // The store this build is for: 0 Google Play, 1 Amazon, 2 an alternate store.
    public static int store = 0;

    public static boolean isAmazonStore() {
        return store == 1;
    }

    public static boolean isAlternateStore() {
        return store == 2;
    }

    public static String toAmazonPath(String sublink) {
        // Example: details?id=x becomes android?p=x after cutting the 11 characters of the prefix.
        // Developer, dev and search sublinks become android?s= plus the rest, and any other
        // sublink gives an empty string.
        if (sublink.startsWith("details?id=")) {
            return "android?p=" + sublink.substring(11);
        }
        for (String prefix : new String[]{"developer?id=", "dev?id=", "search?q="}) {
            if (sublink.startsWith(prefix)) {
                return "android?s=" + sublink.substring(prefix.length());
            }
        }
        return "";
    }

    public static void openLink(Context context, String uri, String fallbackUrl) {
        try {
            // If no activity handles the first URI the fallback is started; a failure there is not
            // caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
        }
    }

    public static String resolveAlternateStoreLink(Context context, String sublink) {
        // Only details sublinks map; every other sublink gives null.
        return sublink.startsWith("details?id=")
                ? context.getString(R.string.alternate_store_link, sublink.substring(11)) : null;
    }
}
