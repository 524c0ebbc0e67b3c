package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform, a sign-in service: there is no account to sign in with, so
 * authorize() refuses, through the listener's onError.
 */
public abstract class Platform {

	private static final int ACTION_AUTHORIZE = 1;

	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return new PlatformDb();
	}

	/** there is no platform app to sign in through */
	public boolean isSSODisable() {
		return true;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * This always fails here. ShareSDK's authorize opens the platform's sign-in.
	 */
	public void authorize() {
		if (listener != null) {
			listener.onError(this, ACTION_AUTHORIZE, new IllegalStateException(name + ": no account to sign in with"));
		}
	}

	/** no account is ever signed in, so there is none to remove */
	public void removeAccount() {
	}

	@Override
	public String toString() {
		return name;
	}
}
