package cz;

/**
 * Stand-in for the obfuscated WeChat SDK's answer from WeChat (cz.b_2): a() is its kind, field a
 * its error code (0 done, -1 failed, -2 user cancelled).
 */
public class b_2 {

	public final int a;
	private final int type;

	public b_2(int type, int errCode) {
		this.type = type;
		this.a = errCode;
	}

	public int a() {
		return type;
	}
}
