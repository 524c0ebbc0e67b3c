/*
 * Response holder extending Vienna whose list carries SmsPush items, each a push message with its
 * id, card number, category, title, content, image and index URLs, creation time, status and app
 * view and parameter. The outer list and each SmsPush field are public and also reachable through
 * getters and setters, so callers may use either style with the same effect.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaSmsPushGet extends Vienna {

	private static final long serialVersionUID = -5586835690746803744L;
	public ArrayList<SmsPush> list;
	/**
	 * Static accessor that only returns the serialization id; it has no link to the list contents.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public ArrayList<SmsPush> getList() {
		return list;
	}

	public void setList(ArrayList<SmsPush> list) {
		this.list = list;
	}

	/**
	 * Inner non-static class, so a SmsPush can only be created through an enclosing
	 * ViennaSmsPushGet instance, for example outer.new SmsPush().
	 */
	public class SmsPush{
		public String SMSPushId;
		public String CardNo;
		public String IndexUrl;
		public String getIndexUrl() {
			return IndexUrl;
		}
		public void setIndexUrl(String indexUrl) {
			IndexUrl = indexUrl;
		}
		public String getSMSPushId() {
			return SMSPushId;
		}
		public void setSMSPushId(String sMSPushId) {
			SMSPushId = sMSPushId;
		}
		public String getCardNo() {
			return CardNo;
		}
		public void setCardNo(String cardNo) {
			CardNo = cardNo;
		}
		public String getPushCategory() {
			return PushCategory;
		}
		public void setPushCategory(String pushCategory) {
			PushCategory = pushCategory;
		}
		public String getPushContent() {
			return PushContent;
		}
		public void setPushContent(String pushContent) {
			PushContent = pushContent;
		}
		public String getImageUrl() {
			return ImageUrl;
		}
		public void setImageUrl(String imageUrl) {
			ImageUrl = imageUrl;
		}
		public String getPushTitle() {
			return PushTitle;
		}
		public void setPushTitle(String pushTitle) {
			PushTitle = pushTitle;
		}
		public String getCreateTime() {
			return CreateTime;
		}
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
		public String getStatus() {
			return Status;
		}
		public void setStatus(String status) {
			Status = status;
		}
		public String getAppView() {
			return AppView;
		}
		public void setAppView(String appView) {
			AppView = appView;
		}
		public String getAppParam() {
			return AppParam;
		}
		public void setAppParam(String appParam) {
			AppParam = appParam;
		}
		/**
		 * These fields are declared after the accessors that use them, which Java allows because
		 * member fields resolve regardless of declaration order.
		 */
		public String PushCategory;
		public String PushContent;
		public String ImageUrl;
		public String PushTitle;
		public String CreateTime;
		public String Status;
		public String AppView;
		public String AppParam;
	}
}
