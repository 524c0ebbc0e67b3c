/*
 * Response carrying a list of tips, each with an id, a name and content.
 */
package com.dravilio.hotel.entity;

import java.util.ArrayList;

public class ViennaAppTipGet extends Vienna {
	public class AppTip{
		/**提示ID*/
		public String TipId;
		public String Name;
		public String Content;
	}
	public ArrayList<AppTip> list;
	private static final long serialVersionUID = -1586491113827042496L;
}
