package com.md.bzsg.tw;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensatec.survivor.android.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start examples (not part of `mvn test`): mvn -B -q test -Dtest=StartApp#start and
 * -Dtest=StartApp#demo. The application from the manifest is already created; each launches one of its
 * launcher activities, GameUi or the demo screen's MainActivity, and logs in as a guest.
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

    @Test
    public void demo() {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity shows:");
        print(demo.findViewById(android.R.id.content));

        demo.findViewById(R.id.button_login).performClick();
        demo.findViewById(demo.getResources().getIdentifier("btn_guest_login", "id", demo.getPackageName()))
                .performClick();
        waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.startsWith("FNLoginNotifier:")));
        System.out.println("LOGIN, Guest tapped; the demo reports " + ShadowToast.getTextOfLatestToast() + " ("
                + ShadowLog.getLogsForTag("MainActivity").stream().filter(l -> l.msg.startsWith("FNLoginNotifier:"))
                .findFirst().get().msg + ")");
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
