/*
 * Serves as the app's entry screen: a ViewFlipper holding a four-digit keypad page and a home menu
 * list. onCreate checks activation to decide whether ads load, then records the ringer mode and
 * notifies the widget. It seeds the history-limit and licence counter files and a default Setting
 * row. It then picks the page from the static isLogin and successLogin flags, which outlive any
 * one instance within the process. Keypad taps build securityPass and compare it with the pass
 * codes read from the Setting row. Menu taps either all go to the activation screen once the trial
 * is over or are dispatched by position, and each move to another screen finishes this activity,
 * so coming back reruns the whole onCreate sequence.
 */
package mirabex.apps.callblocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import mirabex.ads.ManagerAds;
import mirabex.apps.callblocker.adapter.AdapterHomeManager;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.Setting;
import mirabex.apps.utility.ApplicationConstants;
import mirabex.apps.utility.FileUtility;

public class ActivityDashboard extends Activity {
    static final String TAG = "Activity Dashboard";
    ViewFlipper vflipMain;
    ListView lvHomeManager;
    Context context;
    DatabaseHanler db;
    AdapterHomeManager adapter;
    String securityPass, truePass, fakePass;
    RadioButton rabtnConfirm1, rabtnConfirm2, rabtnConfirm3, rabtnConfirm4;
    ImageButton ibtnClearSecurityKey;
    ArrayList<ImageButton> listSecurityImageButton;
    /**
     * Static, so it outlives this activity: once a real or fake pass code has been entered, later
     * instances choose their page from successLogin instead of checking for a stored pass code.
     */
    static Boolean isLogin = false;
    /**
     * 1 means the real pass code was entered or no login has happened yet (init resets it then), 2
     * means the fake pass code, and 0 means a wrong four-digit entry; menu taps act only while it
     * is 1.
     */
    public static int successLogin = 1;
    private static boolean isSplashShown = false;

    // variable change ViewFlipper
    Animation slide_in_left, slide_out_right;
    int currentPage;

    private boolean isPurchased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //check is Purchased
        isPurchased = CheckValidUser.checkIsActivated(getApplicationContext());

        if (!isPurchased) {
            ManagerAds.getInstance().initStartApp(this);
        }

        //process ads
        setContentView(R.layout.activity_dashboard);
        if (!isPurchased) {

            // isSplashShown is static, so the splash ad shows once per process, not once per activity
            // creation.
            if (!isSplashShown) {
                ManagerAds.getInstance().showSplashScreen(this, savedInstanceState);
                isSplashShown = true;
            }

            ManagerAds.getInstance().showSlide(this);
            ManagerAds.getInstance().setPercentDisplayAds(0.45f);


        }

        // context must be set before audioringer, sendIntentWidget and the setup methods, because
        // they all use it; initSetting later replaces db with a new handler.
        context = this;
        db = new DatabaseHanler(context);

        audioringer();

        sendIntentWidget();

        // Order matters: setId fills the view fields, init then fills the list and clears the
        // keypad radios through them, and setFunction attaches the keypad listeners, so running
        // either earlier would hit null fields.
        setId();
        init();
        setFunction();
        // Check xem click 1 trong 2 thì (đăng nhập vào mainmenu hoặc hiển thị security form)
        if (isLogin) {
            Log.e(TAG, "success " + successLogin);
            // Coming back logged in with successLogin 1 shows the home page (child 1); any other
            // value, such as 2 after the fake code or 0 after a later wrong entry, shows the
            // keypad page (child 0) again.
            if (successLogin != 1) {
                selectPage(0);
            } else {
                selectPage(1);
            }

        } else {
            // With no stored pass code the keypad is skipped and the home page shown; with one,
            // the flipper stays on child 0, the keypad. The call also loads truePass and fakePass
            // as a side effect.
            if (!checkIsHavePassCode()) { // Check mat khau
                selectPage(1);
            }
        }

        //Check trial and activated
        if (CheckValidUser.checkFreeTrialFinished(context)) {
            setFunctionWhenOutOfDateTrial();
        } else {
            setFunctionWhenActivateOrInTrial();
        }

