/*
 * Robolectric tests of the feed screen. launch() starts a fresh activity before each test, and the
 * tests then drive it by hand. run() executes the service the activity started, synchronously.
 * rows() drains the main looper so broadcasts and loader results arrive. Feed requests reach a
 * local FeedServer through HTTP proxy system properties, so files under stubs/www are served as
 * the feed.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import youtube.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class YouTubeActivityTest {
    /**
     * The package name is also the prefix of the service's action strings and preferences name,
     * which the tests rebuild from it.
     */
    private static final String APP = R.class.getPackage().getName();
    /**
     * Static, so one server on one free port serves every test in the run; it starts on the first
     * launch only.
     */
    private static String port;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<YouTubeActivity> controller;
    YouTubeActivity activity;
    private RecyclerView list;

    @Before
    public void launch() throws Exception {
        if (port == null) {
            port = "" + FeedServer.start("stubs/www").getAddress().getPort();
        }
        // Sends every HTTP request to the local server as a proxy, whatever host the feed URL
        // names. Resetting the port here undoes a test that pointed it elsewhere.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", port);
        // The store is static and some tests change it, so each test starts from 0.
        StoreLauncher.store = 0;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(APP);
        // setup() runs create, start, post-create, resume and visible, so receivers are registered
        // and the first refresh is queued by now.
        controller = Robolectric.buildActivity(YouTubeActivity.class, launch).setup();
        activity = controller.get();
        list = (RecyclerView) activity.findViewById(R.id.list);
    }

    // Runs the started service, as the host does.
    Intent run() {
        // Takes only the next queued start, so each call handles one. It gives null when none is
        // queued, which tests use to show no refresh began.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent != null) {
            // Calling onHandleIntent directly on the test thread means the fetch and the database
            // writes finish before run returns.
            Robolectric.buildService(YouTubeService.class, intent).create().get().onHandleIntent(intent);
        }
        return intent;
    }

    // Delivers the broadcasts, waits for the loader.
    int rows() throws InterruptedException {
        // Forty rounds of idling with 25 ms sleeps give the loader about one second in all.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return list.getAdapter().getItemCount();
    }

    private int loading() {
        return activity.findViewById(R.id.loading).getVisibility();
    }

    private String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    private boolean refreshing() {
        // The refresh item's expanded action view is read as the sign that a refresh is in
        // progress.
        return shadowOf(activity).getOptionsMenu().findItem(R.id.refresh).isActionViewExpanded();
    }

    @Test
    public void launchShowsListAndAdAndStartsRefresh() {
        // The layout must wrap the custom list in the texture-measuring layout.
        assertTrue(list instanceof DetachingRecyclerView && list.getParent() instanceof MaxTextureSizeLinearLayout);
        View ad = ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildAt(0);
        assertEquals("Ad", ((TextView) ad).getText().toString());
        assertEquals(View.VISIBLE, loading());
        assertEquals(2, shadowOf(app).getRegisteredReceivers().size());
        // The launch must have queued a service start carrying the feed URL.
        assertEquals(activity.getString(R.string.feed_url), run().getStringExtra("URL"));
    }

    @Test
    public void refreshStoresVideosAndNextPageAddsMore() throws Exception {
        run();
        // Running a single main-looper task leaves the refresh indicator on; the full drain in
        // rows() then turns it off.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(refreshing());
        // The served feed holds two entries and its next page one more, giving 3 below.
        assertEquals(2, rows());
        assertFalse(refreshing());
        assertEquals(View.GONE, loading());
        // The refresh date is stored under key 1, the channel id, in the format DateUtils parses;
        // the preferences name matches the service's.
        assertNotNull(DateUtils.parseDate(app.getSharedPreferences(APP + ".YouTubeRefreshDates", 0).getString("1", "")));
        // This call is expected to fetch the saved next page, which adds the third row.
        activity.refreshFeed(true, true);
        run();
        assertEquals(3, rows());
    }

    @Test
    public void refreshRunsWhenForcedOrDue() throws Exception {
        run();
        rows();
        // Just after a refresh the channel is not due, so no service starts.
        activity.refreshFeed(false, false);
        assertNull(run());
        // Two aged last_update values, an empty one and one from six minutes ago, must each make
        // the same call start a refresh.
        for (CharSequence date : new CharSequence[]{"", DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() - 360000)}) {
            ContentValues values = new ContentValues();
            values.put("last_update", date.toString());
            // The null selection updates every channel row.
            app.getContentResolver().update(FeedContract.Channels.CONTENT_URI, values, null, null);
            activity.refreshFeed(false, false);
            assertNotNull(run());
            rows();
        }
        // The refresh menu item starts a fetch whatever the channel's age.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertNotNull(run());
    }

    @Test
    public void pauseDropsReceiversAndResumeRefreshesWhenDue() throws Exception {
        // Clearing the launch's queued start means the next run() handles only what resume queues.
        shadowOf(app).clearStartedServices();
        controller.pause();
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        // Pausing also stops the service.
        assertEquals(YouTubeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.resume();
        run();
        rows();
        // A pause and resume right after a fetch is not due and queues nothing.
        controller.pause().resume();
        assertNull(run());
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void failedFetchOtherFeedsAndAnEmptyFeedUrlEndQuietly() throws Exception {
        String action = APP + ".intent.action.FEED_";
        // Broadcasts for another URL must change neither the refresh indicator nor the loading
        // view.
        app.sendBroadcast(new Intent(action + "STARTING").putExtra("URL", "http://other"));
        app.sendBroadcast(new Intent(action + "PROCESSED").putExtra("URL", "http://other"));
        rows();
        assertFalse(refreshing());
        assertEquals(View.VISIBLE, loading());
        // The test expects the fetch through port 1 to fail. The service logs the failure and
        // still broadcasts FEED_PROCESSED, so the list stays empty and the loading view is hidden.
        System.setProperty("http.proxyPort", "1");
        run();
        assertEquals(0, rows());
        assertEquals(View.GONE, loading());
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
        // An empty feed URL must create no loader with id 1 and start no service.
        assertNull(Robolectric.buildActivity(NoFeed.class).setup().get().getSupportLoaderManager().getLoader(1));
        assertNull(run());
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals(activity.getString(R.string.feed_url), run().getStringExtra("URL"));
    }

    public static class NoFeed extends YouTubeActivity {
        @Override
        protected String getFeedUrl() {
            return "";
        }
    }

    @Test
    public void rowShowsVideoAndOpensIt() throws Exception {
        run();
        rows();
        View row = list.getChildAt(0);
        String shown = "";
        // The date cell shows the pubdate text as the feed gave it, without reformatting.
        for (int id : new int[]{R.id.title, R.id.date, R.id.description}) {
            shown += ((TextView) row.findViewById(id)).getText() + "|";
        }
        assertEquals("Feeding a turtle|2026-11-20T10:00:00+00:00|What turtles eat.|", shown);
        // A non-null tag is taken as the sign that Glide began loading into the thumbnail view.
        assertNotNull(row.findViewById(R.id.thumb).getTag());
        row.performClick();
        assertEquals("https://www.youtube.com/watch?v=tt1", started());
    }

    @Test
    public void destroyDropsTheAdapter() {
        // Destroying the activity is expected to detach the adapter from the list.
        controller.pause().stop().destroy();
        assertNull(list.getAdapter());
    }

    @Test
    public void textureLimitsComeFromTheFirstHardwareDraw() {
        TextureLimits.maxBitmapWidth = 0;
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
        // A plain Canvas reports no hardware acceleration, so no limits are recorded, yet the
        // layout still turns off its own drawing.
        layout.draw(new Canvas());
        assertTrue(TextureLimits.maxBitmapWidth == 0 && layout.willNotDraw());
        layout = new MaxTextureSizeLinearLayout(activity, null);
        // A canvas reporting hardware acceleration makes a new layout record positive limits.
        layout.draw(new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }
        });
        assertTrue(TextureLimits.maxBitmapWidth > 0 && TextureLimits.maxBitmapHeight > 0 && layout.willNotDraw());
    }

    @Test
    public void glideDecodesArgb8888() {
        final DecodeFormat[] format = new DecodeFormat[1];
        // The overridden setter captures the decode format that the first Glide module in the
        // manifest requests.
        new ManifestParser(app).parse().get(0).applyOptions(app, new GlideBuilder(app) {
            @Override
            public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat) {
                format[0] = decodeFormat;
                return this;
            }
        });
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format[0]);
    }

    @Test
    public void storeLinksOpenTheStoreOfTheBuildOrFallBack() {
        String[] links = {"market://details?id=" + APP, "market://developer?id=Pelnenor", "amzn://apps/android?p=" + APP,
                "amzn://apps/android?s=Pelnenor", "samsungapps://ProductDetail/" + APP, null};
        // i / 2 picks store 0, 1 or 2, and i % 2 picks rate or more apps. Example: i = 3 is store
        // 1 with more apps, expecting an amzn search link. i = 5 expects nothing started, matching
        // resolveAlternateStoreLink, which gives null for any sublink but details.
        for (int i = 0; i < links.length; i++) {
            StoreLauncher.store = i / 2;
            shadowOf(activity).clickMenuItem(i % 2 == 0 ? R.id.rate : R.id.more_apps);
            assertEquals(links[i], started());
        }
        final Resources real = activity.getResources();
        StoreLauncher.store = 1;
        // On the Amazon store, a sublink that toAmazonPath cannot map gives an empty path. Here
        // the test expects no activity to start and a toast with the unable-to-open text instead.
        new Market302854().runIntent(new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.Market302854_sublink ? "collection/topselling_free" : super.getString(id);
                    }
                };
            }

            @Override
            public ContextWrapper getApplicationContext() {
                // Returning itself keeps the overridden resources in use wherever the application
                // context is asked for.
                return this;
            }
        });
        assertNull(started());
        assertEquals(real.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
        StoreLauncher.store = 0;
        // From here only intents with a registered resolver start. The market URI finds no
        // activity, and the web URL registered below is what opens.
        shadowOf(app).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + APP;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals(web, started());
    }
}
