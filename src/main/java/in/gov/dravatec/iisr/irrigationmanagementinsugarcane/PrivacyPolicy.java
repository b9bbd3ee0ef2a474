/*
 * Screen that displays the HTML held in the about_privacy_policy_detail string resource using a
 * WebView.
 */
package in.gov.dravatec.iisr.irrigationmanagementinsugarcane;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView detailWebView = (WebView) findViewById(R.id.about_privacy_policy_detail);
        String detailAboutText = getString(R.string.about_privacy_policy_detail);
        // Passing null as base and history URL loads the markup directly from the string, decoded
        // as UTF-8 text/html.
        detailWebView.loadDataWithBaseURL(null, detailAboutText, "text/html", "utf-8", null);
    }
}
