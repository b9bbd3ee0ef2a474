/*
 * Screen that renders the HTML text of the about_app_detail string resource in a WebView.
 */
package in.gov.dravatec.iisr.irrigationmanagementinsugarcane;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutApp extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        WebView detailWebView = (WebView) findViewById(R.id.about_app_detail);
        String detailAboutText = getString(R.string.about_app_detail);
        // With a null base URL and history URL, the markup is loaded straight from the string as
        // UTF-8 HTML.
        detailWebView.loadDataWithBaseURL(null, detailAboutText, "text/html", "utf-8", null);
    }
}
