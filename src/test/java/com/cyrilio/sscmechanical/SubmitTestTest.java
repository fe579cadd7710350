package com.cyrilio.sscmechanical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cyrilio.commonframework.CommonHelper;
import com.cyrilio.commonframework.constants.KConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubmitTestTest {

    MainActivity activity;
    WebView detailsView;
    WebView alertView;

    @Before
    public void start() {
        activity = AppHost.launch();
        detailsView = activity.findViewById(R.id.detailsView);
        alertView = activity.findViewById(R.id.alertView);
    }

    void openFullTest() {
        WebView indexView = activity.findViewById(R.id.indexView);
        ((CommonHelper.IndexJSInterface) shadowOf(indexView).getJavascriptInterface("IndexJSInterface")).openTopic(0);
        alert().performAlertAction("{\"alertype\":\"ALERT_TYPE_TEST\",\"alertvalue\":\"FT\"}");
    }

    CommonHelper.AlertJSInterface alert() {
        return (CommonHelper.AlertJSInterface) shadowOf(alertView).getJavascriptInterface("AlertJSInterface");
    }

    CommonHelper.TestJSInterface page() {
        return (CommonHelper.TestJSInterface) shadowOf(detailsView).getJavascriptInterface("TestJSInterface");
    }

    void submit(String radios) {
        page().submitScore("{\"timer\":\"0:2:0\",\"totalSeconds\":120,\"toreview\":{},\"radios\":" + radios + ",\"validate\":{}}");
    }

    String shownPage(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void submitScoresShowsResultsAndRetakeAddsAPreviousScore() {
        openFullTest();
        // right, a wrong multi-answer, the TX left out, a wrong TR
        submit("{\"1\":\"1\",\"2\":\"0,1\",\"4\":\"0~1,1~1\"}");
        String results = shownPage(detailsView);
        assertTrue(results.contains("<span>Score: 1.0 of 4.0</span><span>Correct: 1 Wrong: 2 Skipped: 1</span>"));
        assertTrue(results.contains("var chartdata = [['Correct',1],['Wrong', 2],['Skipped',1]]"));
        assertTrue(results.contains("<tr><td>1</td>"));
        assertTrue(results.contains("<script src='highcharts.js'></script>"));
        assertEquals(KConstants.ITS_TESTS, KConstants.CURRENT_WORKING_VIEW);

        // back on the results keeps nothing new; the topic now opens on its results
        activity.onBackPressed();
        assertEquals(KConstants.ITS_INDEX, KConstants.CURRENT_WORKING_VIEW);
        assertNull(shadowOf(detailsView).getLastLoadedUrl());
        WebView indexView = activity.findViewById(R.id.indexView);
        ((CommonHelper.IndexJSInterface) shadowOf(indexView).getJavascriptInterface("IndexJSInterface")).openTopic(0);
        assertEquals(KConstants.ITS_TESTS, KConstants.CURRENT_WORKING_VIEW);
        assertTrue(shownPage(detailsView).contains("Correct: 1 Wrong: 2 Skipped: 1"));

        page().retakeTest();
        assertTrue(shownPage(detailsView).contains("onclick='submitScore()'"));
        // all right, the TX typed as 50.0
        submit("{\"1\":\"1\",\"2\":\"0,2\",\"3\":\"50.0\",\"4\":\"0~0,1~1\"}");
        results = shownPage(detailsView);
        assertTrue(results.contains("Score: 4.0 of 4.0"));
        assertTrue(results.contains("<tr><td>1</td>"));
        assertTrue(results.contains("<tr><td>2</td>"));
        assertTrue(results.contains("<td>4.0 of 4.0</td>"));
    }

    @Test
    public void realScoreTakesTheFilesNegativeMarks() {
        KConstants.realscore = true;
        openFullTest();
        submit("{\"1\":\"0\",\"2\":\"0,2\",\"3\":\"50\"}");
        assertTrue(shownPage(detailsView).contains("Score: 2.75 of 6.0"));
    }

    @Test
    public void faultReportStartsAnEmailNamingTheQuestion() {
        openFullTest();
        page().reportBug("FOR~2");
        assertEquals(KConstants.ITS_ALERT, KConstants.CURRENT_WORKING_VIEW);
        assertTrue(shownPage(alertView).contains("value='Wrong answer'"));

        // no kind chosen: nothing is sent and the alert stays
        alert().performAlertAction("{\"alertype\":\"ALERT_TYPE_BUG\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(KConstants.ITS_ALERT, KConstants.CURRENT_WORKING_VIEW);

        alert().performAlertAction("{\"alertype\":\"ALERT_TYPE_BUG\",\"alertvalue\":\"Wrong answer\"}");
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + KConstants.BUG_REPORT_EMAIL, email.getDataString());
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("FOR~2"));
        assertTrue(text.contains("Wrong answer"));
        assertTrue(text.contains("Forces and Equilibrium"));
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains(activity.getString(R.string.app_name)));
        assertEquals(KConstants.ITS_TESTS, KConstants.CURRENT_WORKING_VIEW);

        // cancel sends nothing
        page().reportBug("FOR~1");
        alert().cancelAlertAction("{\"alertype\":\"ALERT_TYPE_BUG\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(KConstants.CURRENT_WORKING_VIEW.equals(KConstants.ITS_ALERT));
    }
}
