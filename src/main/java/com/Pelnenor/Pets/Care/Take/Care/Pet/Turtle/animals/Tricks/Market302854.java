package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.content.Context;
import android.widget.Toast;

public class Market302854 {
    public void runIntent(Context context) {
        String link = context.getApplicationContext().getResources().getString(R.string.Market302854_sublink);
        if (StoreLauncher.isAmazonStore()) {
            String amazonPath = StoreLauncher.toAmazonPath(link);
            // A zero-length Amazon path skips opening and shows the unable-to-open toast instead.
            if (amazonPath.length() > 0) {
                StoreLauncher.openLink(context, "amzn://apps/" + amazonPath, "http://www.amazon.com/gp/mas/dl/" + amazonPath);
                return;
            }
            Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        } else if (StoreLauncher.isAlternateStore()) {
            link = StoreLauncher.resolveAlternateStoreLink(context, link);
            // Nothing opens and no message appears if resolution yields null or "".
            if (link != null && !link.equals("")) {
                StoreLauncher.openLink(context, link, link);
            }
        } else {
            StoreLauncher.openLink(context, "market://" + link, (!link.startsWith("details?") && !link.startsWith("developer?") ? link.startsWith("dev?") ? "https://play.google.com/store/apps/" : "http://play.google.com/store/" : "http://play.google.com/store/apps/") + link);
        }
    }
}
