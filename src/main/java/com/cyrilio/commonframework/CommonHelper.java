/*
 * Drives the host activity's shared screens. It parses the asset index into groups of topics and
 * renders them as an HTML page in the index web view. Taps from the index, alert and test pages
 * arrive through the three nested JavaScript interfaces and open test pages built by VeltaTra in
 * the details view. Screen state lives in static KConstants fields (current view, selected file,
 * test type), while each test's saved state, type and results go to shared preferences keyed by
 * the test file name. loadIndexData must run before loadIndexWebView, because the page numbers
 * topics in the order they were added to KConstants.SEARCH_LIST. Store answers from IAPHelper
 * switch KConstants.enableAllAds, which decides whether an interstitial shows on returning to the
 * index.
 */
package com.cyrilio.commonframework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cyrilio.commonframework.constants.KConstants;
import com.cyrilio.commonframework.purchase.IAPHelper;
import com.cyrilio.commonframework.purchase.IAPHelperListener;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import alert.AlertHtml;
import app.ads.InterstitialAdLoader;
import app.ads.LongClickAbsorber;
import app.prefs.ResultPrefs;
import app.prefs.ThemeStyleSheet;
import app.teststate.TestStateResolver;
import veltatra.VeltaTra;

/**
 * The shared framework's side of the host activity: theme, index, tests, alerts, menu, purchases
 * and ads. MainActivity creates it with itself and calls it through CommonListener.
 */
public class CommonHelper implements CommonListener, IAPHelperListener {

    /** The index data file in the assets. */
    public static final String INDEX_FILE = "index.json";
    /** The state a new learn test starts from, in the shape VeltaTra reads back. */
    public static final String EMPTY_TEST_STATE = "{\"timer\":\"0:0:0\",\"totalSeconds\":0,\"toreview\":{},\"radios\":{},\"validate\":{}}";

    /**
     * Set by the constructor, so it holds the most recently created host activity.
     */
    public static Context context;
    /**
     * Stays null until assigned elsewhere; showIndex checks for null before showing it.
     */
    public static InterstitialAd interstitialAd;
    /** The app's in-app product ids. */
    public static List<String> itemList = new ArrayList<>(Arrays.asList(KConstants.NOADS));

    /** The panels of activity_main, each a WebView. */
    private static final int[] PANELS = {R.id.indexView, R.id.detailsView, R.id.searchView, R.id.alertView};

    private final AppCompatActivity activity;
    /**
     * Filled by loadIndexData and read by loadIndexWebView to build the index page.
     */
    private final ArrayList<KConstants.Group> groups = new ArrayList<>();
    /** The panel an open alert covers, shown again when the alert closes. */
    private String viewUnderAlert = KConstants.ITS_INDEX;
    /**
     * Null until checkIAPValidityDuringLoad runs; destroyIAPConnection calls it without a check,
     * so that order is required.
     */
    private IAPHelper iapHelper;
    /**
     * Empty until the store answers; onSkuListResponse replaces the whole map, and an empty map
     * means the query failed.
     */
    private HashMap<String, SkuDetails> skuDetails = new HashMap<>();

    public CommonHelper(AppCompatActivity activity) {
        this.activity = activity;
        context = activity;
    }

    @Override
    public void setSavedTheme() {
        // With no saved theme the default is used; night mode is on only for the dark theme.
        SharedPreferences settings = activity.getSharedPreferences(KConstants.GSettings, Context.MODE_PRIVATE);
        KConstants.currentTheme = settings.getString(KConstants.SAVED_THEME, KConstants.THEME_DEFAULT);
        KConstants.isNigthMode = KConstants.currentTheme.equals(KConstants.THEME_DARK);
        // each theme has a style of the same name
        activity.setTheme(activity.getResources().getIdentifier(KConstants.currentTheme, "style", activity.getPackageName()));
    }

