/*
 * Screen that shows the about_institute_detail string resource as HTML inside a WebView.
 */
package in.gov.dravatec.iisr.irrigationmanagementinsugarcane;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutInstitute extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_institute);

        WebView detailWebView = (WebView) findViewById(R.id.about_institute_detail);
        String detailAboutText = getString(R.string.about_institute_detail);
        // Both URL arguments are null, so the page content comes only from the resource string,
        // read as UTF-8 text/html.
        detailWebView.loadDataWithBaseURL(null, detailAboutText, "text/html", "utf-8", null);
    }
}
