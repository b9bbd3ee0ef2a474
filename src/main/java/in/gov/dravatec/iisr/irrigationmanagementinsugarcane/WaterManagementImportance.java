/*
 * Screen that renders the water_management_importance_detail string resource as HTML inside a
 * WebView.
 */
package in.gov.dravatec.iisr.irrigationmanagementinsugarcane;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class WaterManagementImportance extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_management_importance);

        WebView detailWebView = (WebView) findViewById(R.id.water_management_importance_detail);
        String detailAboutText = getString(R.string.water_management_importance_detail);
        // The base URL and history URL are null, so the page is built solely from the string, read
        // as UTF-8 text/html.
        detailWebView.loadDataWithBaseURL(null, detailAboutText, "text/html", "utf-8", null);
    }
}
