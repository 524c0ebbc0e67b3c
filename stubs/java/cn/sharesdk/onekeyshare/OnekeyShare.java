package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare, a share service: show() hands the
 * title, and the text with the url, to the phone's own share sheet (titled with the platform's
 * name, when one is set) and then reports onComplete, with what was shared, to the callback.
 */
public class OnekeyShare {

	private static final int ACTION_SHARE = 2;

	private final HashMap<String, Object> content = new HashMap<String, Object>();
	private String platform;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		content.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		content.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		content.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		content.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		content.put("url", url);
	}

	public void setSite(String site) {
		content.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		content.put("siteUrl", siteUrl);
	}

	public void setComment(String comment) {
		content.put("comment", comment);
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		String text = (String) content.get("text");
		String url = (String) content.get("url");
		if (TextUtils.isEmpty(text)) {
			text = url;
		} else if (!TextUtils.isEmpty(url)) {
			text = text + " " + url;
		}
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, (String) content.get("title")).putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, platform);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
		if (callback != null) {
			// Reported at once, before the user picks anything, and never as onError or onCancel,
			// unlike ShareSDK, which reports once the platform answers.
			callback.onComplete(ShareSDK.getPlatform(context, platform), ACTION_SHARE, content);
		}
	}
}
