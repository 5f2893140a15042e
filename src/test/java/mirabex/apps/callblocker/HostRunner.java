package mirabex.apps.callblocker;

import android.app.Application;
import android.content.ContentProvider;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;

import mirabex.apps.callblocker.widget.ReceiveWidget;
import mirabex.apps.utility.ApplicationConstants;
import mirabex.stubs.DeviceDataProvider;
import mirabex.stubs.DeviceTelephony;

/**
 * The host for the start and the tests: Robolectric plays the phone, with the device stand-ins
 * of stubs/ in place (the telephony service that ends calls, and the contacts, SIM, SMS and
 * call-log data).
 */
public class HostRunner extends RobolectricTestRunner {
	public static final DeviceTelephony DEVICE_TELEPHONY = new DeviceTelephony();

	// The global config comes through the injector: Robolectric's own provider fills it otherwise.
	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass, defaultInjector().bind(GlobalConfigProvider.class, new GlobalConfigProvider() {
			@Override
			public Config get() {
				return new Config.Builder().setShadows(ShadowDeviceTelephony.class)
						.setApplication(DeviceApplication.class).build();
			}
		}).build());
	}

	// ITelephony.endCall() is gone from android-all 15: the stand-in interface is the one loaded.
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
	}

	/** The phone's telephony service, as TelephonyManager.getITelephony hands it out. */
	@Implements(TelephonyManager.class)
	public static class ShadowDeviceTelephony extends ShadowTelephonyManager {
		@Implementation
		protected static ITelephony getITelephony() {
			return DEVICE_TELEPHONY;
		}
	}

	/**
	 * Each test is a fresh install in a new process: the sandbox keeps static fields and the
	 * licence folder on external storage between tests, so they start over here. The device's
	 * data providers are registered as the phone has them.
	 */
	public static class DeviceApplication extends Application {
		@Override
		public void onCreate() {
			super.onCreate();
			ActivityDashboard.isLogin = false;
			ActivityDashboard.successLogin = 1;
			ReceiverPhoneCall.modeCall = -1;
			ReceiverPhoneCall.checkbock = 0;
			ReceiveWidget.UseApp = 1;
			File[] licence = new File(ApplicationConstants.PATH_FOLDER_LICENSE).listFiles();
			for (int i = 0; licence != null && i < licence.length; i++)
				licence[i].delete();
			DeviceDataProvider.clear();
			DeviceTelephony.reset();
			ContentProvider provider = DeviceDataProvider.attachTo(this);
			for (String authority : DeviceDataProvider.AUTHORITIES)
				ShadowContentResolver.registerProviderInternal(authority, provider);
		}
	}
}
