/*
 * Shows a dialog whose WebView walks the user through Instagram's OAuth authorize page and hands
 * back the authorization code. The constructor builds the request URL from the client id and
 * URL-encoded redirect URI, onCreate loads it, and the nested client keeps navigation inside the
 * WebView and inspects each finished page for a code parameter. The listener fires at most once
 * per dialog, with the code on success or with an empty string if the dialog is dismissed first,
 * because closeWork clears the listener after either.
 */
package com.welritia.allinonelogin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

public class AuthenticationDialog extends Dialog {


    private static final String TAG = "AuthenticationDialog";

    private AuthenticationListener listener;
    private final String request_url, redirect_url;
    private WebView webView;

    public AuthenticationDialog(Context context, String clientId, String redirect_uri, AuthenticationListener listener) {
        super(context, R.style.Transparent_NoBlack);

        this.listener = listener;
        this.redirect_url = redirect_uri;
        this.request_url ="https://api.instagram.com/oauth/authorize?app_id="+clientId+ "&redirect_uri="+URLEncoder.encode(redirect_uri)+ "&scope=user_profile,user_media&response_type=code";

        logger.e(TAG,request_url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_dialog);

        webView = findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.setWebViewClient(new myWebClient());
        webView.loadUrl(request_url);
    }


    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Loading the URL here and returning true keeps redirects, including the one to the
         * redirect URI, inside this WebView so onPageFinished can inspect them.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            try {
                // The authorization code arrives as a query parameter of the redirect page
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                logger.e(TAG, "URL = "+uri);
                logger.e(TAG, "11111 Code = "+code);

                // Pages without a non-empty code are ignored; for example a finished URL ending in
                // ?code=abc passes "abc" and then detaches the listener.
                if(listener!=null && code!=null && !code.equals("")) {
                    listener.onTokenReceived(code);
                    closeWork();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void closeWork() {
        try {
            webView.stopLoading();
            listener=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // An empty string tells the listener the dialog closed without a code; it only arrives
        // when no code was delivered earlier, since closeWork has already nulled the listener
        // otherwise.
        if(listener!=null)
            listener.onTokenReceived("");

        logger.e(TAG, "Dismiss called");
        closeWork();
    }
}
