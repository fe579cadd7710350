package com.cyrilio.commonframework;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonframework.constants.KConstants;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.ThemeStyleSheet;

/**
 * The shared framework's side of the host activity: theme, index, tests, alerts, menu, purchases
 * and ads. MainActivity creates it with itself and calls it through CommonListener.
 */
public class CommonHelper implements CommonListener {

    /** The index data file in the assets. */
    public static final String INDEX_FILE = "index.json";

    public static Context context;
    public static InterstitialAd interstitialAd;
    /** The app's in-app product ids. */
    public static List<String> itemList = new ArrayList<>(Arrays.asList(KConstants.NOADS));

    private final AppCompatActivity activity;
    private final ArrayList<KConstants.Group> groups = new ArrayList<>();

    public CommonHelper(AppCompatActivity activity) {
        this.activity = activity;
        context = activity;
    }

    @Override
    public void setSavedTheme() {
        SharedPreferences settings = activity.getSharedPreferences(KConstants.GSettings, Context.MODE_PRIVATE);
        KConstants.currentTheme = settings.getString(KConstants.SAVED_THEME, KConstants.THEME_DEFAULT);
        KConstants.isNigthMode = KConstants.currentTheme.equals(KConstants.THEME_DARK);
    }

    @Override
    public void startSplash() {
        activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    @Override
    public void loadIndexData() {
        groups.clear();
        KConstants.SEARCH_LIST = new ArrayList<>();
        try {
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
        WebView indexView = activity.findViewById(R.id.indexView);
        indexView.loadDataWithBaseURL(KConstants.ANDROID_ASSET_PATH, page.toString(), KConstants.MIME_TYPE, KConstants.ENCODING, null);
        showPanel(R.id.indexView);
        KConstants.CURRENT_WORKING_VIEW = KConstants.ITS_INDEX;
    }

    @Override
    public void checkIAPValidityDuringLoad() {
    }

    @Override
    public void handleMenuOptionActions(MenuItem item) {
    }

    @Override
    public void destroyIAPConnection() {
    }

    @Override
    public void backButtonActions() {
    }

    @Override
    public void prepareSearchSteps(Menu menu) {
    }

    /** Shows the one panel given and hides the progress bar and the others. */
    private void showPanel(int panelId) {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        for (int id : new int[]{R.id.indexView, R.id.detailsView, R.id.searchView, R.id.alertView}) {
            activity.findViewById(id).setVisibility(id == panelId ? View.VISIBLE : View.GONE);
        }
    }

    private String readAsset(String fileName) throws IOException {
        try (InputStream in = activity.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
