package com.md.bzsg.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.fensatec.user.FNUserinfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GameScreenTest extends AppTest {

    @Test
    public void guestLoginLoadsTheGamePage() {
        GameUi game = Robolectric.buildActivity(GameUi.class).setup().get();
        View guest = game.findViewById(game.getResources().getIdentifier("btn_guest_login", "id", game.getPackageName()));
        assertNotNull(guest);
        assertEquals(View.VISIBLE, guest.getVisibility());
        guest.performClick();
        WebView web = game.findViewById(R.id.root_web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        FNUserinfo user = FNUserinfo.getInstance();
        assertEquals(game.getString(R.string.url) + "appid=10023&fn_uid=" + user.FnUid + "&mt_key=" + user.Token,
                shadowOf(web).getLastLoadedUrl());
        assertTrue(user.Token.length() > 0);
        assertEquals(View.GONE, game.findViewById(R.id.gameBg).getVisibility());
    }
}
