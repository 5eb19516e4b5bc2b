package com.taldedor.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldedor.player.activity.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start (README): does the host's part, with Robolectric as Android. The replacement server
 * comes first (Robolectric runs @BeforeClass before it makes the application), then PlayerApp is made from the manifest, the launcher activity is launched and the
 * main looper runs, each started activity launched in turn, until the home screen shows. Prints
 * what the screen shows and draws it to target/home.png. Not a test: `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the alarms that PlayerApp set for now are delivered, as the host does
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (alarm.getTriggerAtMs() <= System.currentTimeMillis())
				alarms.fireAlarm(alarm);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> shown = launch(launch);
		for (int i = 0; i < 100 && !(shown.get() instanceof HomeActivity); i++) {
			runLooper(100);
			Intent next = shadowOf(shown.get()).getNextStartedActivity();
			if (next != null) {
				ActivityController<? extends Activity> previous = shown;
				previous.pause();
				shown = launch(next);
				previous.stop();
				if (previous.get().isFinishing())
					previous.destroy();
			}
		}
		runLooper(2000);
		View screen = shown.get().getWindow().getDecorView();
		System.out.println("Screen: " + shown.get().getClass().getSimpleName());
		print(screen);
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/home.png");
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Runs the main looper for the given real time, as the background threads answer. */
	private static void runLooper(long millis) throws InterruptedException {
		for (long end = System.nanoTime() + millis * 1000000; System.nanoTime() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		else if (view.isClickable())
			System.out.println("  " + view.getClass().getSimpleName()
					+ (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
