/*
 * Supplies the feed URL from a string resource and shows the loading view while a refresh runs,
 * hiding it when done. It routes the rate and more-apps menu items to Market302853 and
 * Market302854.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.view.MenuItem;
import android.view.View;

public class YouTubeActivity extends YouTubeActivityBase {
    @Override
    protected String getFeedUrl() {
        return getString(R.string.feed_url);
    }

    @Override
    protected void showLoading() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRefreshDone() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rate) {
            new Market302853().runIntent(this);
            return true;
        }
        if (item.getItemId() == R.id.more_apps) {
            new Market302854().runIntent(this);
            return true;
        }
        // Every other item, including refresh, goes to the base class.
        return super.onOptionsItemSelected(item);
    }
}
