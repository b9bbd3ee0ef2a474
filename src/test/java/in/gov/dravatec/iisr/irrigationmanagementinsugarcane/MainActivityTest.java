/*
 * Checks the launcher in two ways. Each of its seven buttons must send an intent naming the
 * expected screen, and that screen must be buildable. Each of the five information screens must
 * load its own string resource into its web view.
 */
package in.gov.dravatec.iisr.irrigationmanagementinsugarcane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsEachScreen() throws Exception {
        MainActivity launcher = Launcher.start();
        int[] buttons = {R.id.check_whether_irrigation_is_due_button,
                R.id.find_date_of_next_irrigation_button, R.id.water_management_importance_button,
                R.id.suggestion_button, R.id.about_app_button, R.id.about_institute_button,
                R.id.privacy_policy_button};
        Class<?>[] screens = {CheckWhetherIrrigationIsDue.class, FindDateOfNextIrrigation.class,
                WaterManagementImportance.class, Suggestion.class, AboutApp.class,
                AboutInstitute.class, PrivacyPolicy.class};
        // buttons and screens are parallel arrays, so the i-th button must start the i-th screen.
        for (int i = 0; i < buttons.length; i++) {
            launcher.findViewById(buttons[i]).performClick();
            // Taking the next started intent consumes it, so each pass sees only the intent from
            // its own click.
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Building the started screen with setup also runs its creation, so a screen that
            // fails to start fails the test.
            assertEquals(screens[i], Launcher.start(started).getClass());
        }
    }

    @Test
    public void eachInformationScreenShowsItsPage() throws Exception {
        assertShowsPage(R.id.water_management_importance_button,
                R.id.water_management_importance_detail, R.string.water_management_importance_detail);
        assertShowsPage(R.id.suggestion_button, R.id.suggestion_detail, R.string.suggestion_detail);
        assertShowsPage(R.id.about_app_button, R.id.about_app_detail, R.string.about_app_detail);
        assertShowsPage(R.id.about_institute_button,
                R.id.about_institute_detail, R.string.about_institute_detail);
        assertShowsPage(R.id.privacy_policy_button,
                R.id.about_privacy_policy_detail, R.string.about_privacy_policy_detail);
    }

    private static void assertShowsPage(int buttonId, int webViewId, int pageId) throws Exception {
        Activity screen = Launcher.open(buttonId);
        WebView page = screen.findViewById(webViewId);
        // The web view's content must equal the string resource, as passed to loadDataWithBaseURL.
        assertEquals(screen.getString(pageId), shadowOf(page).getLastLoadDataWithBaseURL().data);
    }
}
