/*
 * Resolves the launcher entry through the package manager, builds that activity with Robolectric
 * and drains the main looper so the first screen is settled. It then walks the visible view tree
 * to print its texts and draws the decor view into a bitmap. The native graphics mode lets that
 * drawing produce real pixels.
 */
package mirabex.apps.callblocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app as Android's launcher does, from the manifest's MAIN/LAUNCHER
 * entry, prints what the screen shows and writes a picture of it to target/screen.png.
 * Run with: mvn -B test -Dtest=Launch
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first activity that answers the launcher intent; with no such entry in the
		// manifest, get(0) throws IndexOutOfBoundsException.
		ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		// The intent the activity receives names the resolved component explicitly and carries the
		// new-task flag.
		launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
		Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
		// Runs work the activity posted during setup so the screen is complete before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getTitle());
		print(screen);
		// Sized from the decor view's layout; a zero width or height would make createBitmap
		// throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value 100 has no effect.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// isShown is false when this view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
