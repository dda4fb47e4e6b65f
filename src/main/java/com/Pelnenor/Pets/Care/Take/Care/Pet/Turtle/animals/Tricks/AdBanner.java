/*
 * Puts one centred text banner, built from the ad string resource, into the given layout in place
 * of whatever it held. A null layout is ignored.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

// Stand-in for the ad service: shows a plain placeholder banner and fetches no ads.
public final class AdBanner {
    public static void loadAd(Activity activity, LinearLayout layout) {
        if (layout != null) {
            TextView banner = new TextView(activity);
            banner.setText(R.string.ad);
            banner.setGravity(Gravity.CENTER);
            banner.setPadding(0, 40, 0, 40);
            banner.setTextColor(0xFFFFFFFF);
            banner.setBackgroundColor(0xFF455A64);
            // Clearing first keeps repeated calls from stacking banners, and the test reads child
            // 0 and expects the text "Ad".
            layout.removeAllViews();
            layout.addView(banner, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
