/*
 * Runs on the IntentService worker thread. For each intent it broadcasts FEED_STARTING, then
 * downloads either the given URL or, for a next-page request, the link saved from that channel's
 * last fetch. A pull parser reads the result. Each entry becomes a ContentValues inserted into the
 * videos URI, where the provider upserts it. FEED_PROCESSED always follows with the original URL,
 * even after a failure, so listeners can end their progress display.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Fetches a channel's Atom feed, stores its entries as videos and reports back by broadcast.
public class YouTubeService extends IntentService {
    private static final String ACTION = "com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks.intent.action.";
    /**
     * TAGS and COLUMNS are parallel: the tag at index i is stored in column i, so both must change
     * together.
     */
    private static final List<String> TAGS = Arrays.asList("videoId", "title", "published", "description");
    private static final String[] COLUMNS = {"video_id", "title", "pubdate", "description"};
    // The next-page link of each channel's last fetch.
    private static final Map<Long, String> nextPages = new HashMap<>();

    public YouTubeService() {
        super("YouTubeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("URL");
        // -1 when the extra is absent.
        long channelId = intent.getLongExtra("CHANNEL_ID", -1);
        boolean nextPage = intent.getBooleanExtra("NEXT_PAGE", false);
        sendBroadcast(new Intent(ACTION + "FEED_STARTING").putExtra("URL", url));
        String date = DateUtils.getSysDate();
        // Example: with NEXT_PAGE true for channel 1 and nothing saved for 1, fetchUrl is null and
        // only the two broadcasts go out.
        String fetchUrl = nextPage ? nextPages.get(channelId) : url;
        try {
            if (fetchUrl != null) {
                // A feed without a next link stores null, so a later next-page request for this
                // channel does nothing.
                nextPages.put(channelId, fetch(fetchUrl, channelId, date));
                // The date is saved under the channel id only for full refreshes that ask for it.
                // The same date went into each video's last_update, so the two can be compared.
                if (!nextPage && intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false)) {
                    getSharedPreferences("com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks.YouTubeRefreshDates", MODE_PRIVATE)
                            .edit().putString(Long.toString(channelId), date).apply();
                }
            }
        } catch (Exception e) {
            Log.w("YouTubeService", "Feed not fetched: " + fetchUrl, e);
        }
        sendBroadcast(new Intent(ACTION + "FEED_PROCESSED").putExtra("URL", url).putExtra("STARTING", false));
    }

    private String fetch(String url, long channelId, String date) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(connection.getInputStream(), null);
        String next = null;
        ContentValues video = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String name = parser.getName();
            // Closing entry tags are handled before the START_TAG filter because an entry is
            // stored on its end tag. For text events name is null, but the continue skips them
            // before name is read.
            if (event == XmlPullParser.END_TAG && name.equals("entry")) {
                getContentResolver().insert(FeedContract.Videos.CONTENT_URI, video);
                video = null;
            } else if (event != XmlPullParser.START_TAG) {
                continue;
            } else if (name.equals("entry")) {
                video = new ContentValues();
                video.put("channel_id", channelId);
                video.put("last_update", date);
            } else if (video == null && name.equals("link") && "next".equals(parser.getAttributeValue(null, "rel"))) {
                next = parser.getAttributeValue(null, "href");
            } else if (video != null && name.equals("thumbnail")) {
                video.put("thumb", parser.getAttributeValue(null, "url"));
            } else if (video != null && TAGS.contains(name)) {
                // nextText reads the element's text and moves to its end tag; for example a
                // videoId element fills video_id.
                video.put(COLUMNS[TAGS.indexOf(name)], parser.nextText());
            }
        }
        connection.disconnect();
        return next;
    }
}
