/*
 * Base for the response types here: each subclass inherits the error code, error message, error
 * flag and a raw Data string, then adds its own payload fields.
 */
package com.dravilio.hotel.entity;

import java.io.Serializable;

public class Vienna implements Serializable {
	/**
	 * The codes are kept as strings so they can be compared with equals against ErrCode, which is
	 * also a String.
	 */
	public static final String ErrCode_5 = "5";
	public static final String ErrCode_21 = "21";
	public static final String ErrCode_22 = "22";
	public static final String ErrCode_44 = "44";
	private static final long serialVersionUID = 8892675079301329777L;
	/**
	 * 0——无错误 1——校验Token失效 2——参数丢失或者不正确 3——网络异常 4——获取数据异常
	 * 5——Token已在其他设备上登录 21——限制接口调用频率 22——IP被限制 44——简单数据校验失败
	 */
	public String ErrCode;
	public String ErrMsg;
	public String IsError;
	public String Data;

	@Override
	public String toString() {
		return "Vienna [ErrCode=" + ErrCode + ", ErrMsg=" + ErrMsg
				+ ", IsError=" + IsError + ", Data=" + Data + "]";
	}
}
