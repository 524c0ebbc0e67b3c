/*
 * Passes crash texts to NativeCrashJniUtil.throwNativeCrash and checks the CrashLogBean entries
 * added to c_2.reports, reading their private fields by reflection.
 */
package com.welvilio.net.format;

import static org.junit.Assert.assertEquals;

import com.welvilio.agent.android.harvest.crash.c_2;
import com.welvilio.agent.android.obj.data.CrashLogBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NativeCrashJniUtilTest {

	private static Object field(CrashLogBean bean, String name) throws Exception {
		Field f = CrashLogBean.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(bean);
	}

	@Test
	public void crashDetailBecomesAReportHandedToTheAgent() throws Exception {
		// c_2.reports is static and outlives each test, so counts are measured from its size
		// beforehand.
		int before = c_2.reports.size();
		new NativeCrashJniUtil().throwNativeCrash("SIGSEGV in libfoo.so\n#00 pc 0001 libfoo.so");
		assertEquals(before + 1, c_2.reports.size());
		CrashLogBean bean = c_2.reports.get(before);
		// Only the first line of the detail becomes cb, and this SIGSEGV detail gets Signal
		// exception as en.
		assertEquals("SIGSEGV in libfoo.so", field(bean, "cb"));
		assertEquals("Signal exception", field(bean, "en"));
		new NativeCrashJniUtil().throwNativeCrash("Fatal signal 11 (SIGSEGV)");
		assertEquals(before + 2, c_2.reports.size());
		assertEquals("Fatal signal 11 (SIGSEGV)", field(c_2.reports.get(before + 1), "cb"));
	}

	@Test
	public void emptyDetailGivesNoReport() {
		int before = c_2.reports.size();
		// An empty detail adds nothing.
		new NativeCrashJniUtil().throwNativeCrash("");
		assertEquals(before, c_2.reports.size());
	}
}
