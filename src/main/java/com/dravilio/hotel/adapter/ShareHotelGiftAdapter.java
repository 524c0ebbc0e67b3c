/*
 * Binds a list of GiftList entries to rows of item_share_hotel_gift, one row per entry. Each row
 * shows a room-night label, the gift name, the gift amount with its unit, and a button whose
 * background reflects whether exchange is allowed. All row buttons share one click listener
 * supplied by the caller, and each button carries its row's GiftList as a tag so the listener can
 * tell which gift was tapped. addList appends more entries and refreshes the list.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.entity.ViennaSpecialRecommendgiftlistGet.GiftList;

import java.util.ArrayList;

/**
 * @function 兑换列表
 * */
public class ShareHotelGiftAdapter extends BaseAdapter
{

	/**
	 * The constructor replaces a null list with an empty one, so getCount and getItem never see
	 * null; a non-null list passed in is kept by reference, not copied.
	 */
	private ArrayList<GiftList> items;
	private LayoutInflater infalter;
	/**
	 * This listener is shared by every row's button; it has to read the tapped gift from the
	 * button tag that getView sets.
	 */
	private OnClickListener listener;

	public ShareHotelGiftAdapter(Context context,ArrayList<GiftList> items,OnClickListener listener) 
	{
		this.infalter=LayoutInflater.from(context);
		this.listener=listener;
		if(items==null)
			this.items=new ArrayList<GiftList>();
		else
			this.items=items;
	}

	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The id is simply the position, so ids are not stable across appends or reordering.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// Views are looked up and the listener is attached only when a row is first inflated;
		// recycled rows reuse the ViewHolder stored in the tag.
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=infalter.inflate(R.layout.item_share_hotel_gift, parent, false);
			holder.tv1=(TextView)convertView.findViewById(R.id.textView1);
			holder.tv2=(TextView)convertView.findViewById(R.id.textView2);
			holder.tv3=(TextView)convertView.findViewById(R.id.textView3);
			holder.btn1=(Button)convertView.findViewById(R.id.button1);
			convertView.setTag(holder);
			holder.btn1.setOnClickListener(listener);
		}
		else
			holder=(ViewHolder)convertView.getTag();
		GiftList ir=items.get(position);
		// The value "0" selects a fixed label; any other value is shown followed by a suffix, so
		// "5" becomes "5房晚".
		if("0".equals(ir.CONVERT_ROOM_NUM))//终极兑换
			holder.tv1.setText("终极大奖");
		else
			holder.tv1.setText(ir.CONVERT_ROOM_NUM+"房晚");
		holder.tv2.setText(ir.GIFT_NAME);
		// Both fields are joined as strings, so a null field shows up as the text "null".
		holder.tv3.setText(ir.CONVERT_GIFT_NUM+ir.GIFT_UNIT);
		// Only the exact string "true" gives the red background; any other value, including null,
		// gives the grey one. Only the look changes here; the button is not disabled.
		if("true".equals(ir.IS_ALLOW_EXCHANGE))
			holder.btn1.setBackgroundResource(R.drawable.btn_bg_gift_red);
		else
			holder.btn1.setBackgroundResource(R.drawable.btn_bg_gift_hui);
		// The tag is reset on every bind because recycled rows would otherwise keep the previous
		// gift.
		holder.btn1.setTag(ir);
		return convertView;
	}

	private class ViewHolder
	{
		private TextView tv1,tv2,tv3;
		private  Button btn1;
	}
		/**
		 * 追加数据
		 * */
		public void addList(ArrayList<GiftList> items){
			// A null argument is ignored, but an empty list still triggers a refresh.
			if(items!=null){
				this.items.addAll(items);
				this.notifyDataSetChanged();
			}
		
		}
}
