/*
 * Exposes notesActions to page JavaScript through the WebView bridge, taking one action string.
 */
package app.detail;

import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

public class NotesJsInterface {

    public NotesJsInterface(AppCompatActivity activity) {
    }

    @JavascriptInterface
    public void notesActions(String action) {
    }
}
