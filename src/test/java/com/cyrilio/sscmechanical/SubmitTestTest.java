/*
 * Checks scoring, retakes and fault reports of a test opened from the index. Each test launches
 * MainActivity and keeps its detailsView and alertView. It then calls the handlers returned by
 * AppHost.testPage and AppHost.alert directly, passing the JSON a page would send. Where the app
 * stands is read from the KConstants statics, and results are read back as the HTML last loaded
 * into a view.
 */
package com.cyrilio.sscmechanical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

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

    void submit(String radios) {
        // Wraps the answers in the JSON a test page hands over: a fixed 120-second timer, nothing
        // for review or validation, and radios mapping each question number to its answer.
        // Examples are "1" for one choice, "0,1" for several, and pairs joined by ~.
        AppHost.testPage(activity).submitScore("{\"timer\":\"0:2:0\",\"totalSeconds\":120,\"toreview\":{},\"radios\":" + radios + ",\"validate\":{}}");
    }

    @Test
    public void submitScoresShowsResultsAndRetakeAddsAPreviousScore() {
        AppHost.openTest(activity, 0, "FT");
        // right, a wrong multi-answer, the TX left out, a wrong TR
        submit("{\"1\":\"1\",\"2\":\"0,1\",\"4\":\"0~1,1~1\"}");
        String results = AppHost.shownPage(detailsView);
        // Four questions at one mark each: question 1 is right, 2 and 4 are wrong, and 3 is absent
        // from radios, which gives 1.0 of 4.0 with one skipped.
        assertTrue(results.contains("<span>Score: 1.0 of 4.0</span><span>Correct: 1 Wrong: 2 Skipped: 1</span>"));
        assertTrue(results.contains("var chartdata = [['Correct',1],['Wrong', 2],['Skipped',1]]"));
        assertTrue(results.contains("<tr><td>1</td>"));
        assertTrue(results.contains("<script src='highcharts.js'></script>"));
        assertEquals(KConstants.ITS_TESTS, KConstants.CURRENT_WORKING_VIEW);

        // back on the results keeps nothing new; the topic now opens on its results
        activity.onBackPressed();
        assertEquals(KConstants.ITS_INDEX, KConstants.CURRENT_WORKING_VIEW);
        // A null last URL shows that back did not load javascript:saveState() into the page, as
        // back during a test does.
        assertNull(shadowOf(detailsView).getLastLoadedUrl());
        // Once the test is scored, tapping its topic goes straight to the results instead of the
        // test-type alert.
        AppHost.tapTopic(activity, 0);
        assertEquals(KConstants.ITS_TESTS, KConstants.CURRENT_WORKING_VIEW);
        assertTrue(AppHost.shownPage(detailsView).contains("Correct: 1 Wrong: 2 Skipped: 1"));

        AppHost.testPage(activity).retakeTest();
        assertTrue(AppHost.shownPage(detailsView).contains("onclick='submitScore()'"));
        // all right, the TX typed as 50.0
        submit("{\"1\":\"1\",\"2\":\"0,2\",\"3\":\"50.0\",\"4\":\"0~0,1~1\"}");
        results = AppHost.shownPage(detailsView);
        assertTrue(results.contains("Score: 4.0 of 4.0"));
        // After the retake, both attempts are listed as rows 1 and 2.
        assertTrue(results.contains("<tr><td>1</td>"));
        assertTrue(results.contains("<tr><td>2</td>"));
        assertTrue(results.contains("<td>4.0 of 4.0</td>"));
    }

    @Test
    public void realScoreTakesTheFilesNegativeMarks() {
        // realscore is a static KConstants flag. With it on, the same test totals 6.0 instead of
        // 4.0, and one wrong, two right and one skipped give 2.75, so the marks are not one per
        // question.
        KConstants.realscore = true;
        AppHost.openTest(activity, 0, "FT");
        submit("{\"1\":\"0\",\"2\":\"0,2\",\"3\":\"50\"}");
        assertTrue(AppHost.shownPage(detailsView).contains("Score: 2.75 of 6.0"));
    }

    @Test
    public void faultReportStartsAnEmailNamingTheQuestion() {
        AppHost.openTest(activity, 0, "FT");
        // The argument is the id of the reported question; it comes back in the mail text together
        // with the topic title.
        AppHost.testPage(activity).reportBug("FOR~2");
        assertEquals(KConstants.ITS_ALERT, KConstants.CURRENT_WORKING_VIEW);
        assertTrue(AppHost.shownPage(alertView).contains("value='Wrong answer'"));

        // no kind chosen: nothing is sent and the alert stays
        AppHost.alert(activity).performAlertAction("{\"alertype\":\"ALERT_TYPE_BUG\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(KConstants.ITS_ALERT, KConstants.CURRENT_WORKING_VIEW);

        AppHost.alert(activity).performAlertAction("{\"alertype\":\"ALERT_TYPE_BUG\",\"alertvalue\":\"Wrong answer\"}");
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
        AppHost.testPage(activity).reportBug("FOR~1");
        AppHost.alert(activity).cancelAlertAction("{\"alertype\":\"ALERT_TYPE_BUG\"}");
        // The earlier mail intent was already taken off the queue, so null here means cancel
        // itself started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(KConstants.CURRENT_WORKING_VIEW.equals(KConstants.ITS_ALERT));
    }
}
