/*
 * Result of the credit-stay check, kept as the reply's code and message strings.
 */
package com.dravilio.hotel.entity;

/**
 * 信用住校验：Code 1 通过，其它不通过，ResultMessage 说明
 */
public class ViennaTrustCheck extends Vienna {
	public String Code;
	public String ResultMessage;
	private static final long serialVersionUID = 7716207434651240190L;
}
