package com.dravilio.hotel.entity;

/**
 * The F-prefixed fields are "Y"/"N" flags controlling which actions are shown.
 */
public class ViennaOrderDetailGet extends Vienna {
	/**
	 * 页面“记住我选的房间”按钮 FRoom:"Y",
	 * 删除功能,N或Y,仅在取消或者已关闭状态下可以删除
	 * FDelete: "N",
	 * 评价
	 * FCommnet: "Y",
	 * 取消订单
	 * FCancel: "Y",
	 * 在线支付
	 * FPay: "Y",
	 * 类别文本（状态）
	 * CategoryText: "预付已取消",
	 * 订单状态
	 * OrderStatusText: "取消成功请退款111",
	 * 里程重复预订
	 * FBookingAgain: "Y",
	 * 酒店联系人
	 * LinkName,
	 * 订单来源
	 * OrderType: "DE",
	 * 房型代码
	 * RoomTypeCode: "收款送货地方上网塔",
	 * 类别类型标识 ？
	 * Category: "Y",
	 * 后续动作描述文本
	 * ActionText: "www",
	 * 支付1
	 * FreePayment: "支付1",
	 * 支付2
	 * TotalPayment: "支付2",
	 * 房间数量
	 * RoomNum: "1",
	 * 入住日期
	 * InDate,
	 * 酒店电话
	 * HotelTel,
	 * 离店日期
	 * OutDate,
	 * 预计到达时间点 字符串
	 * ArriveTime: "20:00",
	 * 订单号
	 * OrderNo: "1283465",
	 * 酒店地址
	 * HotelAddress,
	 * 连住天数
	 * DayNum: "3",
	 * 订单生成时间
	 * OrderTime,
	 * 订单提示信息 字符串
	 * Notify: "此时可以生成结构化消息，重点，默认为Null",
	 * 货币单位  默认为人民币
	 * Invoice: "￥",
	 * 房型名称
	 * RoomTypeName: "大床房",
	 * 预付1
	 * FreeFee: "预付1", 
	 * 免付1
	 * RoomDayNum: "连住天数",
	 * 酒店名称
	 * HotelFullName,
	 * 酒店名称
	 * HotelName,
	 * 手机号码
	 * Mobile: "手机号码",
	 * 纬度
	 * Latitude: "35.894515",
	 * 经度
	 * Longitude: "139.975064",
	 * 酒店编号
	 * HotelNo: "1154",
	 * 备注
	 * Remark: "测试乱入测试乱入一排法拉盛收到风 穗方方发送"
	 * */
	private static final long serialVersionUID = -714583927190839560L;
	public String FRoom;
	/**
	 * FDelete is "Y" only for cancelled or closed orders.
	 */
	public String FDelete;
	/**
	 * The name FCommnet is kept as written; renaming it changes the field name.
	 */
	public String FCommnet;
	public String FCancel;
	public String FPay;
	public String CategoryText;
	public String OrderStatusText;
	public String FBookingAgain;
	public String LinkName;
	public String OrderType;
	public String RoomTypeCode;
	public String Category;
	public String ActionText;
	/**
	 * FreePayment, TotalPayment and FreeFee are free text, not amounts.
	 */
	public String FreePayment;
	public String TotalPayment;
	public String RoomNum;
	public String InDate;
	public String HotelTel;
	public String OutDate;
	/**
	 * ArriveTime is an "HH:mm" string, for example "20:00".
	 */
	public String ArriveTime;
	public String OrderNo;
	public String HotelAddress;
	public String DayNum;
	public String OrderTime;
	/**
	 * Notify may be null by default.
	 */
	public String Notify;
	/**
	 * Invoice holds the currency symbol, "￥" by default.
	 */
	public String Invoice;
	public String RoomTypeName;
	public String FreeFee;
	public String RoomDayNum;
	public String HotelFullName;
	public String HotelName;
	public String Mobile;
	/**
	 * Latitude and Longitude are decimal strings.
	 */
	public String Latitude;
	public String Longitude;
	public String HotelNo;
	public String Remark;
	/**
	 * Action is not described in the sample; it sits beside ActionText.
	 */
	public String Action;
	/**
	 * 房费、取消险（1 有）及其价格、酒店所在城市
	 */
	public String RoomPrice;
	public String CancelInsuranceFlag;
	public String CancelInsurancePrice;
	public String CityName;
}
