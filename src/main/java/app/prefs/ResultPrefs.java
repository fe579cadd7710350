/*
 * Static helpers for SharedPreferences and for opening links. One clears the stored previous
 * result, two check for and read a string key in a named preferences file, and one opens a URL
 * through the Chrome prefix, falls back to any viewer, and shows a toast when neither can open it.
 */
package app.prefs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonframework.constants.KConstants;

public class ResultPrefs {

    public static void clearPreviousResult(AppCompatActivity activity) {
        // Every result entry lives in the PREV_RESULT_KEY file. Its keys are the current
        // SELECTED_FILE_NAME alone or with a suffix appended, so only that name's record is
        // cleared.
        SharedPreferences prefs = activity.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.remove(KConstants.SELECTED_FILE_NAME);
        ed.remove(KConstants.SELECTED_FILE_NAME + KConstants.PREF_TEST_TYPE);
        ed.remove(KConstants.SELECTED_FILE_NAME + KConstants.PREF_LEARN_TEST_RESUME);
        ed.remove(KConstants.SELECTED_FILE_NAME + KConstants.PREF_FULL_TEST_RESUME);
        ed.remove(KConstants.SELECTED_FILE_NAME + KConstants.PREF_FULL_TEST_RESULT);
        ed.remove(KConstants.SELECTED_FILE_NAME + KConstants.PREF_FULL_TEST_CHART);
        ed.remove(KConstants.SELECTED_FILE_NAME + KConstants.PREF_FULL_TEST_SCORE);
        // commit writes synchronously and blocks until the values are stored, unlike apply.
        ed.commit();
    }

    public static void openUrl(AppCompatActivity activity, String url) {
        try {
            // Prefer Chrome; fall back to any app that can view the URL
            try {
                // If no activity handles the prefixed URI, startActivity throws
                // ActivityNotFoundException and the plain URL is tried instead.
                Uri uri = Uri.parse(KConstants.CHROME_URL_PREFIX + url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            }
        } catch (Exception e1) {
            // Any other failure, including no app handling the plain URL, ends here as a long
            // toast rather than a crash.
            Toast.makeText(activity, "No app can open " + url, Toast.LENGTH_LONG).show();
        }
    }

    public static boolean hasPreference(AppCompatActivity activity, String profile, String key) {
        SharedPreferences prefs;
        prefs = activity.getSharedPreferences(profile, Context.MODE_PRIVATE);
        if (prefs.contains(key))
            return true;
        return false;
    }

    public static String getPreference(AppCompatActivity activity, String profile, String key) {
        SharedPreferences prefs;
        prefs = activity.getSharedPreferences(profile, Context.MODE_PRIVATE);
        // Returns an empty string when the key is absent, so callers can't tell a missing key from
        // a stored empty value without hasPreference.
        return prefs.getString(key, "");
    }

}
