/*
 * Runs a social-network login inside a WebView. The launching intent carries a SocialService under
 * "type", which maps to one of five login page URLs. The WebView's own client follows each
 * redirect until a URL starting with the app's scheme string appears. The token in that URL is
 * handed to SocialManager. Once SocialManager calls back, the activity sets RESULT_OK and finishes
 * whatever the outcome, showing an error toast on failure. It finishes without setting a result
 * when the service is unknown, a page fails to load or the token is missing.
 */
package ru.syvovio.client.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.social.SocialManager;
import ru.syvovio.client.utils.L;

public class ActivityAuth extends BaseActivity {

    private static final String AUTH_VK = "https://www.tv-portal.example/services/vkontakte.jsp?mobile=1";
    private static final String AUTH_GOOGLE = "https://www.tv-portal.example/services/google.jsp?mobile=1";
    private static final String AUTH_FACEBOOK = "https://www.tv-portal.example/services/facebook.jsp?mobile=1";
    private static final String AUTH_ODNOKLASSNIKI = "https://www.tv-portal.example/services/odnoklassniki.jsp?mobile=1";
    private static final String AUTH_TWITTER = "https://www.tv-portal.example/services/twitter.jsp?mobile=1";

    private WebView mWebView;
    private View mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NtConstants.SocialService service = (NtConstants.SocialService) getIntent().getExtras().getSerializable("type");;
        String authUrl = typeToUrl(service);

        // A null or unmapped service gives no URL, so the activity closes before inflating its
        // layout.
        if (authUrl == null) {
            L.e("authUrl == null");
            finish();
            return;
        }
        setContentView(R.layout.activity_auth);
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                L.e("recieve error " + description);
                App.getInst().showToast(R.string.error_inet_connection);
                finish();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner after each page; the redirect branch below shows it again
                // before loading the next URL.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                L.e("override " + url);
                if (url != null) {
                    if (url.startsWith(getString(R.string.ntv_scheme))) {
                        L.e("process registration");
                        processRegistration(url);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        final String nextUrl;
                        if (url.endsWith("#_=_")) {
                            nextUrl = url.substring(0, url.indexOf("#_=_"));
                        } else {
                            nextUrl = url;
                        }
                        mWebView.loadUrl(nextUrl);
                    }
                }
                return true;
            }
        });
        mWebView.loadUrl(authUrl);
    }

    private void processRegistration(String url) {
        // The token is the text after "EETOKEN=" up to the first '#' or the end. For example,
        // "...?EETOKEN=abc123#x" yields "abc123".
        final boolean isOk = url != null && url.contains("EETOKEN");
        if (!isOk) {
            App.getInst().showToast(R.string.error_auth);
            finish();
        } else {
            String eetoken = url.substring(url.indexOf("EETOKEN=") + "EETOKEN=".length());
            int indexSep = eetoken.indexOf('#');
            if (indexSep != -1) {
                eetoken = eetoken.substring(0, indexSep);
            }
            L.e("eetoken received");
            // The callback is marshalled with runOnUiThread before the toast, setResult and finish
            // run.
            SocialManager.getInst().processRegistration(eetoken, (b) -> runOnUiThread(() -> {
                if (!b) {
                    App.getInst().showToast(R.string.error_auth);
                }
                setResult(Activity.RESULT_OK);
                finish();
            }));
        }
    }

    @Nullable
    private String typeToUrl(@Nullable NtConstants.SocialService service) {
        String url = null;
        if (service != null) {
            switch (service) {
                case VKONTAKNE:
                    url = AUTH_VK;
                    break;
                case GOOGLE:
                    url = AUTH_GOOGLE;
                    break;
                case FACEBOOK:
                    url = AUTH_FACEBOOK;
                    break;
                case ODNOKLASSNIKI:
                    url = AUTH_ODNOKLASSNIKI;
                    break;
                case TWITTER:
                    url = AUTH_TWITTER;
                    break;
            }
        }
        return url;
    }
}
