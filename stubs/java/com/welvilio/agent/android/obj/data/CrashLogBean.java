package com.welvilio.agent.android.obj.data;

/** Stand-in for the monitoring agent's crash report (CrashLogBean): what NativeCrashJniUtil fills in. */
public class CrashLogBean {

	private long st; // time of the crash, microseconds since the app started
	private String cb; // first line of the crash
	private String en; // kind of error
	private String ed; // crash detail
	private String sl; // end of the agent's log
	private String av; // app version
	private String sv; // agent version
	private String lav; // app version noted last
	private long am; // heap bytes still free
	private String as; // thread stacks
	private String cg; // report id
	private String ds; // device

	public void setSt(long st) {
		this.st = st;
	}

	public void setCb(String cb) {
		this.cb = cb;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public void setEd(String ed) {
		this.ed = ed;
	}

	public void setSl(String sl) {
		this.sl = sl;
	}

	public void setAv(String av) {
		this.av = av;
	}

	public void setSv(String sv) {
		this.sv = sv;
	}

	public void setLav(String lav) {
		this.lav = lav;
	}

	public void setAm(long am) {
		this.am = am;
	}

	public void setAs(String as) {
		this.as = as;
	}

	public void setCg(String cg) {
		this.cg = cg;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}
}
