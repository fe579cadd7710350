/*
 * When a page finishes loading, hides the progress bar and the index and search views and shows
 * the details view. It then asks the page to scroll to the selected description.
 */
package app.detail;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonframework.R;
import com.cyrilio.commonframework.constants.KConstants;

public class DetailWebViewClient extends WebViewClient {

    public final AppCompatActivity activity;
    public final WebView webView;

    public DetailWebViewClient(AppCompatActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // All four views are looked up on the activity, not the WebView, so the activity's layout
        // must hold each id.
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        activity.findViewById(R.id.indexView).setVisibility(View.GONE);
        activity.findViewById(R.id.detailsView).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.searchView).setVisibility(View.GONE);
        // Scroll the loaded page to the currently selected description, if any
        if (!KConstants.CURRENT_DESC_ID.equals("")) {
            // This runs only after the load so that the page's glocation script is present. The
            // shared id is spliced into the script as a single-quoted literal.
            webView.loadUrl("javascript:glocation('" + KConstants.CURRENT_DESC_ID + "')");
        }
    }
}
