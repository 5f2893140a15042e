/*
 * Shows a draggable floating button over other apps that adds a caller's number to the blacklist
 * database or removes it. onCreate adds the button to the window manager and wires its listeners;
 * each onStartCommand takes the number and name from the intent and looks them up to pick the
 * button's picture and mIsBlacklist. A click then flips that state, deleting or inserting the row,
 * while the touch listener moves the button by rewriting the shared layout params. mIsMoving, set
 * by the touch listener and read by the click listener, keeps a drag from counting as a click.
 */
package mirabex.apps.callblocker;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;

import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.DatabaseHanler;

public class ServiceIcon extends Service {

    private WindowManager mWindowManager;
    private Button btWidget;

    /**
     * Set true by any ACTION_MOVE and cleared on ACTION_DOWN, so it tells the click listener
     * whether the current gesture was dragged.
     */
    private boolean mIsMoving;
    Intent intent;
    /**
     * True while the current number is in the blacklist, so the button offers removal; starts true
     * and is set from the database in onStartCommand.
     */
    private boolean mIsBlacklist = true;
    private String mPhoneNumber;
    private String mName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        btWidget = new Button(this);

        // FLAG_NOT_FOCUSABLE keeps key input going to the window beneath while the button still
        // takes touches; the touch listener later changes this same object to move the overlay.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;
        mWindowManager.addView(btWidget, params);

        // A click that ends a drag (mIsMoving still set from ACTION_MOVE) changes nothing.
        btWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsMoving) {
                    Toast.makeText(getApplicationContext(), "click widget", Toast.LENGTH_SHORT).show();
                } else {
                    return;
                }
                DatabaseHanler dbh = new DatabaseHanler(
                        getApplicationContext());

                if (mIsBlacklist) {
                    Toast.makeText(getApplicationContext(),"Delete number black list", Toast.LENGTH_SHORT).show();
                    dbh.deleteBlackListItem("phoneNumber =?", new String[] { mPhoneNumber });
                    btWidget.setBackgroundResource(R.drawable.widgetaddblack);
                    mIsBlacklist = false;
                }
                 else {
                     // Inserted with mode 1, which is upper nibble 0 and lower nibble 1 under the
                     // nibble split the blacklist adapter uses.
                     dbh.insertBlackListItem(new BlackListItem(mPhoneNumber, mName, 1));
                     Toast.makeText(getApplicationContext(),"Is add to black list", Toast.LENGTH_SHORT).show();
                     btWidget.setBackgroundResource(R.drawable.widgetdelete);
                    mIsBlacklist = true;
                }
            }
        });

        btWidget.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsMoving = false;
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets come from raw screen coordinates because the view itself moves
                        // during the drag; e.g. down at raw (50, 300) with params at (0, 100),
                        // then a move to (80, 320), places the button at (30, 120).
                        int diffX = (int) (event.getRawX() - initialTouchX);
                        int diffY = (int) (event.getRawY() - initialTouchY);

                        params.x = initialX + diffX;
                        params.y = initialY + diffY;

                        mWindowManager.updateViewLayout(btWidget, params);
                        mIsMoving = true;
                        break;
                }

                // Returning false lets the click listener still receive the tap after a drag,
                // where mIsMoving makes it do nothing.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the overlay so the button does not stay on screen after the service ends.
        if (btWidget != null) {
            mWindowManager.removeView(btWidget);
        }
    }

    public Button getBtWidget() {
        return btWidget;
    }

    public void setBtWidget(Button btWidget) {
        this.btWidget = btWidget;
    }

    /**
     * Expects "phonenumber" and "name" extras. A null intent, which can arrive when a START_STICKY
     * service is restarted, carries no caller: the service stops.
     */
    @Override
    public int onStartCommand(Intent i, int flags, int startId) {

        this.intent = i;
        if (i == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        mPhoneNumber = (String) i.getExtras().get("phonenumber");
        mName = (String) i.getExtras().get("name");
        DatabaseHanler dbh = new DatabaseHanler(getApplicationContext());
        ArrayList<BlackListItem> alBlack = new ArrayList<BlackListItem>();
        // Runs an unfiltered query first; only when it returns non-null is the number looked up,
        // and otherwise the button keeps its current picture and mIsBlacklist.
        if (dbh.getBlackListItem(null, null, null, null, null) != null) {
            alBlack = (ArrayList<BlackListItem>) dbh.getBlackListItem(null,
                    "phoneNumber =?", new String[] { mPhoneNumber }, null,
                    null);
            // Any matching row, whatever its mode, counts as blacklisted.
            if (alBlack.size() != 0) {
                btWidget.setBackgroundResource(R.drawable.widgetdelete);
                mIsBlacklist = true;
            } else {
                btWidget.setBackgroundResource(R.drawable.widgetaddblack);
                mIsBlacklist = false;
            }
        }
        return START_STICKY;
    }

}
