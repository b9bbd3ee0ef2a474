/*
 * Works out the date of the next irrigation from the planting and last irrigation dates the user
 * picks. The two date buttons share one DatePickerDialog and listener, and route the picked
 * d/M/yyyy text through the dateTextView field. On the check button it parses both dates, copies
 * the bundled SQLite database from the assets if it is missing, and loads 366 daily pan
 * evaporation values. It then adds one day's evaporation at a time from the last irrigation day
 * until the sum exceeds the crop-factor-scaled threshold. The date that many days after the last
 * irrigation is shown and spoken in Hindi.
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

public class FindDateOfNextIrrigation extends AppCompatActivity {

    /**
     * This class contains a service which when provided the dates of planting of crop and
     * date of last irrigation, the date of next irrigation is calculated using the evaporation
     * values in the database, the crop factor and the threshold of depletion.
     */

    // button on the page
    public Button checkButton;
    //Text to speech engine
    public TextToSpeech tts;
    // widgets used to show dates
    public TextView plantingDateView, lastIrrigationDateView;
    // widget to show the result
    public TextView resultView;
    // database used
    public SQLiteDatabase database;
    public final static int zero = 0;
    // buttons to select date
    public Button plantingButton, lastIrrigationButton;
    // total evaporation
    public Double totalEvaporation = 0.0;
    // crop factor
    public Double cropFactor = 0.0;
    // Threshold for depletion
    public Double threshold = 75.0;

    /**
     * Today's date from onCreate, month zero-based; it seeds the field texts and the date picker.
     */
    public int year, month, day;
    public Calendar calendar;

    /**
     * Field that receives the next picked date; each date button repoints it first.
     */
    public TextView dateTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_date_of_next_irrigation);

        checkButton = (Button) findViewById(R.id.irrigation_button1_1_1);

        // Google's engine is requested by package name; Hindi is set unless initialization
        // reported ERROR.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    tts.setLanguage(new Locale("hi"));
                }
            }
        }, "com.google.android.tts");

        /*
        Executed when the user clicks the button
         */
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plantingDateView = (TextView) findViewById(R.id.dateOfPlantingText);
                lastIrrigationDateView = (TextView) findViewById(R.id.dateOfLastIrrigationText);
                String plantingDateString = plantingDateView.getText().toString();
                String lastIrrigationDateString = lastIrrigationDateView.getText().toString();
                // parse the entered dates
                Date plantingDate = null;
                try {
                    // Unpadded text such as 5/3/2024 from setDateText still parses, since numeric
                    // fields accept fewer digits; on a ParseException the date stays null.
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

                // Zero-filled so day slots the table does not supply add nothing.
                Double[] evaporation = new Double[366];
                // initialize evaporation array
                for(int i = 0; i < 366; i++){
                    evaporation[i] = 0.0;
                }

                Context ourContext = getApplicationContext();
                String DATABASE_PATH = "/data/data/in.gov.dravatec.iisr.irrigationmanagementinsugarcane/databases/";
                String DbName = "iisrDatabase.db";
                File database = ourContext.getDatabasePath(DATABASE_PATH + DbName);
                // The asset database is copied only when the file is missing; a copy failure
                // becomes a RuntimeException.
                if (!database.exists()) {
                    //copy the database
                    try {
                        copyDatabase(database, ourContext);
                    } catch (IOException e) {
                        throw new RuntimeException("Error creating source database", e);
                    }
                }

                FindDateOfNextIrrigation.this.database = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);

                int i = 1;
                // The n-th row in Day order fills slot n-1, whatever its Day value; values are
                // parsed from text.
                Cursor cur = FindDateOfNextIrrigation.this.database.rawQuery("select " + "PanEvaporation" + " from " + "PanEvaporation" + " order by Day", null);
                while (cur.moveToNext())
                {
                    String str = cur.getString(cur.getColumnIndex("PanEvaporation"));
                    evaporation[i - 1] = Double.parseDouble(str);
                    i=i+1;
                }
                cur.close();
                FindDateOfNextIrrigation.this.database.close();

                Calendar cal = new GregorianCalendar();
                cal.setTime(lastIrrigationDate);
                int day1 = cal.get(Calendar.DAY_OF_YEAR);
                int year = cal.get(Calendar.YEAR);

                long diff = lastIrrigationDate.getTime() - plantingDate.getTime();
                // Crop age at the last irrigation; it grows by one per summed day and selects the
                // crop factor.
                int daysSincePlanting = (int) (diff / (1000 * 60 * 60 * 24));
                // How many days after the last irrigation the candidate date lies; it is 1 while
                // the last irrigation day itself is being summed.
                int dateCounter = 1;

                // Stops only at the break below, when the running sum passes the current day's
                // threshold.
                while(true){
                    // the table holds 366 days; in non-leap years days after February are shifted by one
                    boolean skipLeapDay = false;
                    // Only years not divisible by 4 count as non-leap; in them, from day 60 the
                    // index skips the table's 29 February slot.
                    if(day1 >= 60 && (year % 4 != 0 && year % 400 != 0)){
                        skipLeapDay = true;
                    }
                    // Bands by age: 0–45 days gives 2.0, 46–140 gives 1.0, older gives 1.7.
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
                    // Strictly greater. If the sum first passes 75 while summing the 10th day
                    // (dateCounter 10), the result is the last irrigation plus 10 days, the day
                    // after the last summed one.
                    if(totalEvaporation > cropFactor * threshold){
                        // we found our irrigation date
                        Calendar c = Calendar.getInstance();
                        c.setTime(lastIrrigationDate);
                        c.add(Calendar.DATE, dateCounter);
                        Date irrigationDate = c.getTime();
                        resultView = (TextView) findViewById(R.id.irrigation_textView1_1_4);

                        String result = "";

                        // The result is zero-padded dd-MM-yyyy with dashes, unlike the d/M/yyyy
                        // input fields.
                        result = "अगली सिंचाई की उचित तिथि है "+(new SimpleDateFormat("dd-MM-yyyy").format(irrigationDate));

                        totalEvaporation = 0.0;

                        // set text view
                        resultView.setText(result);
                        // QUEUE_FLUSH cuts off any earlier announcement still playing.
                        tts.speak(result, TextToSpeech.QUEUE_FLUSH, null);
                        break;
                    }
                    daysSincePlanting += 1;
                    day1 += 1;
                    dateCounter += 1;
                    // The day wraps after the year's last day and the year is advanced for the
                    // leap-day test.
                    if(day1 > 366 - (skipLeapDay?1:0)){
                        year += 1;
                        day1 = 1;
                    }
                }
            }

        });

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // text to show static date
        dateTextView = (TextView) findViewById(R.id.dateOfPlantingText);
        // Calendar's month is zero-based, hence +1; both fields start as today.
        setDateText(year, month+1, day);

        dateTextView = (TextView) findViewById(R.id.dateOfLastIrrigationText);
        setDateText(year, month+1, day);


        plantingButton = (Button) findViewById(R.id.button1);
        lastIrrigationButton = (Button) findViewById(R.id.button2);

        // Both buttons share one dialog and listener, so each sets dateTextView first to route the
        // result.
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
    }

    @Override
    public void onDestroy() {
        tts.shutdown();
        super.onDestroy();
    }

    public void setDate(View view) {
        // The first call for id 999 builds the picker through onCreateDialog; the Activity reuses
        // it afterwards.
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
            // The picker gives a zero-based month, shifted here to 1–12.
            setDateText(year, month+1, dayOfMonth);
        }
    };

    public final void setDateText(int year, int month, int day) {
        // No zero padding, e.g. 5/3/2024, in the day/month/year order the check button parses.
        dateTextView.setText(day + "/" + month + "/" + year);
    }

    /**
     * Makes the fixed databases directory (mkdir ignores failure), then copies the asset
     * iisrDatabase.db into dbFile in 1 KB chunks until read reports end of stream.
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
