package com.cyrilio.sscmechanical;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.cyrilio.commonframework.CommonHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start: Robolectric installs the package with no signing certificate, so
 * this gives it one, as Android's installer would, then launches MainActivity. The rest plays the
 * user's and the pages' part: a tap reaches the app through the interfaces on the web views.
 */
public class AppHost {

    public static MainActivity launch() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName);
        info.signingInfo = new SigningInfo();
        // The signature is set on the package's signing info before the activity starts.
        shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature("3082010a0282010100c0ffee")});
        // setupActivity runs the activity through create, start and resume, so the index is loaded
        // on return.
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * position counts topics across all groups, as SEARCH_LIST does.
     */
    public static void tapTopic(MainActivity activity, int position) {
        WebView indexView = activity.findViewById(R.id.indexView);
        ((CommonHelper.IndexJSInterface) shadowOf(indexView).getJavascriptInterface("IndexJSInterface")).openTopic(position);
    }

    public static CommonHelper.AlertJSInterface alert(MainActivity activity) {
        WebView alertView = activity.findViewById(R.id.alertView);
        // The interfaces are those loadIndexWebView added, looked up by the same names.
        return (CommonHelper.AlertJSInterface) shadowOf(alertView).getJavascriptInterface("AlertJSInterface");
    }

    public static CommonHelper.TestJSInterface testPage(MainActivity activity) {
        WebView detailsView = activity.findViewById(R.id.detailsView);
        return (CommonHelper.TestJSInterface) shadowOf(detailsView).getJavascriptInterface("TestJSInterface");
    }

    public static void openTest(MainActivity activity, int position, String testType) {
        tapTopic(activity, position);
        // The literal must equal KConstants.ALERT_TYPE_IS_TEST for the alert to start a test.
        alert(activity).performAlertAction("{\"alertype\":\"ALERT_TYPE_TEST\",\"alertvalue\":\"" + testType + "\"}");
    }

    public static String shownPage(WebView view) {
        // Only the latest load into the view is returned.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** Picks an item of the options menu that the activity itself builds. */
    public static void chooseMenuItem(MainActivity activity, int itemId) {
        // PopupMenu only supplies an empty Menu for the activity to inflate into.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.indexView)).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(itemId));
    }
}
