package com.md.bzsg.tw;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start example (not part of `mvn test`): mvn -B -q -o test -Dtest=StartApp.
 * The application from the manifest is already created; this launches GameUi and logs in as a guest.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        GameUi game = Robolectric.buildActivity(GameUi.class).setup().get();
        System.out.println("GameUi shows:");
        print(game.findViewById(android.R.id.content));

        game.findViewById(game.getResources().getIdentifier("btn_guest_login", "id", game.getPackageName()))
                .performClick();
        WebView web = game.findViewById(R.id.root_web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        System.out.println("Guest tapped; the WebView loaded " + shadowOf(web).getLastLoadedUrl());
        System.out.println("GameUi shows:");
        print(game.findViewById(android.R.id.content));
    }

    /** Each visible text (TextView, Button) and loaded web page in the tree. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            System.out.println("  web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