    @Override
    public void startSplash() {
        activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    @Override
    public void loadIndexData() {
        // Both lists are reset first, so a second call does not duplicate topics.
        groups.clear();
        KConstants.SEARCH_LIST = new ArrayList<>();
        try {
            // Expects {"groups":[{"heading","topics":[{"title","fname","desc","descid"}]}]}; any
            // missing key throws, and the groups parsed before it are kept.
            JSONArray lstGroups = new JSONObject(readAsset(INDEX_FILE)).getJSONArray("groups");
            for (int ig = 0; ig < lstGroups.length(); ig++) {
                JSONObject objGroup = lstGroups.getJSONObject(ig);
                JSONArray lstTopics = objGroup.getJSONArray("topics");
                ArrayList<KConstants.Topic> topics = new ArrayList<>();
                for (int it = 0; it < lstTopics.length(); it++) {
                    JSONObject objTopic = lstTopics.getJSONObject(it);
                    topics.add(new KConstants.Topic(objTopic.getString("title"), objTopic.getString("fname"),
                            objTopic.getString("desc"), objTopic.getString("descid")));
                }
                groups.add(new KConstants.Group(objGroup.getString("heading"), topics));
                // SEARCH_LIST is flat, in group order, so a topic's position here is the number
                // the index page passes to openTopic.
                KConstants.SEARCH_LIST.addAll(topics);
            }
        } catch (JSONException | IOException ex) {
            System.out.println(ex.getMessage());
        }
    }

    @Override
    public void loadIndexWebView() {
        StringBuilder page = new StringBuilder();
        page.append("<html><head><meta name='viewport' content='width=device-width,minimum-scale=1,maximum-scale=1'>");
        page.append(ThemeStyleSheet.buildStyleSheet());
        page.append("</head><body><div class='qmainDiv'>");
        // Counts across all groups: with three topics in the first group and two in the second,
        // the second group's topics get 3 and 4, their SEARCH_LIST positions.
        int nTopic = 0;
        for (KConstants.Group group : groups) {
            page.append("<div class='paratext'><div class='parahead'>").append(group.heading).append("</div>");
            for (KConstants.Topic topic : group.topics) {
                page.append("<div class='anslabel' onclick='IndexJSInterface.openTopic(").append(nTopic++).append(")'>")
                        .append(topic.title).append("</div>");
            }
            page.append("</div>");
        }
        page.append("</div></body></html>");
        // Every panel gets scripts enabled and its long clicks handed to LongClickAbsorber.
        for (int id : PANELS) {
            WebView panel = activity.findViewById(id);
            panel.getSettings().setJavaScriptEnabled(true);
            panel.setOnLongClickListener(new LongClickAbsorber(this));
        }
        WebView indexView = activity.findViewById(R.id.indexView);
        WebView detailsView = activity.findViewById(R.id.detailsView);
        // Interfaces are added before any page loads, since a WebView exposes an added interface
        // only to pages loaded afterwards.
        indexView.addJavascriptInterface(new IndexJSInterface(), "IndexJSInterface");
        detailsView.addJavascriptInterface(new TestJSInterface(), "TestJSInterface");
        ((WebView) activity.findViewById(R.id.alertView)).addJavascriptInterface(new AlertJSInterface(), "AlertJSInterface");
        detailsView.setWebViewClient(new PageFinishedClient(this, activity, detailsView));
        // The asset path as base URL lets the page's relative links and styles resolve against the
        // app's assets.
        indexView.loadDataWithBaseURL(KConstants.ANDROID_ASSET_PATH, page.toString(), KConstants.MIME_TYPE, KConstants.ENCODING, null);
        showPanel(R.id.indexView);
        KConstants.CURRENT_WORKING_VIEW = KConstants.ITS_INDEX;
        if (KConstants.showads) {
            // The first interstitial load is delayed; the no-argument Handler posts to the current
            // thread's looper.
            new Handler().postDelayed(new InterstitialAdLoader(this), KConstants.inerstialAdsDelayFirstTime);
        }
    }

    @Override
    public void checkIAPValidityDuringLoad() {
        // a kept no-ads purchase turns ads off at once; the store's answer confirms or clears it
        if (activity.getSharedPreferences(KConstants.IAP_SETTINGS, Context.MODE_PRIVATE).contains(KConstants.KIAP_KEY)) {
            KConstants.enableAllAds = false;
        }
        // Constructing IAPHelper starts the billing connection; its answers come back through
        // onSkuListResponse and onPurchasehistoryResponse.
        iapHelper = new IAPHelper(activity, this, itemList);
    }

    @Override
    public void handleMenuOptionActions(MenuItem item) {
        int id = item.getItemId();
        String packageName = activity.getPackageName();
        // commit writes synchronously, so the new theme name is stored before recreate rebuilds
        // the activity.
        if (item.getGroupId() == R.id.theme_group) {
            activity.getSharedPreferences(KConstants.GSettings, Context.MODE_PRIVATE).edit()
                    .putString(KConstants.SAVED_THEME, activity.getResources().getResourceEntryName(id)).commit();
            activity.recreate();
        } else if (id == R.id.menu_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(KConstants.SHARE_MIME_TYPE);
            share.putExtra(Intent.EXTRA_SUBJECT, KConstants.shareSubject);
            share.putExtra(Intent.EXTRA_TEXT, KConstants.SHARE_TEXT + packageName);
            activity.startActivity(Intent.createChooser(share, KConstants.SHARE_TITLE));
        } else if (id == R.id.menu_rate) {
            try {
                // The store's own URI is tried first; with no app to handle it, the web store page
                // opens instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KConstants.RATE_URL + packageName)));
            } catch (ActivityNotFoundException ex) {
                ResultPrefs.openUrl(activity, KConstants.PLAY_STORE_URL + packageName);
            }
        } else if (id == R.id.menu_remove_ads && skuDetails.containsKey(KConstants.NOADS)) {
            iapHelper.launchBillingFlow(activity, skuDetails.get(KConstants.NOADS));
        }
    }

    @Override
    public void destroyIAPConnection() {
        iapHelper.endConnection();
    }

    @Override
    public void onSkuListResponse(HashMap<String, SkuDetails> skuDetails) {
        this.skuDetails = skuDetails;
    }

    @Override
    public void onPurchasehistoryResponse(List<Purchase> purchases) {
        // A no-ads purchase still on record rewrites the kept record with today's date and ends
        // the check.
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(KConstants.NOADS)) {
                keepNoAdsPurchase();
                return;
            }
        }
        // the store no longer holds the no-ads purchase: it is cleared and ads come back
        activity.getSharedPreferences(KConstants.IAP_SETTINGS, Context.MODE_PRIVATE).edit()
                .remove(KConstants.KIAP_KEY).remove(KConstants.KIAP_DATE).commit();
        KConstants.enableAllAds = true;
    }

    @Override
    public void onPurchaseCompleted(Purchase purchase) {
        if (purchase.getSku().equals(KConstants.NOADS)) {
            keepNoAdsPurchase();
        }
    }

    private void keepNoAdsPurchase() {
        // The presence of KIAP_KEY is what checkIAPValidityDuringLoad tests on the next start.
        activity.getSharedPreferences(KConstants.IAP_SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(KConstants.KIAP_KEY, KConstants.NOADS)
                .putString(KConstants.KIAP_DATE, new SimpleDateFormat(KConstants.DATE_FORMAT).format(new Date()))
                .commit();
        KConstants.enableAllAds = false;
    }

    @Override
    public void backButtonActions() {
        // Back on an alert closes it; on the index nothing happens here.
        if (KConstants.CURRENT_WORKING_VIEW.equals(KConstants.ITS_ALERT)) {
            closeAlert();
        } else if (KConstants.CURRENT_WORKING_VIEW.equals(KConstants.ITS_TESTS)) {
            // A finished full test's results keep nothing new; a test in progress hands its state
            // over through TestJSInterface.saveState, which then returns to the index.
            if (TestStateResolver.resolveTestState(activity, KConstants.SELECTED_FILE_NAME).equals("fulltestfinish")) {
                showIndex();
            } else {
                ((WebView) activity.findViewById(R.id.detailsView)).loadUrl("javascript:saveState()");
            }
        }
    }

    @Override
    public void prepareSearchSteps(Menu menu) {
        activity.getMenuInflater().inflate(R.menu.my_menu, menu);
    }

    /**
     * Three cases by saved state: a finished full test opens its results, no state offers a choice
     * of test type, and any other state offers to resume, flagged as full when it is
     * "fulltestsave".
     */
    private void openTopic(KConstants.Topic topic) {
        // Set first because showTest, saveTestState, savedTestType and sendBugReport all read
        // these fields.
        KConstants.SELECTED_FILE_NAME = topic.fname;
        KConstants.SELECTED_TEST_TITLE = topic.title;
        String testState = TestStateResolver.resolveTestState(activity, topic.fname);
        if (testState.equals("fulltestfinish")) {
            showTest(KConstants.CASE_RESULTS_FULL_TEST);
        } else if (testState.isEmpty()) {
            showAlert(AlertHtml.buildTestTypePage());
        } else {
            showAlert(AlertHtml.buildResumePage(testState.equals("fulltestsave")));
        }
    }

    /** Builds the page of a test case (KConstants.CASE_*) and loads it into detailsView. */
    private void showTest(String testCase) {
        // Any case other than the two learn ones, results included, counts as a full test.
        boolean isLearnTest = testCase.equals(KConstants.CASE_NEW_LEARN_TEST) || testCase.equals(KConstants.CASE_RESUME_LEARN_TEST);
        // Set before the switch because saveTestState, called in the new-learn case, writes this
        // type.
        KConstants.CURRENT_TEST_TYPE = isLearnTest ? "LT" : "FT";
        String strTest;
        try {
            // The test file is an asset named by the selected file; if it cannot be read, the
            // current view stays as it was.
            strTest = readAsset(KConstants.SELECTED_FILE_NAME);
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
            return;
        }
        String page;
        switch (testCase) {
            case KConstants.CASE_NEW_FULL_TEST:
                page = VeltaTra.buildTestPage(strTest);
                break;
            case KConstants.CASE_RESUME_FULL_TEST:
                page = VeltaTra.buildResumePage(strTest, activity);
                break;
            case KConstants.CASE_RESULTS_FULL_TEST:
                page = VeltaTra.buildResultPage(strTest, activity);
                break;
            // No break: after the empty state is saved, control falls through to default, which
            // also builds a resumed learn test.
            case KConstants.CASE_NEW_LEARN_TEST:
                // buildRestartPage reads the saved state, so a new learn test saves an empty one
                saveTestState(EMPTY_TEST_STATE);
            default:
                page = VeltaTra.buildRestartPage(strTest, activity);
        }
        WebView detailsView = activity.findViewById(R.id.detailsView);
        detailsView.loadDataWithBaseURL(KConstants.ANDROID_ASSET_PATH, page, KConstants.MIME_TYPE, KConstants.ENCODING, null);
        KConstants.CURRENT_WORKING_VIEW = KConstants.ITS_TESTS;
    }

    /** A new test of the type in progress, after its saved state is cleared. */
    private void startAfresh(String testType) {
        // The saved result is cleared before the new page is built, so the page starts from
        // nothing.
        ResultPrefs.clearPreviousResult(activity);
        showTest(testType.equals("LT") ? KConstants.CASE_NEW_LEARN_TEST : KConstants.CASE_NEW_FULL_TEST);
    }

    private void saveTestState(String state) {
        // Two keys per test: for a file named t1.json, its state is stored under "t1.json" and its
        // type under "t1.json" plus PREF_TEST_TYPE.
        activity.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE).edit()
                .putString(KConstants.SELECTED_FILE_NAME, state)
                .putString(KConstants.SELECTED_FILE_NAME + KConstants.PREF_TEST_TYPE, KConstants.CURRENT_TEST_TYPE)
                .commit();
    }

    /** Back to the index from a test or its results, showing a loaded interstitial. */
    private void showIndex() {
        showPanel(R.id.indexView);
        KConstants.CURRENT_WORKING_VIEW = KConstants.ITS_INDEX;
        // The panel switches either way; an interstitial shows only with ads enabled and one
        // already loaded.
        if (KConstants.enableAllAds && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** Loads an alert page into alertView over the current panel. */
    private void showAlert(String page) {
        // When alerts stack, the panel under the first one is kept, so closing returns to it
        // rather than to an alert.
        if (!KConstants.CURRENT_WORKING_VIEW.equals(KConstants.ITS_ALERT)) {
            viewUnderAlert = KConstants.CURRENT_WORKING_VIEW;
        }
        WebView alertView = activity.findViewById(R.id.alertView);
        alertView.loadDataWithBaseURL(KConstants.ANDROID_ASSET_PATH, page, KConstants.MIME_TYPE, KConstants.ENCODING, null);
        // The alert view is laid over the current panel without hiding it.
        alertView.setVisibility(View.VISIBLE);
        KConstants.CURRENT_WORKING_VIEW = KConstants.ITS_ALERT;
    }

    private void closeAlert() {
        activity.findViewById(R.id.alertView).setVisibility(View.GONE);
        // Only the view name is restored; the covered panel stayed visible the whole time.
        KConstants.CURRENT_WORKING_VIEW = viewUnderAlert;
    }

    /** Called by the index page when a topic is tapped. */
    public class IndexJSInterface {
        @JavascriptInterface
        public void openTopic(final int position) {
            // Methods exposed to JavaScript run off the UI thread, so the work is posted to the
            // activity's UI thread.
            activity.runOnUiThread(() -> CommonHelper.this.openTopic(KConstants.SEARCH_LIST.get(position)));
        }
    }

    /** Called by the alert pages (AlertHtml) with JSON holding "alertype" and "alertvalue". */
    public class AlertJSInterface {
        @JavascriptInterface
        public void performAlertAction(final String json) {
            activity.runOnUiThread(() -> {
                try {
                    JSONObject data = new JSONObject(json);
                    String alertType = data.getString("alertype");
                    // alertvalue is optional and becomes "" when missing, which the test and bug
                    // branches then ignore.
                    String alertValue = data.optString("alertvalue");
                    if (alertType.equals(KConstants.ALERT_TYPE_IS_RESUME)) {
                        closeAlert();
                        showTest(savedTestType().equals("LT") ? KConstants.CASE_RESUME_LEARN_TEST : KConstants.CASE_RESUME_FULL_TEST);
                    } else if (alertType.equals(KConstants.ALERT_TYPE_IS_TEST) && !alertValue.isEmpty()) {
                        closeAlert();
                        // Any value other than "FT" opens a new learn test.
                        showTest(alertValue.equals("FT") ? KConstants.CASE_NEW_FULL_TEST : KConstants.CASE_NEW_LEARN_TEST);
                    } else if (alertType.equals(KConstants.ALERT_TYPE_IS_BUG) && !alertValue.isEmpty()) {
                        closeAlert();
                        sendBugReport(alertValue);
                    }
                } catch (JSONException ex) {
                    // On malformed JSON the message is printed and the alert stays open.
                    System.out.println(ex.getMessage());
                }
            });
        }

        @JavascriptInterface
        public void cancelAlertAction(final String json) {
            activity.runOnUiThread(() -> {
                // Cancel always closes the alert; only the resume alert goes on to start a new
                // test.
                closeAlert();
                try {
                    // No on the resume alert drops the saved test and starts the same type afresh
                    if (new JSONObject(json).getString("alertype").equals(KConstants.ALERT_TYPE_IS_RESUME)) {
                        startAfresh(savedTestType());
                    }
                } catch (JSONException ex) {
                    System.out.println(ex.getMessage());
                }
            });
        }
    }

    /** Called by the test pages' script (myscript.js). */
    public class TestJSInterface {
        /** Keeps the page's checkedRadios and returns to the index. */
        @JavascriptInterface
        public void saveState(final String state) {
            activity.runOnUiThread(() -> {
                // The state is stored before returning to the index, so the next openTopic finds
                // it.
                saveTestState(state);
                showIndex();
            });
        }

        @JavascriptInterface
        public void retakeTest() {
            activity.runOnUiThread(() -> startAfresh(KConstants.CURRENT_TEST_TYPE));
        }

        /** Scores a full test's state, keeps the result and shows the results page. */
        @JavascriptInterface
        public void submitScore(final String state) {
            activity.runOnUiThread(() -> {
                try {
                    // The result is kept first because the results page is built from those
                    // preferences.
                    keepFullTestResult(state);
                    showTest(KConstants.CASE_RESULTS_FULL_TEST);
                } catch (JSONException ex) {
                    System.out.println(ex.getMessage());
                }
            });
        }

        /** Offers to report a fault in the question with the key given (VeltaTra.questionKey). */
        @JavascriptInterface
        public void reportBug(final String questionKey) {
            activity.runOnUiThread(() -> {
                // Kept for sendBugReport, which the bug alert triggers with the chosen fault.
                KConstants.BUG_QUESTION_DETAILS = questionKey;
                showAlert(AlertHtml.buildBugPage());
            });
        }
    }

    /**
     * Scores the state against KConstants.currenTestAnswers and currentTestMarks, as the page
     * that was taken filled them, and keeps what buildResultPage reads.
     */
    private void keepFullTestResult(String state) throws JSONException {
        // The state's "radios" object maps question numbers to the chosen answer; a question
        // absent from it counts as skipped.
        JSONObject radios = new JSONObject(state).getJSONObject("radios");
        int correct = 0, wrong = 0, skipped = 0;
        double score = 0, total = 0;
        // Each question in the answers must also have marks, with "p" and "n", or getJSONObject
        // throws.
        Iterator<String> qnos = KConstants.currenTestAnswers.keys();
        while (qnos.hasNext()) {
            String qno = qnos.next();
            JSONObject answer = KConstants.currenTestAnswers.getJSONObject(qno);
            JSONObject marks = KConstants.currentTestMarks.getJSONObject(qno);
            // Example: three questions each with p=2 and n=0.5, two right and one wrong, give
            // score 2+2-0.5=3.5 and total 6.0.
            total += marks.getDouble("p");
            if (!radios.has(qno)) {
                skipped++;
            } else if (isCorrectAnswer(answer.getString("answertype"), answer.optString("answer"), radios.getString(qno))) {
                correct++;
                score += marks.getDouble("p");
            } else {
                wrong++;
                score -= marks.getDouble("n");
            }
        }
        // Both are doubles, so the text reads like "3.5 of 6.0".
        String scoreText = score + " of " + total;
        String historyKey = KConstants.SELECTED_FILE_NAME + KConstants.HISTORY_PREV_RESULT_TABLE;
        SharedPreferences prefs = activity.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE);
        String history = prefs.getString(historyKey, "");
        // Numbers the new row: empty history splits into one piece, giving row 1; after one
        // "</tr>" the -1 limit keeps the trailing empty piece, giving 2.
        int row = history.split("</tr>", -1).length;
        history += "<tr><td>" + row + "</td><td>" + new SimpleDateFormat(KConstants.HIST_DATE_FORMAT).format(new Date())
                + "</td><td>" + scoreText + "</td></tr>";
        // The submitted state is also kept as the test's saved state, along with its type.
        saveTestState(state);
        // The summary, chart data, score line and history are written in one synchronous commit.
        prefs.edit()
                .putString(KConstants.SELECTED_FILE_NAME + KConstants.PREF_FULL_TEST_RESULT, "<span>Score: " + scoreText
                        + "</span><span>Correct: " + correct + " Wrong: " + wrong + " Skipped: " + skipped + "</span>")
                .putString(KConstants.SELECTED_FILE_NAME + KConstants.PREF_FULL_TEST_CHART, VeltaTra.chartData(skipped, correct, wrong))
                .putString(KConstants.SELECTED_FILE_NAME + KConstants.PREF_FULL_TEST_SCORE, "<div class='scoresdiv'>Your score is <strong>"
                        + scoreText + "</strong>: " + correct + " correct, " + wrong + " wrong, " + skipped + " skipped</div>")
                .putString(historyKey, history)
                .commit();
    }

    /** Numeric (TX) answers are compared by value, all others as text, as buildResultPage does. */
    private static boolean isCorrectAnswer(String answerType, String correct, String given) {
        // For TX, "2.50" and "2.5" match by value, though as text they differ.
        if (!answerType.equals("TX")) {
            return correct.equals(given);
        }
        // An empty correct or given answer is wrong without parsing.
        return correct.length() > 0 && given.length() > 0 && Double.parseDouble(correct) == Double.parseDouble(given);
    }

    private void sendBugReport(String kind) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle email.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + KConstants.BUG_REPORT_EMAIL));
        email.putExtra(Intent.EXTRA_SUBJECT, KConstants.APPLICATION_NAME + ": fault in a question");
        email.putExtra(Intent.EXTRA_TEXT, "App: " + KConstants.APPLICATION_NAME + "\nTest: " + KConstants.SELECTED_TEST_TITLE
                + " (" + KConstants.SELECTED_FILE_NAME + ")\nQuestion: " + KConstants.BUG_QUESTION_DETAILS + "\nFault: " + kind);
        activity.startActivity(email);
    }

    private String savedTestType() {
        // Reads the type saved by saveTestState for the selected file.
        return ResultPrefs.getPreference(activity, KConstants.PREV_RESULT_KEY, KConstants.SELECTED_FILE_NAME + KConstants.PREF_TEST_TYPE);
    }

    /** Shows the one panel given and hides the progress bar and the others. */
    private void showPanel(int panelId) {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        for (int id : PANELS) {
            activity.findViewById(id).setVisibility(id == panelId ? View.VISIBLE : View.GONE);
        }
    }

    private String readAsset(String fileName) throws IOException {
        // The whole asset is read and decoded as UTF-8; try-with-resources closes the stream.
        try (InputStream in = activity.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
