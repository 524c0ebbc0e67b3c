/*
 * List of rooms, each RoomGet giving the room, room type, floor and hotel numbers plus the
 * occupant's name and ID number.
 */
package com.dravilio.hotel.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ViennaRoomGet extends Vienna {
	/**
	 * Serializable inner class; serializing one RoomGet also writes its enclosing ViennaRoomGet,
	 * because the inner instance keeps a reference to it.
	 */
	public class RoomGet implements Serializable{
		private static final long serialVersionUID = -8483022769009136352L;
		/**
		 * 房间名 RoomName: "202",
		 * 房间号 RoomNo: "0001",
		 * 房型号码 RoomTypeNo: "0098",
		 * 该房间所在楼层编号 FloorID: "0003",
		 * 酒店编号 HotelNo: "5466",
		 * 入住者姓名 PersonName: "张三",
		 * 入住者身份证号 PersonCardID: "122415555555555",
		 * 房型名称 RoomTypeName: "标准间"
		 * */
		public String RoomName;
		public String RoomNo;
		public String RoomTypeNo;
		public String FloorID;
		public String HotelNo;
		public String PersonName;
		public String PersonCardID;
		public String RoomTypeName;
		/**
		 * The text includes PersonName and PersonCardID, so wherever this string is logged or
		 * shown it carries the occupant's identity number.
		 */
		@Override
		public String toString() {
			return "RoomGet [RoomName=" + RoomName + ", RoomNo=" + RoomNo
					+ ", RoomTypeNo=" + RoomTypeNo + ", FloorID=" + FloorID
					+ ", HotelNo=" + HotelNo + ", PersonName=" + PersonName
					+ ", PersonCardID=" + PersonCardID + ", RoomTypeName="
					+ RoomTypeName + "]";
		}
	}
	public ArrayList<RoomGet> list;
	private static final long serialVersionUID = 6065808368921231892L;
}
