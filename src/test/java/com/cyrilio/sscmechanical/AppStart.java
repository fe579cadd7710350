package com.cyrilio.sscmechanical;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, and prints the page that the index screen
 * shows. Run it with: mvn -q test-compile exec:exec@start
 */
public class AppStart {

    public static void main(String[] args) {
        // Run through JUnit so the Robolectric runner sets Android up before the start.
        Result result = new JUnitCore().run(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit code reports whether the start failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void start() {
            MainActivity activity = AppHost.launch();
            WebView indexView = activity.findViewById(R.id.indexView);
            // The page the index screen shows.
            System.out.println(shadowOf(indexView).getLastLoadDataWithBaseURL().data);
        }
    }
}
