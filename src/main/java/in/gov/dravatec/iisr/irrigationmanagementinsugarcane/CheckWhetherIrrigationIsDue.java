/*
 * Decides whether irrigating on a chosen date is advisable, using three dates the user picks:
 * planting, last irrigation and proposed next irrigation. Each date button points the shared
 * dateTextView at its field and opens one DatePickerDialog, whose listener writes d/M/yyyy text
 * there. The check button parses those texts and copies the bundled SQLite database from the
 * assets if it is missing. It then loads 366 daily pan evaporation values, sums them from the last
 * irrigation day up to the day before the proposed date, and compares the sum with a
 * crop-factor-scaled threshold. The Hindi verdict is shown and spoken.
 */
package in.gov.dravatec.iisr.irrigationmanagementinsugarcane;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CheckWhetherIrrigationIsDue extends AppCompatActivity {

    /**
     * This class contains a service which when provided the dates of planting crop,
     * date of last irrigation and the date of next irrigation, the evaporation during the
     * period is calculated using the values in the database. Then depending on the crop factor
     * and the depletion of the soil water whether irrigation should be done on that date is
     * determined.
     */

    // button on the page
    public Button checkButton;
    //Text to speech engine
    public TextToSpeech tts;
    // widgets used to show dates
    public TextView plantingDateView, lastIrrigationDateView, nextIrrigationDateView;
    // widget to show the result
    public TextView resultView;
    // database used
    public SQLiteDatabase database;
    public final static int zero = 0;
    // buttons to select date
    public Button plantingButton, lastIrrigationButton, nextIrrigationButton;
    // total evaporation
    public Double totalEvaporation = 0.0;
    // crop factor
    public Double cropFactor = 0.0;
    // Threshold for depletion
    public Double depletionThreshold = 75.0;

    /**
     * Today's date as captured in onCreate, with the month zero-based as Calendar gives it; it
     * seeds the initial field texts and the date picker.
     */
    public int year, month, day;
    public Calendar calendar;

    /**
     * Field that the next picked date is written into; each date button repoints it before opening
     * the picker.
     */
    public TextView dateTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_whether_irrigation_is_due);

        checkButton = (Button) findViewById(R.id.irrigation_button1_1_1);

        // The Google speech engine is requested by package name, and Hindi is set only when
        // initialization did not report ERROR.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    tts.setLanguage(new Locale("hi"));
                }
            }
        }, "com.google.android.tts");

        /*
        Executed when the button is clicked
         */
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plantingDateView = (TextView) findViewById(R.id.dateOfPlantingText);
                lastIrrigationDateView = (TextView) findViewById(R.id.dateOfLastIrrigationText);
                nextIrrigationDateView = (TextView) findViewById(R.id.dateOfNextIrrigationText);
                String plantingDateString = plantingDateView.getText().toString();
                String lastIrrigationDateString = lastIrrigationDateView.getText().toString();
                String nextIrrigationDateString = nextIrrigationDateView.getText().toString();
                // parse the entered dates
                Date plantingDate = null;
                try {
                    // setDateText writes unpadded text such as 5/3/2024, which this pattern still
                    // parses because numeric fields accept fewer digits when parsing. On a
                    // ParseException the date stays null.
                    plantingDate = new SimpleDateFormat("dd/MM/yyyy").parse(plantingDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date lastIrrigationDate = null;
                try {
                    lastIrrigationDate = new SimpleDateFormat("dd/MM/yyyy").parse(lastIrrigationDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date nextIrrigationDate = null;
                try {
                    nextIrrigationDate = new SimpleDateFormat("dd/MM/yyyy").parse(nextIrrigationDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Zero-filled so any day slot the table does not supply adds nothing to the sum.
                Double[] evaporation = new Double[366];
                // initialize evaporation array
                for(int i = 0; i < 366; i++){
                    evaporation[i] = 0.0;
                }

                Context ourContext = getApplicationContext();
                String DATABASE_PATH = "/data/data/in.gov.dravatec.iisr.irrigationmanagementinsugarcane/databases/";
                String DbName = "iisrDatabase.db";
                File database = ourContext.getDatabasePath(DATABASE_PATH + DbName);
                // The bundled database is copied from the assets only when the file is missing; a
                // copy failure aborts the click with a RuntimeException.
                if (!database.exists()) {
                    //copy the database
                    try {
                        copyDatabase(database, ourContext);
                    } catch (IOException e) {
                        throw new RuntimeException("Error creating source database", e);
                    }
                }

                CheckWhetherIrrigationIsDue.this.database = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);

                int i = 1;
                // Rows come back in Day order and the n-th row fills slot n-1, whatever its Day
                // value; values are read as text and parsed to double.
                Cursor cur = CheckWhetherIrrigationIsDue.this.database.rawQuery("select " + "PanEvaporation" + " from " + "PanEvaporation" + " order by Day", null);
                while (cur.moveToNext())
                {
                    String str = cur.getString(cur.getColumnIndex("PanEvaporation"));
                    evaporation[i - 1] = Double.parseDouble(str);
                    i=i+1;
                }
                cur.close();
                CheckWhetherIrrigationIsDue.this.database.close();

                Calendar cal = new GregorianCalendar();
                cal.setTime(lastIrrigationDate);
                // The walk starts at the day of year of the last irrigation; the year is tracked
                // only for the leap-day test.
                int day1 = cal.get(Calendar.DAY_OF_YEAR);
                int year = cal.get(Calendar.YEAR);

                long diff = nextIrrigationDate.getTime() - lastIrrigationDate.getTime();
                // Whole days from last to next irrigation, truncated; e.g. 1/6 to 11/6 gives 10. A
                // next date before the last makes this negative, so nothing is summed and the
                // verdict is negative.
                int totalDifDays = (int) (diff / (1000 * 60 * 60 * 24));

                diff = lastIrrigationDate.getTime() - plantingDate.getTime();
                // Crop age in days at the last irrigation; it grows by one per summed day and
                // picks the crop factor.
                int daysSincePlanting = (int) (diff / (1000 * 60 * 60 * 24));

                // Sums totalDifDays days starting with the last irrigation day itself, so the
                // proposed date is not included.
                for(i = 1; i <= totalDifDays; i++){
                    // the table holds 366 days; in non-leap years days after February are shifted by one
                    boolean skipLeapDay = false;
                    // Only years not divisible by 4 count as non-leap here. In them, from day 60
                    // (1 March) the index moves one slot ahead to step over the table's 29
                    // February slot, e.g. 1 March 2023 reads slot 60.
                    if(day1 >= 60 && (year % 4 != 0 && year % 400 != 0)){
                        skipLeapDay = true;
                    }
                    // Crop factor bands by age: 0–45 days gives 2.0, 46–140 gives 1.0, older gives
                    // 1.7.
                    if(daysSincePlanting <= 45){
                        cropFactor = 2.0;
                    }
                    else if(daysSincePlanting <= 140){
                        cropFactor = 1.0;
                    }
                    else{
                        cropFactor = 1.7;
                    }
                    totalEvaporation += evaporation[day1 + (skipLeapDay?1:0) - 1];
                    daysSincePlanting += 1;
                    day1 += 1;
                    // Wraps to day 1 of the next year after day 365 in a non-leap year or after
                    // day 366 in a leap year, using the skipLeapDay value of the day just summed.
                    if(day1 > 366 - (skipLeapDay?1:0)){
                        year += 1;
                        day1 = 1;
                    }
                }

                // find the result

                resultView = (TextView) findViewById(R.id.irrigation_textView1_1_4);

                String result = "";

                // Irrigation is advised only when the sum strictly exceeds the threshold, e.g. a
                // 100-day-old crop with factor 1.0 needs more than 75.
                if(totalEvaporation > cropFactor * depletionThreshold){
                    result = "उपरोक्त तिथि पर सिंचाई करना उचित है";
                }
                else{
                    result = "उपरोक्त तिथि पर सिंचाई करना उचित नहीं है";
                }

                totalEvaporation = 0.0;

                // set text view
                resultView.setText(result);
                // QUEUE_FLUSH drops any verdict still being spoken from an earlier click.
                tts.speak(result, TextToSpeech.QUEUE_FLUSH, null);

            }

        });

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // text to show static date
        dateTextView = (TextView) findViewById(R.id.dateOfPlantingText);
        // Month is zero-based from Calendar, hence the +1 for display; all three fields start as
        // today.
        setDateText(year, month+1, day);

        dateTextView = (TextView) findViewById(R.id.dateOfLastIrrigationText);
        setDateText(year, month+1, day);

        dateTextView = (TextView) findViewById(R.id.dateOfNextIrrigationText);
        setDateText(year, month+1, day);


        plantingButton = (Button) findViewById(R.id.button1);
        lastIrrigationButton = (Button) findViewById(R.id.button2);
        nextIrrigationButton = (Button) findViewById(R.id.button3);

        // The three buttons share one dialog and one listener, so each must set dateTextView first
        // to route the picked date to its own field.
        plantingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTextView = (TextView) findViewById(R.id.dateOfPlantingText);
                setDate(v);
            }
        });

        lastIrrigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTextView = (TextView) findViewById(R.id.dateOfLastIrrigationText);
                setDate(v);
            }
        });

        nextIrrigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTextView = (TextView) findViewById(R.id.dateOfNextIrrigationText);
                setDate(v);
            }
        });
    }

    @Override
    public void onDestroy() {
        tts.shutdown();
        super.onDestroy();
    }

    public void setDate(View view) {
        // The first call for id 999 builds the picker through onCreateDialog; the Activity keeps
        // and reuses that dialog on later calls.
        showDialog(999);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        return null;
    }
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
        {
            // The picker's month is zero-based, so it is shifted to 1–12 before writing.
            setDateText(year, month+1, dayOfMonth);
        }
    };

    public final void setDateText(int year, int month, int day) {
        // Written without zero padding, e.g. 5/3/2024 for 5 March 2024, in the day/month/year
        // order that the check button parses.
        dateTextView.setText(day + "/" + month + "/" + year);
    }

    /**
     * Creates the fixed databases directory (mkdir makes only the last level and its result is
     * ignored), then streams the asset iisrDatabase.db into dbFile in 1 KB chunks until read
     * reports end of stream.
     */
    public final void copyDatabase(File dbFile, Context ourContext) throws IOException {
        try {
            String DATABASE_PATH = "/data/data/in.gov.dravatec.iisr.irrigationmanagementinsugarcane/databases/";
            File file = new File(DATABASE_PATH);
            file.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputStream in = ourContext.getAssets().open("iisrDatabase.db");
        OutputStream out = new FileOutputStream(dbFile);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        out.flush();
        out.close();
        in.close();
    }
}
