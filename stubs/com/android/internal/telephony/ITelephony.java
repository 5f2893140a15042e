// Stand-in for com.android.internal.telephony.ITelephony (hidden device telephony interface;
// SDK 35 has no endCall()). A plain interface, not an IInterface. Only what
// mirabex.apps.callblocker.ReceiverPhoneCall calls on it.
package com.android.internal.telephony;

public interface ITelephony {

	boolean endCall();
}
