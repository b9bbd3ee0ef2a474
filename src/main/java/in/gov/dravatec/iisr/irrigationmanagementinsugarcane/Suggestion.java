/*
 * Screen that shows the HTML text of the suggestion_detail string resource in a WebView.
 */
package in.gov.dravatec.iisr.irrigationmanagementinsugarcane;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class Suggestion extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        WebView detailWebView = (WebView) findViewById(R.id.suggestion_detail);
        String detailAboutText = getString(R.string.suggestion_detail);
        // With both URL arguments null, the WebView renders only the resource string as UTF-8
        // HTML.
        detailWebView.loadDataWithBaseURL(null, detailAboutText, "text/html", "utf-8", null);
    }
}
