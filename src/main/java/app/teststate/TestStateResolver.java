package app.teststate;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonframework.constants.KConstants;

import app.prefs.ResultPrefs;

/* Tells which saved state exists for a test resource file:
   a saved learn test, a finished full test, a saved full test,
   or an empty string when there is none.
*/
public class TestStateResolver {

    public static final int STATE_NONE = 0;

    /**
     * Returns "learntestsave", "fulltestfinish", "fulltestsave" or "" for a resource file, using
     * the PREV_RESULT_KEY preferences.
     */
    public static String resolveTestState(AppCompatActivity activity, String resourceFile) {
        // The stored value is "LT" or "FT"; any other value, including a missing one, gives "".
        String pre_test_type = resourceFile + KConstants.PREF_TEST_TYPE;

        SharedPreferences prefs = activity.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE);
        String test_type = prefs.getString(pre_test_type, "");
        String returnStr = "";
        if (test_type.equals("LT")) {
            // A learn test counts as saved only when a value is stored under the bare file name.
            if (ResultPrefs.hasPreference(activity, KConstants.PREV_RESULT_KEY, resourceFile))
                returnStr = "learntestsave";
        } else if (test_type.equals("FT")) {
            // A stored full-test result takes precedence over a saved in-progress full test.
            if (ResultPrefs.hasPreference(activity, KConstants.PREV_RESULT_KEY, resourceFile + KConstants.PREF_FULL_TEST_RESULT))
                returnStr = "fulltestfinish";
            else if (ResultPrefs.hasPreference(activity, KConstants.PREV_RESULT_KEY, resourceFile))
                returnStr = "fulltestsave";
        }
        return returnStr;
    }
}
