package com.dravilio.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravilio.android.view.R;

import com.dravilio.hotel.activity.AlterPhoneActivity2;
import com.dravilio.hotel.common.BaseFragment;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.entity.ViennaMemberLogin;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.ViennaDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Base of the tests: each test gets a fresh stand-in server in-process on a free loopback port,
 * the app's static state (member store, screen registry) starts empty, and the payment stand-ins
 * answer unpaid again afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static ApiServer server;
	private ThreadPoolExecutor background;

	@Before
	public void resetAppState() throws Exception {
		// A new server per test means store changes never reach the next test.
		server = ApiServer.start();
		// With one thread, tasks run one at a time in submit order, and idle() can tell when all
		// have ended.
		background = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		// The app's AsyncTasks run on this pool, so waitFor can watch them finish.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Cleared so these singletons are rebuilt for this test's application instead of holding
		// the last test's.
		setStatic(SPHelper.class, "sp", null);
		setStatic(SPHelper.class, "helper", null);
		setStatic(BaseFragment.class, "sp", null);
		setStatic(com.dravilio.hotel.common.ActivityHelper.class, "instance", null);
	}

	/** lets the test's requests finish and ends its screens, so nothing of it runs into the next test */
	@After
	public void stopServerAndResetStandIns() throws InterruptedException {
		// Every pending request answers first, so no answer arrives after the server stops.
		waitForRequestsAndImages();
		// stopped screens stop their timers (the advert rotation); the code countdowns are ended, so
		// that no thread posts to the main looper while Robolectric sets up the next test
		for (String stage : new String[] { "RESUMED", "PAUSED", "STARTED" }) {
			for (Activity a : activitiesIn(stage)) {
				new Instrumentation().callActivityOnStop(a);
			}
		}
		// getAllStackTraces lists only live threads, and they are matched by class name.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().endsWith(".CountdownThread")) {
				t.interrupt();
				// join waits until the thread has ended, so none outlives the test.
				t.join();
			} else if (t.getClass().getName().startsWith(AlterPhoneActivity2.class.getName() + "$")) {
				stop(t);
			}
		}
		// This drains whatever the stopped screens and threads posted before the pool and the
		// server go.
		shadowOf(Looper.getMainLooper()).idle();
		background.shutdownNow();
		server.stop();
		com.alipay.sdk.app.PayTask.setPaid(false);
		com.tenpay.paybyqq.Tenpay.setPaidBill(null);
		dc.a_2.setPaid(false);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** runs the main looper until the screens' requests and image loads have ended and their answers have run */
	protected void waitForRequestsAndImages() {
		// All three are checked together after each idle, because an answer run on the looper can
		// start another request.
		waitFor(() -> idle(background) && imagesLoaded() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	private static boolean idle(Executor e) {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) e;
		// Both must hold: a queued task has not started yet, so the active count alone would miss
		// it.
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	/** the image loader has no load queued or running (a load's end is posted to the main looper) */
	private static boolean imagesLoaded() {
		if (!ImageLoader.getInstance().isInited()) {
			return true;
		}
		// The loader's private executors are read by field name, so a renamed field makes this
		// throw RuntimeException.
		Object engine = field(ImageLoader.getInstance(), "engine");
		return idle((Executor) field(engine, "taskDistributor")) && idle((Executor) field(engine, "taskExecutor"))
				&& idle((Executor) field(engine, "taskExecutorForCachedImages"));
	}

	/** the phone change's 60-second countdown ends only when its screen is destroyed, so it is stopped */
	@SuppressWarnings({ "deprecation", "removal" })
	private static void stop(Thread t) throws InterruptedException {
		t.stop();
		t.join();
	}

	private static Object field(Object o, String name) {
		try {
			// getDeclaredField looks only at the object's own class, not its superclasses.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** the activities in a lifecycle stage, from androidx.test's monitor (on the runtime classpath only) */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<Activity> activitiesIn(String stage) {
		try {
			// These are found by reflection so this compiles without androidx.test on the compile
			// classpath.
			Class<?> registry = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry");
			Class<?> monitor = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitor");
			Class stages = Class.forName("androidx.test.runner.lifecycle.Stage");
			Object m = registry.getMethod("getInstance").invoke(null);
			return new ArrayList<Activity>((Collection<Activity>) monitor.getMethod("getActivitiesInStage", stages)
					.invoke(m, Enum.valueOf(stages, stage)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** runs the main looper until the condition holds (background requests included), or fails */
	protected static void waitFor(BooleanSupplier condition) {
		// The limit is 30 seconds, and the looper is idled before each check so posted answers run
		// first.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The short sleep gives background threads time between rounds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** logs the seeded member in through the server, stored as the app stores a login */
	protected static SPHelper loginMember(String mobile, String password) {
		// Logging in through the server means the stored token is one the server knows.
		ViennaMemberLogin v = ResponseHelper.ViennaMemberLogin(HttpHelper.httpGet(RequestHelper.ViennaMemberLogin(mobile, password)));
		SPHelper sp = SPHelper.getInstance(RuntimeEnvironment.getApplication());
		sp.logged(SPHelper.LoginType_1Member, mobile, password, v.Token);
		sp.setUser1(v.MemberNo, v.Name, v.Gender, v.IdType, v.IdNumber, v.Mobile, v.Email, v.CardType, v.CardNumber);
		return sp;
	}

	/** the first seeded member (13800138000) */
	protected static SPHelper loginMember() {
		return loginMember("13800138000", "abc123");
	}

	/** an intent for a screen with string extras given as name, value pairs */
	protected static Intent intent(Class<?> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		// Extras must come in pairs; an odd count throws ArrayIndexOutOfBoundsException at the
		// last name.
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	protected static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> c, String... extras) {
		return open(c, intent(c, extras));
	}

	/** the screen that a started, once it has started one */
	protected static Intent next(Activity a) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent, so it is kept in an array the lambda can
		// write to.
		waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}

	/** the next screen a started, once started, checked to be c */
	protected static Intent next(Activity a, Class<?> c) {
		Intent started = next(a);
		assertEquals(c.getName(), started.getComponent().getClassName());
		return started;
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** a row view of a list (or grid) as its adapter draws it */
	protected static View row(AdapterView<?> list, int position) {
		// This builds a fresh row without a convertView; it is not the row on screen, so changes
		// to it do not show.
		return list.getAdapter().getView(position, null, list);
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		// The id passed is the position, whatever id the adapter would give.
		list.performItemClick(row(list, position), position, position);
	}

	/** the last shown dialog of a class (loading dialogs come and go between) */
	protected static <T extends Dialog> T shown(Class<T> c) {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		// The newest dialog is checked first.
		for (int i = all.size() - 1; i >= 0; i--) {
			if (c.isInstance(all.get(i))) {
				return c.cast(all.get(i));
			}
		}
		// null when none is shown; confirm() then throws NullPointerException.
		return null;
	}

	/** answers yes in the last confirm dialog */
	protected static void confirm() {
		shown(ViennaDialog.class).findViewById(R.id.vienna_dialog_confirmbtn).performClick();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(lastToast()));
	}

	protected static String lastToast() {
		// This is null before any toast has shown.
		return ShadowToast.getTextOfLatestToast();
	}
}
