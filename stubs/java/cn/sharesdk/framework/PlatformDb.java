package cn.sharesdk.framework;

/** Stand-in for ShareSDK's PlatformDb: a platform's signed-in account, of which there is never one here. */
public class PlatformDb {

	public String getUserId() {
		// Always null here; ShareSDK gives the signed-in account's id.
		return null;
	}
}
