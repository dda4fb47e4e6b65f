package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.content.Context;
import android.widget.Toast;

public class Market302853 {
    public void runIntent(Context context) {
        String string = context.getApplicationContext().getResources().getString(R.string.Market302853_sublink);
        if (StoreLauncher.isAmazonStore()) {
            String amazonPath = StoreLauncher.toAmazonPath(string);
            if (amazonPath.length() > 0) {
                StoreLauncher.openLink(context, "amzn://apps/" + amazonPath, "http://www.amazon.com/gp/mas/dl/" + amazonPath);
                return;
            }
            // Reached only when the store path comes back empty.
            Toast.makeText(context, R.string.unable_to_open_market_link, 0).show();
        } else if (StoreLauncher.isAlternateStore()) {
            string = StoreLauncher.resolveAlternateStoreLink(context, string);
            // A null or empty result opens nothing and shows no message.
            if (string != null && !string.equals("")) {
                StoreLauncher.openLink(context, string, string);
            }
        } else {
            StoreLauncher.openLink(context, "market://" + string, (!string.startsWith("details?") && !string.startsWith("developer?") ? string.startsWith("dev?") ? new StringBuilder("https://play.google.com/store/apps/") : new StringBuilder("http://play.google.com/store/") : new StringBuilder("http://play.google.com/store/apps/")).append(string).toString());
        }
    }
}
