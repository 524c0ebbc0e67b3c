/*
 * Turns a native crash report string into a CrashLogBean and hands it on for reporting.
 * throwNativeCrash ignores null or empty input after logging it, and otherwise logs the full text.
 * It takes the first line as a short cause and fills timing, agent and session fields from helper
 * singletons. It may store two preference values, then passes the bean to one handler and the raw
 * text to another.
 */
package com.welvilio.net.format;

import android.os.SystemClock;

import com.welvilio.agent.android.harvest.crash.i_2;
import com.welvilio.agent.android.harvest.d_2;
import com.welvilio.agent.android.harvest.h_2;
import com.welvilio.agent.android.harvest.q_2;
import com.welvilio.agent.android.obj.data.CrashLogBean;
import com.welvilio.agent.android.util.e_2;
import com.welvilio.agent.android.util.o_2;
import com.welvilio.b.c_2;
import com.welvilio.e.a_2;
import com.welvilio.e.b_2;

import java.util.UUID;

public class NativeCrashJniUtil {

    private static final a_2 log = b_2.a();


    public void throwNativeCrash(String crashDetail) {

        if (crashDetail == null || crashDetail.length() <= 0) {
            log.f("Error native crash");
            return;
        }
        log.f("Native crash : \n" + crashDetail);

        // The uptime difference is scaled by 1000; for example, an uptime of 5000 and an n() of
        // 2000 give 3,000,000.
        long crashTime = 1000L * (SystemClock.uptimeMillis() - com.welvilio.d.a_2.a().n());
        int startIndex = crashDetail.indexOf("\n");
        // Keeps the text before the first newline, or the whole report when there is none; for
        // example, "SIGSEGV\nframe #0" gives "SIGSEGV".
        String detail = startIndex < 0 ? crashDetail : crashDetail.substring(0, startIndex);
        if (detail.length() <= 0) detail = "";
        CrashLogBean crashBean = new CrashLogBean();
        crashBean.setSt(crashTime);
        crashBean.setCb(detail);
        crashBean.setEn("Signal exception");
        crashBean.setEd(crashDetail);
        crashBean.setSl(o_2.a(1000));
        crashBean.setAv(d_2.a);
        crashBean.setSv("3.0.0.3");
        crashBean.setLav(d_2.b);
        crashBean.setAm(q_2.a().b());
        boolean isknow = crashDetail.contains("") || crashDetail.contains("");
        if (isknow && com.welvilio.d.a_2.a().v()) {
            c_2.a(e_2.a(), "CrashSafeGuard", "safeGuard", true);
            c_2.a(e_2.a(), "AppVersion", "version", d_2.a);
        }
        crashBean.setAs(i_2.a(i_2.a(crashTime)));
        // A new random UUID is set for each crash, so each report gets its own identifier.
        crashBean.setCg(UUID.randomUUID().toString());
        crashBean.setDs(h_2.c().h());
        com.welvilio.agent.android.harvest.crash.c_2.a(crashBean);
        com.welvilio.b.e_2.a().a(new com.welvilio.agent.android.harvest.crash.a_2(crashDetail));
    }
}
