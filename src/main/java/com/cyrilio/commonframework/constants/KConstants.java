/*
 * Holds app-wide values as static fields: fixed keys for SharedPreferences and purchases, theme
 * names, date patterns and store URLs. It also holds mutable global state that other classes read
 * and write, such as the current test type and answers, ad flags and the search list. Topic and
 * Group are plain data holders, a titled entry and a heading with its topics.
 */
package com.cyrilio.commonframework.constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KConstants {

    public static final String WEB_SITE_NAME = "www.quizsite.example";
    public static final String SHARE_MIME_TYPE = "text/plain";
    public static final CharSequence SHARE_TITLE = "Share Via";

    public static final String LOCK_PURCHASE = "IAP_LOCK_PURCHASE";

    public static final String IAP_SETTINGS = "IAP_SAVED_SETTING";
    public static String PB_KEY = "";
    public static final String OFFLINE = "nc_ring";
    public static final String NOADS = "nc_noads";

    public static final String KIAP_KEY = "KIAP_KEY";
    public static final String KIAP_DATE = "KIAP_DATE";

    public static final String SAVED_THEME = "SAVED_THEME";

    public static final String GSettings = "GSettings";

    /**
     * Theme names; currentTheme starts as THEME_DEFAULT.
     */
    public static final String THEME_CYAN = "cyanTheme";
    public static final String THEME_DEFAULT = "defaultTheme";
    public static final String THEME_RED = "redTheme";
    public static final String THEME_GREEN = "greenTheme";
    public static final String THEME_BLUE = "blueTheme";
    public static final String THEME_VIOLET = "violetTheme";
    public static final String THEME_GREY = "greyTheme";
    public static final String THEME_BROWN = "brownTheme";
    public static final String THEME_YELLOW = "yellowTheme";
    public static final String THEME_DARK = "darkTheme";

    public static final String MIME_TYPE = "text/html";
    public static final String ENCODING = "UTF-8";
    /**
     * DATE_FORMAT is day/month/year with 24-hour time and seconds; HIST_DATE_FORMAT is the same
     * without seconds.
     */
    public static final String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";
    /**
     * PREV_RESULT_KEY is the SharedPreferences file name TestStateResolver reads saved test state
     * from.
     */
    public static final String PREV_RESULT_KEY = "PREV_RESULT_KEY";
    public static final String HISTORY_PREV_RESULT_SET = "HISTORY_PREV_RESULT_SET";
    public static final String HISTORY_PREV_RESULT_TABLE = "HISTORY_PREV_RESULT_TABLE";
    public static final String HIST_DATE_FORMAT = "dd/MM/yyyy HH:mm";

    /**
     * Suffixes appended to a resource file name to form per-test keys; for a file "t1", the type
     * is stored under "t1~TEST_TYPE" and a finished full-test result under "t1~FULL_TEST_RESULT".
     */
    public static final String PREF_TEST_TYPE = "~TEST_TYPE";
    public static final String PREF_FULL_TEST_RESULT = "~FULL_TEST_RESULT";
    public static final String PREF_FULL_TEST_SCORE = "~FULL_TEST_SCORE";
    public static final String PREF_FULL_TEST_RESUME = "~FULL_TEST_RESUME";
    public static final String PREF_LEARN_TEST_RESUME = "~LEARN_TEST_RESUME";
    public static final String PREF_FULL_TEST_CHART = "~FULL_TEST_CHART";

    public static final String CASE_NEW_LEARN_TEST = "NEW_LEARN_TEST";
    public static final String CASE_RESUME_LEARN_TEST = "RESUME_LEARN_TEST";
    public static final String CASE_NEW_FULL_TEST = "NEW_FULL_TEST";
    public static final String CASE_RESUME_FULL_TEST = "RESUME_FULL_TEST";
    public static final String CASE_RESULTS_FULL_TEST = "RESULTS_FULL_TEST";

    /**
     * CURRENT_TEST_TYPE holds "LT" or "FT" and starts as "LT"; PageFinishedClient injects answers
     * only while it equals "LT".
     */
    public static String CURRENT_TEST_TYPE = "LT";
    /**
     * currenTestAnswersObj is what PageFinishedClient passes to correctanswers(); it is null until
     * assigned.
     */
    public static JSONObject currenTestAnswersObj;
    public static JSONObject currenTestAnswers;
    public static JSONObject currentTestMarks;
    public static String CURRENT_DESC_ID = "";
    public static String SELECTED_FILE_NAME = "";
    public static String SELECTED_FILE_TEMP_NAME = "";
    public static String SELECTED_TEST_TITLE = "";

    public static char[] packer;
    /**
     * positive starts at 1, negative at Java's default 0.0, and realscore starts true.
     */
    public static double positive = 1;
    public static double negative;
    public static boolean realscore = true;
    public static boolean myapp;
    public static final String ITS_INDEX = "ITS_INDEX";
    public static final String ITS_TESTS = "ITS_TESTS";
    public static final String ITS_ALERT = "ITS_ALERT";
    public static final String ITS_SEARCH = "ITS_SEARCH";
    public static final String ITS_NOTES = "ITS_NOTES";
    public static boolean isSearchAllowed;

    public static String ALERT_TYPE_IS_BUG = "ALERT_TYPE_BUG";
    public static String ALERT_TYPE_IS_RESUME = "ALERT_TYPE_RESUME";
    public static String ALERT_TYPE_IS_TEST = "ALERT_TYPE_TEST";
    public static String BUG_QUESTION_DETAILS = "";

    public static String currentTheme = THEME_DEFAULT;
    public static boolean isNigthMode = false;
    public static boolean isDebug = false;
    public static String APPLICATION_NAME = "";

    /**
     * SHARE_TEXT ends at "id=", so a package id must be appended for the link to be complete.
     */
    public static String SHARE_TEXT = "Please Rate It ! Please download the application at : http://play.google.com/store/apps/details?id=";
    /**
     * RATE_URL and PLAY_STORE_URL likewise end at "id=" and need a package id appended.
     */
    public static final String RATE_URL = "market://details?id=";
    public static final String PLAY_STORE_URL = "http://play.google.com/store/apps/details?id=";
    public static final String shareSubject = "Awesome App for Students. Must Try!";
    public static final String ANDROID_ASSET_PATH = "file:///android_asset/";

    /**
     * InterstitialAdLoader creates the interstitial only when both showInAds and enableAllAds are
     * true; showads plays no part in that check.
     */
    public static boolean showInAds = true;

    public static boolean showads = true;
    /**
     * Delays in ms before the first interstitial load and before each reload.
     */
    public static final int inerstialAdsDelayFirstTime = 10000;
    /**
     * InterstitialAdListener waits this long after a close and after each network failure, so
     * repeated failures retry once every 10 s.
     */
    public static final int inerstialAdsDelaySubsequent = 10000;

    /**
     * SEARCH_LIST is a single shared, mutable list of Topic entries that starts empty.
     */
    public static List<Topic> SEARCH_LIST = new ArrayList<>();

    public static boolean enableAllAds = true;

    /**
     * Topic bundles four strings, title, fname, desc and descid, set by the constructor but public
     * and writable afterwards.
     */
    public static class Topic {
        public String title, fname, desc, descid;

        public Topic(String title, String fname, String desc, String descid) {
            this.title = title;
            this.fname = fname;
            this.desc = desc;
            this.descid = descid;
        }
    }


    /**
     * The constructor replaces the initial empty list with the caller's list, so the group shares
     * that list rather than copying it, and a null argument leaves topics null.
     */
    public static class Group {
        public String heading;
        public ArrayList<Topic> topics = new ArrayList<>();

        public Group(String heading, ArrayList<Topic> topics) {
            this.heading = heading;
            this.topics = topics;
        }
    }

    public static String BUG_REPORT_EMAIL = "bugs@quizsite.example";


    public static String CURRENT_WORKING_VIEW = "";


    /**
     * CHROME_URL_PREFIX expects the target URL appended directly after "url=".
     */
    public static final String CHROME_URL_PREFIX = "googlechrome://navigate?url=";
}
