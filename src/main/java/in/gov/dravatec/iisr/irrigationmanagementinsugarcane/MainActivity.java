/*
 * Builds the launcher screen and wires each of seven buttons in its layout to one screen of the
 * app. Each call passes a button id and a target activity class to openOnClick, which attaches a
 * click listener that starts that class with an explicit intent.
 */
package in.gov.dravatec.iisr.irrigationmanagementinsugarcane;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: one button for each of the app's seven screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the openOnClick calls, because findViewById looks the
        // buttons up in it. An id missing from the layout gives a null button and a
        // NullPointerException.
        setContentView(R.layout.activity_main);

        openOnClick(R.id.check_whether_irrigation_is_due_button, CheckWhetherIrrigationIsDue.class);
        openOnClick(R.id.find_date_of_next_irrigation_button, FindDateOfNextIrrigation.class);
        openOnClick(R.id.water_management_importance_button, WaterManagementImportance.class);
        openOnClick(R.id.suggestion_button, Suggestion.class);
        openOnClick(R.id.about_app_button, AboutApp.class);
        openOnClick(R.id.about_institute_button, AboutInstitute.class);
        openOnClick(R.id.privacy_policy_button, PrivacyPolicy.class);
    }

    /**
     * Makes the button with the given id start the given screen when it is clicked.
     */
    public final void openOnClick(int buttonId, final Class<?> screen) {
        Button button = (Button) findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
