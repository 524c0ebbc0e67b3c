/*
 * Serializable record for one contact, holding a name and phone number plus three alternate
 * spellings of the name; toString prints all five fields.
 */
package com.dravilio.hotel.entity;

import java.io.Serializable;

/**
 * 系统联系人
 *
 */
public class Contacts implements Serializable {
	private static final long serialVersionUID = 3051984491490764931L;
	public String name;
	public String phone;
	public String pinyin;
	public String jp;
	public String szm;

	@Override
	public String toString() {
		return "Contacts [name=" + name + ", phone=" + phone + ", pinyin="
				+ pinyin + ", jp=" + jp + ", szm=" + szm + "]";
	}
}
