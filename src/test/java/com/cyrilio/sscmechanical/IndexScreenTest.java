/*
 * Launches the app and checks that the index page lists shipped topics and that the index panel
 * replaced the progress bar.
 */
package com.cyrilio.sscmechanical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.cyrilio.commonframework.constants.KConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    @Test
    public void startShowsTheIndexWithTheShippedTopics() {
        MainActivity activity = AppHost.launch();
        WebView indexView = activity.findViewById(R.id.indexView);

        // Reads the last HTML loaded into the index view, the page loadIndexWebView built.
        String page = shadowOf(indexView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Engineering Mechanics"));
        assertTrue(page.contains("Friction"));
        assertTrue(page.contains("Laws of Thermodynamics"));
        assertEquals(View.VISIBLE, indexView.getVisibility());
        // showPanel hides the progress bar once the index is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(KConstants.ITS_INDEX, KConstants.CURRENT_WORKING_VIEW);
    }
}