        startService();
    }

    /**
     * Copies the current ringer mode into the shared ApplicationConstants field, overwriting it
     * each time the dashboard is created.
     */
    private void audioringer() {
        AudioManager audiomanage = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        ApplicationConstants.AUDIO_RINGER = audiomanage.getRingerMode();
    }

    void setId() {
        vflipMain = (ViewFlipper) findViewById(R.id.vflipMain);
        lvHomeManager = (ListView) findViewById(R.id.lvHomeManager);
        setIdForSecurityForm();
    }

    void initForFlipMain() {
        slide_in_left = AnimationUtils.loadAnimation(this,
                android.R.anim.slide_in_left);
        slide_out_right = AnimationUtils.loadAnimation(this,
                android.R.anim.slide_out_right);
        vflipMain.setInAnimation(slide_in_left);
        vflipMain.setOutAnimation(slide_out_right);
        currentPage = 0;
    }

    /**
     * Shows the given flipper child (0 is the keypad, 1 is the home menu) and sets the action bar
     * title to the app name; getActionBar must not be null, so the theme needs an action bar.
     */
    void selectPage(int page) {
        String title_name = "";
        if (title_name.contentEquals(""))
            title_name = getResources().getString(R.string.app_name);
        vflipMain.setDisplayedChild(page);
        getActionBar().setTitle(title_name);
    }

    void setFunction() {
        setFunctionForSecurityForm();
    }

    /**
     * After the trial has ended, a tap on any row opens the activation screen and finishes the
     * dashboard, whatever the position.
     */
    void setFunctionWhenOutOfDateTrial() {
        lvHomeManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent inBuyInApp = new Intent(ActivityDashboard.this, ActivityActiveApplication.class);
                startActivity(inBuyInApp);
                finish();
            }
        });
    }

    /**
     * While the app is activated or in trial, taps are dispatched by position, but only when
     * successLogin is 1; otherwise they are ignored.
     */
    void setFunctionWhenActivateOrInTrial() {
        lvHomeManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (successLogin == 1) {
                    actionWithHome(position);
                }

            }
        });
    }

    /**
     * successLogin is reset to 1 only when no login has happened in this process, so a fake or
     * wrong entry survives recreation. initPassCode empties truePass and fakePass, so comparisons
     * never meet null before a Setting row is read.
     */
    void init() {
        // check if not key will set key sucess is 1
        if (!isLogin) {
            successLogin = 1;
        }
        initLisenceFile();
        initHome();
        initSecurityForm();
        initPassCode();
        initSetting();

    }

    /**
     * Inserts a Setting row with empty strings in its first two fields when the database returns
     * none, so that the keypad handlers and checkIsHavePassCode always have a row to read.
     */
    void initSetting() {
        db = new DatabaseHanler(context);
        Setting setting = db.getSetting(null);
        if (setting == null || setting.equals(null)) {
            Setting setting1 = new Setting("", "", 17, 1, 1);
            db.insertSetting(setting1);
        }

    }

    void startService() {
        context.startService(new Intent(context, ServiceDateTimeChange.class));
    }

    void initHome() {
        adapter = new AdapterHomeManager(context);
        lvHomeManager.setAdapter(adapter);
    }

    // Bam phim
    void setFunctionForSecurityForm() {
        // Wires the ten digit buttons, where index i is digit i as built in setIdForSecurityForm.
        // Each button appends its view tag as text, so every tag must be non-null and hold that
        // digit's character.
        for (int i = 0; i < 10; i++) {


            listSecurityImageButton.get(i).setOnClickListener(

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Vibrator myVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            myVib.vibrate(100);
                            securityPass += v.getTag().toString();
                            Log.e(TAG, "keypad: " + securityPass.length() + " digits");
                            // check theo trang thai cua Pass
                            try {
                                // The pass codes are re-read from the Setting row on every tap; if
                                // that throws, the previous values stay, which are empty strings
                                // from initPassCode at first.
                                Setting setting = db.getSetting(null);
                                truePass = setting.getPassCode();
                                fakePass = setting.getPassFakeCode();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // At the fourth digit the entry is compared with truePass first. For
                            // example, with a stored code 1234 and taps 1, 2, 3, 4, securityPass
                            // becomes "1234", the flipper shows the home page, and successLogin is
                            // set to 1.
                            if (securityPass.length() == 4) {
                                rabtnConfirm4.setChecked(true);
                                if (securityPass.contentEquals(truePass)) {
                                    vflipMain.showNext();
                                    successLogin = 1;
                                    isLogin = true;
                                } else {
                                    // A match with fakePass also sets isLogin, but with
                                    // successLogin 2, so the menu never acts on taps and a
                                    // recreated dashboard shows the keypad again.
                                    if (securityPass.contentEquals(fakePass)) {
                                        successLogin = 2;

                                        isLogin = true;
                                        // The dialog's only button opens the store listing and
                                        // then finishes the activity.
                                        AlertDialog.Builder b = new AlertDialog.Builder(context);
                                        b.setTitle("Success.");
                                        b.setMessage("Login success!!!");
                                        b.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openCompanyPageOnPlayStore();
                                                finish();
                                            }
                                        });
                                        b.show();
                                    } else {
                                        // A wrong code leaves isLogin unchanged and clears
                                        // securityPass and all four radios, so the next tap starts
                                        // a fresh entry.
                                        successLogin = 0;
                                        initSecurityForm();
                                    }
                                }
                            } else {
                                // Below four digits, the radio matching the digit count is checked
                                // as a progress indicator.
                                if (securityPass.length() == 1)
                                    rabtnConfirm1.setChecked(true);
                                if (securityPass.length() == 2)
                                    rabtnConfirm2.setChecked(true);
                                if (securityPass.length() == 3)
                                    rabtnConfirm3.setChecked(true);
                                if (securityPass.length() == 4)
                                    rabtnConfirm4.setChecked(true);
                            }
                        }
                    });
        }
        // Clear drops the partial entry and unchecks all four radios without touching successLogin
        // or isLogin.
        ibtnClearSecurityKey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                securityPass = "";
                initSecurityForm();
            }
        });

    }


    // Khoi tao rong
    void initSecurityForm() {
        // securityPass must start as an empty string, because appending to a null String in Java
        // yields text beginning with "null", which could never match a code.
        securityPass = "";
        rabtnConfirm1.setChecked(false);
        rabtnConfirm2.setChecked(false);
        rabtnConfirm3.setChecked(false);
        rabtnConfirm4.setChecked(false);
    }

    void initPassCode() {
        truePass = "";
        fakePass = "";
    }

    /**
     * Buttons are added in digit order 0 to 9, and setFunctionForSecurityForm relies on exactly
     * ten entries at those indexes.
     */
    void setIdForSecurityForm() {
        rabtnConfirm1 = (RadioButton) findViewById(R.id.rabtnConfirm1);
        rabtnConfirm2 = (RadioButton) findViewById(R.id.rabtnConfirm2);
        rabtnConfirm3 = (RadioButton) findViewById(R.id.rabtnConfirm3);
        rabtnConfirm4 = (RadioButton) findViewById(R.id.rabtnConfirm4);
        ibtnClearSecurityKey = (ImageButton) findViewById(R.id.ibtnClearSecurityKey);
        listSecurityImageButton = new ArrayList<ImageButton>();
        listSecurityImageButton
                .add((ImageButton) findViewById(R.id.ibtnSecurityNumber0));
        listSecurityImageButton
                .add((ImageButton) findViewById(R.id.ibtnSecurityNumber1));
        listSecurityImageButton
                .add((ImageButton) findViewById(R.id.ibtnSecurityNumber2));
        listSecurityImageButton
                .add((ImageButton) findViewById(R.id.ibtnSecurityNumber3));
        listSecurityImageButton
                .add((ImageButton) findViewById(R.id.ibtnSecurityNumber4));
        listSecurityImageButton
                .add((ImageButton) findViewById(R.id.ibtnSecurityNumber5));
        listSecurityImageButton
                .add((ImageButton) findViewById(R.id.ibtnSecurityNumber6));
        listSecurityImageButton
                .add((ImageButton) findViewById(R.id.ibtnSecurityNumber7));
        listSecurityImageButton
                .add((ImageButton) findViewById(R.id.ibtnSecurityNumber8));
        listSecurityImageButton
                .add((ImageButton) findViewById(R.id.ibtnSecurityNumber9));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Positions are the rows of the list fed by AdapterHomeManager, so changing the adapter's row
     * order changes what each tap does. Position 0 refreshes the list in place and stays here,
     * positions 1 to 5 open the activation, blacklist, call history, settings and about screens
     * and finish this one, and any other position does nothing.
     */
    private void actionWithHome(int position) {
        switch (position) {
            case 0:
                // A stored flag of 0 is switched to "1", and any other value is switched to "0".
                if (TextEnable.getEnableApp(context) == 0) {
                    TextEnable.fTextCreate("1", context);
                } else {
                    TextEnable.fTextCreate("0", context);
                }
                adapter.notifyDataSetChanged();
                break;
            case 1:
                Intent inBuyInApp = new Intent(ActivityDashboard.this, ActivityActiveApplication.class);
                startActivity(inBuyInApp);
                finish();
                break;
            case 2:
                Intent inBlacklist = new Intent(ActivityDashboard.this, ActivityShowBlackListItem.class);
                startActivity(inBlacklist);
                finish();
                break;
            case 3:
                Intent inHistory = new Intent(ActivityDashboard.this, ActivityCallHistory.class);
                startActivity(inHistory);
                finish();
                break;
            case 4:
                Intent inSetting = new Intent(ActivityDashboard.this, ActivitySettings.class);
                startActivity(inSetting);
                finish();
                break;
            case 5:
                Intent inAbout = new Intent(ActivityDashboard.this, ActivityAboutUs.class);
                startActivity(inAbout);
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * Makes sure history_limited holds a day count, then makes sure spendtime.txt exists both in
     * the licence folder and in app storage. Each copy is seeded with "0" only where
     * FileUtility.checkStringNotNull rejects its content, so an existing count in either place is
     * kept.
     */
    void initLisenceFile() {

        FileUtility futil = new FileUtility();

        int limited_date = 30; // mac dinh la 30 ngay.

        try {

            // For example, content "7" parses to 7 and is left as is, and "0" becomes 30 and is
            // saved. Content "abc" or null makes parseInt throw, and the catch saves the default
            // 30.
            String value = futil.LoadContentFile(context, "history_limited");
            limited_date = Integer.parseInt(value);
            if (limited_date == 0) {
                limited_date = 30;
                futil.SaveContentFile(context, "history_limited", limited_date + "");
            }

        } catch (Exception e) {

            futil.SaveContentFile(context, "history_limited", limited_date + "");
        }

        FileUtility.createDirIfNotExists(ApplicationConstants.PATH_FOLDER_LICENSE);
        String old_file_sdcard = futil.getContentFileFromSdcard(ApplicationConstants.PATH_FOLDER_LICENSE, "spendtime.txt");
        String old_file_in_app = futil.LoadContentFile(context, "spendtime.txt");

        if (!FileUtility.checkStringNotNull(old_file_sdcard)
                || !FileUtility.checkStringNotNull(old_file_in_app)) {

            if (!FileUtility.checkStringNotNull(old_file_sdcard))
                futil.saveContentFileToSdCard("0", ApplicationConstants.PATH_FOLDER_LICENSE, "spendtime.txt");

            if (!FileUtility.checkStringNotNull(old_file_in_app))
                futil.SaveContentFile(context, "spendtime.txt", "0");
        }

    }

    void testcall() {
    }

    /**
     * Returns whether truePass passes FileUtility.checkStringNotNull after reloading both codes
     * from the Setting row. If the read throws, the fields keep their earlier values.
     */
    Boolean checkIsHavePassCode() {

        try {
            Setting setting = db.getSetting(null);
            truePass = setting.getPassCode();
            fakePass = setting.getPassFakeCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (FileUtility.checkStringNotNull(truePass))
            return true;
        else
            return false;
    }


    /**
     * Sends the callblocker.widget.ACTIVE broadcast with no extras each time the dashboard is
     * created.
     */
    public void sendIntentWidget() {
        Intent inWidget = new Intent("callblocker.widget.ACTIVE");
        context.sendBroadcast(inWidget);
    }

    /**
     * Tries the Play Store app's market scheme first and falls back to the store web page when no
     * installed app handles that scheme.
     */
    void openCompanyPageOnPlayStore() {

        Uri uri = Uri.parse("market://apps/collection/Example+Developer");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }
}
