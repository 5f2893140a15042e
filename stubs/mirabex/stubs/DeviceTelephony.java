// Stand-in for the device's telephony service behind com.android.internal.telephony.ITelephony.
// There is no call to end: endCall() only counts that it was asked to.
package mirabex.stubs;

import com.android.internal.telephony.ITelephony;

import java.util.concurrent.atomic.AtomicInteger;

public class DeviceTelephony implements ITelephony {
	private static final AtomicInteger sEndedCalls = new AtomicInteger();

	@Override
	public boolean endCall() {
		sEndedCalls.incrementAndGet();
		return true;
	}

	public static int endedCalls() {
		return sEndedCalls.get();
	}

	public static void reset() {
		sEndedCalls.set(0);
	}
}
