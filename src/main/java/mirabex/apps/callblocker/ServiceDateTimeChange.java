/*
 * A started service that, while running, listens for the once-a-minute time tick and for incoming
 * SMS. Its receivers are registered on creation and removed on destruction, and it offers no
 * binding. Its single ReceiveSMS instance handles every SMS, so that receiver's fields carry over
 * from one message to the next.
 */
package mirabex.apps.callblocker;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class ServiceDateTimeChange extends Service{

	final String TAG = "TimeChangeService";
	static final String LOGGING_TAG = "MyDemo";
	ReceiveDateTimeChange receiveDateTimeChange = new ReceiveDateTimeChange();
	ReceiveSMS receiveSMS = new ReceiveSMS();
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);

        Log.v(LOGGING_TAG, "DateTimeChangeService.onStart()");

       
    }
	
	@Override
    public void onCreate()
    {
        super.onCreate();

        Log.v(LOGGING_TAG, "DemoService.onCreate()");

        registerReceiver(receiveDateTimeChange, new IntentFilter(Intent.ACTION_TIME_TICK));
         
        registerReceiver(receiveSMS,new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
       
        
    }
	
	@Override
    public void onDestroy()
    {
        // Before unregistering, announces its end with a broadcast whose action and extra key are
        // both the tag.
        Intent intentDestroyService = new Intent(TAG);
        intentDestroyService.putExtra(TAG, TAG + "_ONDESTROY");
        this.sendBroadcast(intentDestroyService);
        unregisterReceiver(receiveDateTimeChange);
        unregisterReceiver(receiveSMS);
        super.onDestroy();
    }

	

}
