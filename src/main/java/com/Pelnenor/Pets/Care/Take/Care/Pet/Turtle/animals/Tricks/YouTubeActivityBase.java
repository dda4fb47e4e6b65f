/*
 * Shows the videos of one YouTube feed channel from a content provider and drives their refresh
 * through YouTubeService. refreshFeed inserts a channel row for the subclass's URL, uses its
 * last_update to decide whether a refresh is due, registers a response receiver and starts the
 * service. When the service reports completion, the response receiver hides progress and stamps
 * last_update. Loader 1 queries the channel's videos, optionally limited by a date stored in
 * shared preferences, and swaps the cursor into the list. onCreate must set feedUrl before
 * refreshing or loading; receivers are removed and the service stopped in onPause.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Calendar;
import java.util.Date;

public abstract class YouTubeActivityBase
        extends AndromoRecyclerActivity
        implements LoaderManager.LoaderCallbacks {
    /**
     * This activity's own URL, set by its onCreate.
     * Both receivers match broadcasts against this value.
     */
    private String feedUrl;
    /**
     * -1 means unset; onCreate fills it from ConfigHelper only while it is still -1, so a subclass
     * can preset it.
     */
    int feedSourceId = -1;
    /**
     * Stays -1 until refreshFeed reads the inserted channel row; the loader's selection and the
     * service intent both depend on it.
     */
    private long channelId = -1;
    /**
     * Non-null while a refresh is in flight; refreshFeed returns early while it is set, so only
     * one refresh runs at a time.
     */
    private YouTubeResponseReceiver responseReceiver;
    private YouTubeStartReceiver startReceiver;
    private MenuItem refreshItem;
    /**
     * Remembers a progress request made before the options menu existed, so onCreateOptionsMenu
     * can replay it.
     */
    private boolean refreshPending;

    private void registerStartReceiver() {
        // The null check lets onCreate and onResume both call this without registering the
        // receiver twice.
        if (startReceiver == null) {
            IntentFilter filter = new IntentFilter("com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks.intent.action.FEED_STARTING");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            startReceiver = new YouTubeStartReceiver();
            registerReceiver(startReceiver, filter);
        }
    }

    protected abstract String getFeedUrl();

    public final void refreshFeed(boolean force, boolean nextPage) {
        // Skips when a refresh is already running or no URL is known.
        if (responseReceiver != null || feedUrl == null || feedUrl.equals("")) {
            return;
        }
        boolean doUpdate = false;
        ContentResolver cr = getContentResolver();
        ContentValues values = new ContentValues();
        values.put("title", feedUrl);
        values.put("link", feedUrl);
        // The channel id comes from the URI that insert returns; if the query yields no row,
        // channelId keeps its old value and no update is started.
        Uri feedUri = cr.insert(FeedContract.Channels.CONTENT_URI, values);
        String sysDateString = DateUtils.getSysDate();
        Cursor cursor = cr.query(feedUri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            channelId = ContentUris.parseId(feedUri);
            if (!force) {
                String lastUpdateString = cursor.getString(cursor.getColumnIndexOrThrow(
                        "last_update"));
                if (lastUpdateString == null || lastUpdateString.equals("")) {
                    doUpdate = true;
                } else {
                    Date lastUpdate = DateUtils.parseDate(lastUpdateString);
                    if (lastUpdate != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(lastUpdate);
                        // refresh at most every 5 minutes
                        cal.add(Calendar.MINUTE, 5);
                        Date nextUpdateDate = cal.getTime();
                        Date now = DateUtils.parseDate(sysDateString);
                        // Example: last_update 10:00 gives nextUpdateDate 10:05, so a refresh runs
                        // at 10:06 but not at 10:04; an unparseable system date also forces an
                        // update.
                        if (nextUpdateDate == null || now == null || nextUpdateDate.compareTo(now) < 0) {
                            doUpdate = true;
                        }
                    } else {
                        doUpdate = true;
                    }
                }
            } else {
                doUpdate = true;
            }
            cursor.close();
        }
        if (doUpdate) {
            // A forced refresh skips showLoading; its progress comes only from the start
            // broadcast.
            if (!force) {
                showLoading();
            }
            IntentFilter responseFilter = new IntentFilter("com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks.intent.action.FEED_PROCESSED");
            responseFilter.addCategory(Intent.CATEGORY_DEFAULT);
            responseReceiver = new YouTubeResponseReceiver();
            registerReceiver(responseReceiver, responseFilter);
            // Clearing last_update before the service runs means that if no completion is
            // recorded, the next non-forced refreshFeed sees an empty stamp and refreshes at once.
            ContentValues cvRefreshUpdate = new ContentValues();
            cvRefreshUpdate.put("last_update", "");
            cr.update(
                    FeedContract.Channels.CONTENT_URI,
                    cvRefreshUpdate,
                    "_id=?",
                    new String[]{
                            channelId + ""
                    });
            Intent intent = new Intent(this, YouTubeService.class);
            intent.putExtra("URL", feedUrl);
            intent.putExtra("CHANNEL_ID", channelId);
            // The service receives the URL and channel id; the response receiver later matches
            // completion broadcasts against the same URL.
            intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
            intent.putExtra("NEXT_PAGE", nextPage);
            startService(intent);
        } else {
            unregisterResponseReceiver();
        }
    }

    protected abstract void onRefreshDone();

    protected abstract void showLoading();

    protected final void unregisterResponseReceiver() {
        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    public final void forceRefresh() {
        refreshFeed(true, false);
    }

    /**
     * Expands the refresh action view if the menu exists; otherwise sets refreshPending so the
     * menu shows the progress when it is built.
     */
    protected final void showRefreshProgress() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
            refreshPending = false;
        } else {
            // the menu is not there yet; show the progress once it is created
            refreshPending = true;
        }
    }

    /**
     * Calls onRefreshDone even when no menu item exists, including from onPause.
     */
    protected final void hideRefreshProgress() {
        if (refreshItem != null) {
            MenuItemCompat.collapseActionView(refreshItem);
        }
        onRefreshDone();
        refreshPending = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //important: get the feed url *first*
        feedUrl = getFeedUrl();
        if (feedSourceId == -1) {
            feedSourceId = ConfigHelper.getFeedSourceId(this);
        }
        registerStartReceiver();
        refreshFeed(false, false);
        if (feedUrl != null && !feedUrl.equals("")) {
            // This runs after refreshFeed so that onCreateLoader builds its selection with the
            // real channelId rather than -1.
            getSupportLoaderManager().initLoader(1, null, this);
        }
        AdBanner.loadAd(
                this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] FeedItemQuery = {
                "_id",
                "title",
                "video_id",
                "description",
                "pubdate",
                "thumb"
        };
        String selection = "channel_id = ?";
        String channelIdString = Long.toString(channelId);
        String[] selectionArgs = {channelIdString};
        String dateSelection = null;
        // Holds one optional date per channel, keyed by the channel id string.
        SharedPreferences sharedPreferences = getSharedPreferences("com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks.YouTubeRefreshDates", MODE_PRIVATE);
        if (sharedPreferences != null) {
            dateSelection = sharedPreferences.getString(channelIdString, null);
        }
        if (dateSelection != null) {
            // Example: for channel 7 with a stored date, the selection becomes "channel_id = ? AND
            // last_update >= ?" with arguments {"7", date}.
            selection += " AND last_update >= ?";
            selectionArgs = new String[]{channelIdString, dateSelection};
        }
        return new CursorLoader(
                this,
                FeedContract.Videos.CONTENT_URI,
                FeedItemQuery,                 // The columns to return for each row
                selection,                    // Selection criteria
                selectionArgs,                // Selection arguments
                null
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.youtube, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // Replays a progress request that arrived before the menu was created.
        if (refreshPending) {
            showRefreshProgress();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.loadAd(
                this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        int id = loader.getId();
        // Only loader 1 exists; a cursor for any other id is ignored.
        switch (id) {
            case 1:
                swapCursor((Cursor) data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's cursor so the loader can close it.
        swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refresh) {
            // The menu refresh is forced and bypasses the five-minute limit.
            refreshFeed(true, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Receivers are removed before hiding progress and stopping the service. A completion
        // broadcast is then no longer handled, so last_update stays empty and onResume refreshes
        // again.
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }
        unregisterResponseReceiver();
        hideRefreshProgress();
        Intent intent = new Intent(this, YouTubeService.class);
        stopService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerStartReceiver();
        // responseReceiver was cleared in onPause, so this call is not blocked by a pending
        // refresh.
        refreshFeed(false, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows refresh progress when the service announces it is starting this activity's URL.
     */
    public class YouTubeStartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            // Broadcasts for other feeds are ignored.
            if (url != null && url.equals(feedUrl)) {
                showRefreshProgress();
            }
        }
    }

    /**
     * Handles the service's broadcasts for the refresh started by refreshFeed.
     */
    public class YouTubeResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            boolean starting = intent.getBooleanExtra("STARTING", false);
            String action = intent.getAction();

            if (!action.equals("com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks.intent.action.FEED_STARTING")) {
                // For any action other than FEED_STARTING, broadcasts for another URL are dropped;
                // one carrying STARTING true falls through to show progress.
                if (url == null || !url.equals(feedUrl)) {
                    return;
                }
                // On completion, unregistering lets the next refreshFeed run. Stamping last_update
                // with the system date makes the five-minute limit count from now.
                if (!starting) {
                    hideRefreshProgress();
                    unregisterResponseReceiver();
                    String sysDateTime = DateUtils.getSysDate();
                    ContentResolver cr = getContentResolver();
                    ContentValues cvUpdate = new ContentValues();
                    cvUpdate.put("last_update", sysDateTime);
                    cr.update(
                            FeedContract.Channels.CONTENT_URI,
                            cvUpdate,
                            "_id=?",
                            new String[]{channelId + ""});
                    return;
                }
            }
            showRefreshProgress();
        }
    }
}
