package com.dravilio.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravilio.hotel.common.BaseFragment;
import com.dravilio.hotel.common.SPHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Base of the tests: the stand-in server runs in-process on a free loopback port, and the app's
 * static state (member store, screen registry) starts empty for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static ApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void resetAppState() throws Exception {
		setStatic(SPHelper.class, "sp", null);
		setStatic(SPHelper.class, "helper", null);
		setStatic(BaseFragment.class, "sp", null);
		setStatic(com.dravilio.hotel.common.ActivityHelper.class, "instance", null);
	}

	@After
	public void stopImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** runs the main looper until the condition holds (background requests included), or fails */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
