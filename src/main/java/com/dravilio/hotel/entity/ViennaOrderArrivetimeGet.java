/*
 * Response carrying a plain list of strings, one per arrival time.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaOrderArrivetimeGet extends Vienna {
	public ArrayList<String> list;
	private static final long serialVersionUID = 6847460576706135309L;
}
