/*
 * Launches the activity through the shared test setup and runs the service it started. It waits
 * for the list to fill, then prints the view tree and the options menu titles to standard output.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

// Not a test: the start. It opens the app as the tests do, runs its service and prints the screen.
public class StartApp extends YouTubeActivityTest {
    @Test
    public void start() throws Exception {
        run();
        rows();
        print(activity.findViewById(android.R.id.content), "");
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
    }

    /**
     * Prints one line per view, indented two spaces per level, with a TextView's text after its
     * class name. Recursion stops at views that are not ViewGroups.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
