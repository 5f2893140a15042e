/*
 * Reads a phone-state broadcast. The constructor stores the Intent's EXTRA_STATE string and the
 * TelephonyManager, and fIncomingCall and fIdleCall compare that stored state, returning 1 on a
 * match and 0 otherwise. Both checks dereference the stored string, so the intent must carry
 * EXTRA_STATE.
 */
package mirabex.apps.callblocker;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class ListenerPhone {

	public ListenerPhone(Context context,Intent intent){
		mtelephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		mExtraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
	}
	private String mExtraState;
	private String mPhoneNumber;
	private TelephonyManager mtelephony;	
	public int fIncomingCall(){ 
		return mExtraState.equals(TelephonyManager.EXTRA_STATE_RINGING) ?1:0;
	}
	public int fIdleCall(){ 
		return mExtraState.equals(TelephonyManager.EXTRA_STATE_IDLE) ?1:0;
	}

	/**
	 * The number comes from the intent passed here, not from the constructor's, and is kept in
	 * mPhoneNumber.
	 */
	public String fgetPhoneNumber(Intent intent){
		mPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		return mPhoneNumber;
	}
	public TelephonyManager getMtelephony() {
		return mtelephony;
	}
	public void setMtelephony(TelephonyManager mtelephony) {
		this.mtelephony = mtelephony;
	}
}
