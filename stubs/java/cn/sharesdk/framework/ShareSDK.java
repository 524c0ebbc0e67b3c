/*
 * Builds six fixed platforms once, on the first initSDK call, and finds them by name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: the platforms, made by initSDK. */
public class ShareSDK {

	private static Platform[] platforms;

	public static void initSDK(Context context) {
		if (platforms == null) {
			platforms = new Platform[] { new Wechat(), new WechatMoments(), new WechatFavorite(), new QQ(), new QZone(),
					new SinaWeibo() };
		}
	}

	/** null for a name that no platform has */
	public static Platform getPlatform(Context context, String name) {
		for (Platform p : platforms) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	public static Platform[] getPlatformList(Context context) {
		return platforms;
	}
}
