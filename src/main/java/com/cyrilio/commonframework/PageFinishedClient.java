/*
 * When the WebView finishes loading a page, shows only the details view and hides the progress bar
 * and the other views, then runs page JavaScript. glocation() is called on every finished page,
 * and correctanswers(...) is called with the stored answers only when the current test type is
 * "LT". The activity and WebView come from the constructor; the helper is unused.
 */
package com.cyrilio.commonframework;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonframework.constants.KConstants;

public class PageFinishedClient extends WebViewClient {

    public final AppCompatActivity activity;
    public final WebView webView;

    public PageFinishedClient(CommonHelper helper, final AppCompatActivity activity, final WebView webView) {
        super();
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The views are looked up by id on each call, so the activity's layout must contain all
        // five ids or findViewById returns null.
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        activity.findViewById(R.id.indexView).setVisibility(View.GONE);
        activity.findViewById(R.id.detailsView).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.searchView).setVisibility(View.GONE);
        activity.findViewById(R.id.alertView).setVisibility(View.GONE);

        webView.loadUrl("javascript:glocation()");

        // The JSONObject is turned into text by string concatenation and wrapped in single quotes;
        // a null object becomes the text 'null'.
        if (KConstants.CURRENT_TEST_TYPE.equals("LT"))
            webView.loadUrl("javascript:correctanswers('" + KConstants.currenTestAnswersObj + "')");
    }
}
