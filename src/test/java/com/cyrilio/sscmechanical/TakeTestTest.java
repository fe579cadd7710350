/*
 * Walks a test from the topic list through choosing a type, saving, resuming and starting over.
 * Tapping a topic opens alertView, and the answers given to the handler from AppHost.alert decide
 * what detailsView loads. KConstants.CURRENT_WORKING_VIEW and CURRENT_TEST_TYPE record where the
 * app stands. Saved state lives in the PREV_RESULT_KEY preferences under the topic's file name,
 * with the test type under that name plus ~TEST_TYPE.
 */
package com.cyrilio.sscmechanical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;

import com.cyrilio.commonframework.CommonHelper;
import com.cyrilio.commonframework.constants.KConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TakeTestTest {

    MainActivity activity;
    WebView detailsView;
    WebView alertView;

    @Before
    public void start() {
        activity = AppHost.launch();
        detailsView = activity.findViewById(R.id.detailsView);
        alertView = activity.findViewById(R.id.alertView);
    }

    SharedPreferences results() {
        return activity.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE);
    }

    @Test
    public void topicOffersTestTypeThenOpensANewFullTest() {
        AppHost.tapTopic(activity, 0);
        assertEquals(KConstants.ITS_ALERT, KConstants.CURRENT_WORKING_VIEW);
        assertEquals(View.VISIBLE, alertView.getVisibility());
        assertTrue(AppHost.shownPage(alertView).contains("value='FT'"));

        AppHost.alert(activity).performAlertAction("{\"alertype\":\"ALERT_TYPE_TEST\",\"alertvalue\":\"FT\"}");
        String page = AppHost.shownPage(detailsView);
        assertTrue(page.contains("The SI unit of force is"));
        assertTrue(page.contains("onclick='submitScore()'"));
        // Question 2 takes several answers, so its options are checkboxes.
        assertTrue(page.contains("type='checkbox' name='2' value='2'"));
        assertEquals("FT", KConstants.CURRENT_TEST_TYPE);
        assertEquals(KConstants.ITS_TESTS, KConstants.CURRENT_WORKING_VIEW);

        // the page finished: only detailsView shows
        shadowOf(detailsView).getWebViewClient().onPageFinished(detailsView, null);
        assertEquals(View.VISIBLE, detailsView.getVisibility());
        assertEquals(View.GONE, alertView.getVisibility());
    }

    @Test
    public void newLearnTestSavesAnEmptyStateAndGetsItsAnswers() {
        AppHost.openTest(activity, 1, "LT");
        assertTrue(AppHost.shownPage(detailsView).contains("validateQuestion(\"1\")"));
        // Opening a new test writes both entries for the file, the type and a state, before any
        // answer is given.
        assertEquals("LT", results().getString("mech_friction.json~TEST_TYPE", ""));
        assertTrue(results().contains("mech_friction.json"));

        // The answers reach the page as a javascript:correctanswers call once it reports finished;
        // question 1's answer is 30.
        shadowOf(detailsView).getWebViewClient().onPageFinished(detailsView, null);
        assertTrue(shadowOf(detailsView).getLastLoadedUrl().startsWith("javascript:correctanswers('{\"1\":\"30\""));
    }

    @Test
    public void backSavesAndReopeningResumesWithTheAnswers() {
        AppHost.openTest(activity, 0, "FT");

        // Back only asks the page for its state. The reply comes through saveState, which the next
        // call imitates with 42 seconds on the timer.
        activity.onBackPressed();
        assertEquals("javascript:saveState()", shadowOf(detailsView).getLastLoadedUrl());
        // the page hands its checkedRadios over
        AppHost.testPage(activity).saveState("{\"timer\":\"0:0:42\",\"totalSeconds\":42,\"toreview\":{\"r2\":true},"
                + "\"radios\":{\"1\":\"1\",\"2\":\"0,2\",\"4\":\"0~0,1~1\"},\"validate\":{}}");
        assertEquals(KConstants.ITS_INDEX, KConstants.CURRENT_WORKING_VIEW);
        assertEquals("FT", results().getString("mech_forces.json~TEST_TYPE", ""));

        AppHost.tapTopic(activity, 0);
        // The alert names the saved type, here Full Test, before asking whether to resume.
        assertTrue(AppHost.shownPage(alertView).contains("previously saved Full Test"));
        AppHost.alert(activity).performAlertAction("{\"alertype\":\"ALERT_TYPE_RESUME\"}");
        String resumed = AppHost.shownPage(detailsView);
        assertTrue(resumed.contains("var totalSeconds = 42;"));
        // Questions 1, 2 and 4 have saved answers and 3 has none, so the resumed page counts 3 of
        // 4.
        assertTrue(resumed.contains("Answered 3 of 4"));
        assertTrue(resumed.contains("type='radio' name='1' value='1' onchange='onCheckChecked(this)' checked"));
        // The saved "0,2" for question 2 checks values 0 and 2 and leaves 1 unchecked, while r2
        // comes from toreview.
        assertTrue(resumed.contains("type='checkbox' name='2' value='0' onchange='onCheckChecked(this)' checked"));
        assertTrue(resumed.contains("type='checkbox' name='2' value='2' onchange='onCheckChecked(this)' checked"));
        assertFalse(resumed.contains("type='checkbox' name='2' value='1' onchange='onCheckChecked(this)' checked"));
        assertTrue(resumed.contains("name='r2' onchange='onReviewChecked(this)' checked"));
        // the TR fields stay answerable groups
        assertTrue(resumed.contains("type='radio' checked name='c41' class='cls4' id='cls4' value='1' qno='4' onchange='onCheckChecked(this)' tra='true'"));
    }

    @Test
    public void resumeNoClearsTheSavedTestAndStartsAfresh() {
        AppHost.openTest(activity, 1, "LT");
        // Saves state directly, without back, so the topic already holds a saved Learning Test
        // when tapped again.
        AppHost.testPage(activity).saveState("{\"timer\":\"0:1:0\",\"totalSeconds\":60,\"toreview\":{},\"radios\":{\"1\":\"30\"},\"validate\":{\"1\":true}}");

        AppHost.tapTopic(activity, 1);
        assertTrue(AppHost.shownPage(alertView).contains("previously saved Learning Test"));
        // Declining to resume overwrites the file's entry with EMPTY_TEST_STATE and opens a fresh
        // page whose timer starts at zero.
        AppHost.alert(activity).cancelAlertAction("{\"alertype\":\"ALERT_TYPE_RESUME\"}");
        assertEquals(CommonHelper.EMPTY_TEST_STATE, results().getString("mech_friction.json", ""));
        assertTrue(AppHost.shownPage(detailsView).contains("var totalSeconds = 0;"));
        assertEquals(KConstants.ITS_TESTS, KConstants.CURRENT_WORKING_VIEW);
    }

    @Test
    public void testTypeAlertStaysWithoutAChoiceAndBackOrCancelClosesIt() {
        AppHost.tapTopic(activity, 2);
        // With no alertvalue, no type is chosen: the alert stays up and detailsView never loads a
        // page.
        AppHost.alert(activity).performAlertAction("{\"alertype\":\"ALERT_TYPE_TEST\"}");
        assertEquals(KConstants.ITS_ALERT, KConstants.CURRENT_WORKING_VIEW);
        assertEquals(View.VISIBLE, alertView.getVisibility());
        assertEquals(null, shadowOf(detailsView).getLastLoadDataWithBaseURL());

        activity.onBackPressed();
        assertEquals(KConstants.ITS_INDEX, KConstants.CURRENT_WORKING_VIEW);
        assertEquals(View.GONE, alertView.getVisibility());

        AppHost.tapTopic(activity, 2);
        // Cancel also returns to the index, and the activity keeps running.
        AppHost.alert(activity).cancelAlertAction("{\"alertype\":\"ALERT_TYPE_TEST\"}");
        assertEquals(KConstants.ITS_INDEX, KConstants.CURRENT_WORKING_VIEW);
        assertFalse(activity.isFinishing());
    }
}
