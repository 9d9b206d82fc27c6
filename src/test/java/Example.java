/*
 * Manual driver, run under Robolectric, that takes its inputs from system properties and prints
 * results rather than asserting them. One test passes each image path to the compressor. The other
 * walks the sign-in dialog from its first loaded URL to a simulated redirect.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.soldenor.image.Compress;
import com.welritia.allinonelogin.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// Does Unity's part and an app's part here: see README.md.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void compress() {
        // Paths are comma-separated; without the images property, split is called on null and the
        // test fails with a NullPointerException.
        for (String image : System.getProperty("images").split(",")) {
            Compress.setCompressImage(activity, image, "ImageCompress", "completedMethod", "errorMethod");
        }
    }

    @Test
    public void signIn() {
        String redirectUri = System.getProperty("redirectUri");
        AuthenticationDialog dialog = new AuthenticationDialog(activity, System.getProperty("appId"),
                redirectUri, code -> System.out.println("listener got \"" + code + "\""));
        dialog.show();
        WebView webView = dialog.findViewById(R.id.webView);
        System.out.println("WebView loads " + shadowOf(webView).getLastLoadedUrl());
        // No network page loads here, so the redirect is faked by calling the WebView client's
        // onPageFinished with the redirect URI plus the code property.
        shadowOf(webView).getWebViewClient()
                .onPageFinished(webView, redirectUri + "?code=" + System.getProperty("code"));
        dialog.dismiss();
    }
}
