/*
 * Checks how the login dialog builds its authorize URL and handles redirects, by driving its
 * WebView client directly. The dialog is given a redirect URI that carries its own query, and
 * every string the listener receives is recorded in a list.
 */
package com.welritia.allinonelogin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationDialogTest {

    private final List<String> codes = new ArrayList<>();
    private final AuthenticationDialog dialog = new AuthenticationDialog(
            Robolectric.setupActivity(Activity.class), "1234", "https://a.test/?x=1", codes::add);
    private WebView webView;

    @Before
    public void show() {
        dialog.show();
        webView = dialog.findViewById(R.id.webView);
    }

    private void pageFinished(String url) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    @Test
    public void handsRedirectCodeToListenerOnce() {
        // The redirect URI is percent-encoded in full, including its ? and =, while the comma in
        // the scope is left as is.
        assertEquals("https://api.instagram.com/oauth/authorize?app_id=1234"
                        + "&redirect_uri=https%3A%2F%2Fa.test%2F%3Fx%3D1"
                        + "&scope=user_profile,user_media&response_type=code",
                shadowOf(webView).getLastLoadedUrl());

        // Only the first code reaches the listener; the second redirect adds nothing.
        pageFinished("https://a.test/?x=1&code=AQB1");
        pageFinished("https://a.test/?x=1&code=AQB2");
        dialog.dismiss();
        assertEquals(Arrays.asList("AQB1"), codes);
    }

    @Test
    public void passesOverPagesWithoutCodeAndCancelsOnDismiss() {
        pageFinished("https://www.instagram.com/accounts/login/");
        // An empty code counts as no code and is passed over.
        pageFinished("https://a.test/?x=1&code=");
        assertTrue(codes.isEmpty());

        // Dismissing before any code arrives hands the listener an empty string, whereas
        // dismissing after a code adds nothing.
        dialog.dismiss();
        assertEquals(Arrays.asList(""), codes);
    }
}
