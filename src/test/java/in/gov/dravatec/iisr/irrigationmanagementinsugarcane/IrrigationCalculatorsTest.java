/*
 * Drives the two date calculator screens the way a user would. Each screen is opened from the
 * launcher, and the planting and last irrigation dates are set through its date picker dialogs.
 * The check button is then tapped, and the shown text is returned once it is confirmed to match
 * what text-to-speech spoke.
 */
package in.gov.dravatec.iisr.irrigationmanagementinsugarcane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IrrigationCalculatorsTest {

    /**
     * These are the expected result texts: DUE and NOT_DUE for the check screen, and NEXT as the
     * prefix before the dd-MM-yyyy date on the find screen.
     */
    private static final String DUE = "उपरोक्त तिथि पर सिंचाई करना उचित है";
    private static final String NOT_DUE = "उपरोक्त तिथि पर सिंचाई करना उचित नहीं है";
    private static final String NEXT = "अगली सिंचाई की उचित तिथि है ";

    /** Does the installer's part: the app's folder, with no stale copy of the database. */
    @Before
    public void installAppFolder() {
        File app = new File("/data/data/in.gov.dravatec.iisr.irrigationmanagementinsugarcane");
        // Removing a database file left by an earlier test makes each test start with none; delete
        // just returns false when no such file exists.
        new File(app, "databases/iisrDatabase.db").delete();
        app.mkdirs();
    }

    @Test
    public void findsTheDateOfNextIrrigation() throws Exception {
        // With planting on 1 January and the last irrigation on 1 March, the next irrigation falls
        // 15 days later, on 16 March.
        assertEquals(NEXT + "16-03-2026", find("1/1/2026", "1/3/2026"));
    }

    @Test
    public void checksWhetherIrrigationIsDue() throws Exception {
        CheckWhetherIrrigationIsDue screen = check("1/1/2026", "1/3/2026");
        // 16 March, the date the find screen gives for the same inputs, is due. The day before it
        // is not due, and neither is a date earlier than the last irrigation.
        assertEquals(DUE, proposed(screen, "16/3/2026"));
        assertEquals(NOT_DUE, proposed(screen, "15/3/2026"));
        assertEquals(NOT_DUE, proposed(screen, "28/2/2026"));
    }

    @Test
    public void sumsFollowCropFactorLeapDayAndYearEnd() throws Exception {
        // Planting a month later moves the next date to 20 March, 19 days after the last
        // irrigation instead of 15. A last irrigation on 20 February gives 18 days across the end
        // of February. The 2028 case spans 63 days into the next year.
        assertEquals(NEXT + "20-03-2026", find("1/2/2026", "1/3/2026"));
        assertEquals(NEXT + "10-03-2026", find("1/1/2026", "20/2/2026"));
        assertEquals(NEXT + "02-02-2029", find("1/6/2028", "1/12/2028"));
        // A proposed date 62 days after a 1 December last irrigation is not due.
        assertEquals(NOT_DUE, proposed(check("1/6/2026", "1/12/2026"), "1/2/2027"));
    }

    private static String find(String planting, String lastIrrigation) throws Exception {
        FindDateOfNextIrrigation screen = (FindDateOfNextIrrigation)
                Launcher.open(R.id.find_date_of_next_irrigation_button);
        pick(screen, R.id.button1, planting);
        pick(screen, R.id.button2, lastIrrigation);
        return result(screen, screen.tts);
    }

    /** Opens the check screen from the launcher with the planting and last irrigation dates. */
    private static CheckWhetherIrrigationIsDue check(String planting, String lastIrrigation)
            throws Exception {
        CheckWhetherIrrigationIsDue screen = (CheckWhetherIrrigationIsDue)
                Launcher.open(R.id.check_whether_irrigation_is_due_button);
        pick(screen, R.id.button1, planting);
        pick(screen, R.id.button2, lastIrrigation);
        return screen;
    }

    private static String proposed(CheckWhetherIrrigationIsDue screen, String date) {
        pick(screen, R.id.button3, date);
        return result(screen, screen.tts);
    }

    /** Taps a date button and sets the date, given as d/M/yyyy, with the dialog's OK button. */
    private static void pick(Activity screen, int buttonId, String date) {
        String[] dayMonthYear = date.split("/");
        screen.findViewById(buttonId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so the M part of the date is reduced by one.
        dialog.updateDate(Integer.parseInt(dayMonthYear[2]), Integer.parseInt(dayMonthYear[1]) - 1,
                Integer.parseInt(dayMonthYear[0]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog posted, so the chosen date is in place
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the check button; the result shown must also be the one spoken. */
    private static String result(Activity screen, TextToSpeech tts) {
        screen.findViewById(R.id.irrigation_button1_1_1).performClick();
        String shown = ((TextView) screen.findViewById(R.id.irrigation_textView1_1_4)).getText()
                .toString();
        assertEquals(shown, shadowOf(tts).getLastSpokenText());
        return shown;
    }
}
