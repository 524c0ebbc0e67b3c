/*
 * Drives the bottom tab bar of the main screen: a RadioGroup selects one of four tab fragments,
 * which share the R.id.fl_menu_fragment container and are shown or hidden rather than replaced.
 * The hotel fragment is created with the view, while the order, sale and me fragments are created
 * on first use and kept in fields until onResume drops them. Two static fields let other code
 * request a rebuild (isUpdate) or a tab switch (toShow), and the unread dots follow flags read
 * from sp.
 */
package com.dravilio.hotel.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.LoginActivity;
import com.dravilio.hotel.common.BaseFragment;
import com.dravilio.hotel.common.SysoManager;

/**
 * 菜单页面
 * 
 */
public class MENUFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg;
	private RadioButton rbHotel;

	private HotelFragment fHotel;
	private OrderFragment fOrder;
	private SaleFragment fSale;
	/**
	 * Typed as BaseFragment because showMe picks one of three classes, depending on login state,
	 * when it creates it.
	 */
	private BaseFragment fMe;
	
	private View vUnreadHotel;
	private View vUnreadOrder;
	private View vUnreadSale;
	private View vUnreadMy;
	
	/**
	 * When set, the next onResume discards the order and me fragments so they are built again; it
	 * is cleared when read and when the view is created.
	 */
	public static boolean isUpdate = false;
	
	/**
	 * Tab to select on the next onResume: 1 hotel, 2 order, 3 sale, 4 me. Any other value selects
	 * nothing, and it is reset to 0 after each resume.
	 */
	public static int toShow = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_menu, container, false);
		rg = (RadioGroup) v.findViewById(R.id.rg_menu);
		rbHotel = (RadioButton) v.findViewById(R.id.rb_hotel);
		vUnreadHotel = v.findViewById(R.id.iv_hotel);
		vUnreadOrder = v.findViewById(R.id.iv_order);
		vUnreadSale = v.findViewById(R.id.iv_sale);
		vUnreadMy = v.findViewById(R.id.iv_my);
		rg.setOnCheckedChangeListener(this);
		 
		fHotel = new HotelFragment();
		// A fresh view already starts from new fragments, so any pending rebuild request is
		// dropped.
		isUpdate = false;
		getFragmentManager().beginTransaction()
				.add(R.id.fl_menu_fragment, fHotel)
				.show(fHotel).commit();
		return v;
	}
	
	public void onResume() {
		super.onResume();

		if(isUpdate){
			SysoManager.println("界面更新");
			isUpdate = false;
			// Dropping the cached fragments makes the next showOrder or showMe create new ones, so
			// showMe chooses again between the login, company and personal versions.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (fOrder != null) {
				ft.remove(fOrder);
				fOrder = null;
			}
			if(fMe != null){
				ft.remove(fMe);
				fMe = null;
			}
			ft.commit();
			
			// The me tab is rebuilt at once because RadioGroup does not call the listener again
			// for an id that is already checked.
			if(rg.getCheckedRadioButtonId() == R.id.rb_me) {
				SysoManager.println("界面更新到我");
				showMe();
			}
		}
		
		// The order tab stays selected only with a login; otherwise the hotel tab is checked, so
		// showOrder does not start LoginActivity again on every resume.
		if(rg.getCheckedRadioButtonId() == R.id.rb_order) {
			SysoManager.println("界面更新到订单");
			if(sp.isLogin()){
				showOrder();
			}else{
				rbHotel.setChecked(true);
			}
		}
		// rg.check calls onCheckedChanged only when the tab actually changes, so asking for the
		// current tab does not rerun its show method or clear its unread dot.
		SysoManager.println("收到通知后跳转到指定选项卡："+toShow);
		//收到通知后跳转到指定选项卡
		switch (toShow) {
		case 1:
			rg.check(R.id.rb_hotel);
			break;
		case 2:
			rg.check(R.id.rb_order);
			break;
		case 3:
			rg.check(R.id.rb_sale);
			break;
		case 4:
			rg.check(R.id.rb_me);
			break;
		}
		toShow = 0;

		// Dots are only turned on here; a dot is hidden, and its stored flag cleared, when its tab
		// is selected.
		if(sp.isUnreadHotel()){
			this.vUnreadHotel.setVisibility(View.VISIBLE);
		}
		if(sp.isUnreadOrder()){
			this.vUnreadOrder.setVisibility(View.VISIBLE);
		}
		if(sp.isUnreadSale()){
			this.vUnreadSale.setVisibility(View.VISIBLE);
		}
		if(sp.isUnreadMy()){
			this.vUnreadMy.setVisibility(View.VISIBLE);
		}
	}
	
	//在此处添加监听事件
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_hotel:
			showHotel();
			this.vUnreadHotel.setVisibility(View.INVISIBLE);
			sp.setUnreadHotel(false);
			break;
		case R.id.rb_order:
			showOrder();
			this.vUnreadOrder.setVisibility(View.INVISIBLE);
			sp.setUnreadOrder(false);
			break;
		case R.id.rb_sale:
			showSale();
			this.vUnreadSale.setVisibility(View.INVISIBLE);
			sp.setUnreadSale(false);
			break;
		case R.id.rb_me:
			showMe();
			this.vUnreadMy.setVisibility(View.INVISIBLE);
			sp.setUnreadMy(false);
			break;
		}
	}

	private void showHotel(){
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.show(fHotel);
		if (fOrder != null){
			ft.hide(fOrder);
		}
		if(fMe != null){
			ft.hide(fMe);
		}
		if(fSale != null){
			ft.hide(fSale);
		}
		ft.commit();
	}
	private void showOrder(){
		// Without a login the login screen opens and no transaction runs, so the previous fragment
		// stays visible while the order button is checked, until onResume handles that case.
		if(!sp.isLogin()){
			startActivity(new Intent(getActivity(),LoginActivity.class));
			return;
		}
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (fOrder == null) {
			fOrder = new OrderFragment();
			ft.add(R.id.fl_menu_fragment, fOrder);
		}
		ft.show(fOrder);
		if (fHotel != null){
			ft.hide(fHotel);
		}
		if(fMe != null){
			ft.hide(fMe);
		}
		if(fSale != null){
			ft.hide(fSale);
		}
		ft.commit();
	}
	
	private void showMe(){
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The variant is fixed when it is created: no login gives MeLoginFragment, a company login
		// MeAgreementFragment, otherwise MePersonalFragment. It is chosen again only after
		// onResume clears fMe.
		if(fMe == null){
			if(!sp.isLogin()){
				fMe = new MeLoginFragment();
			}else{
				//判断是否登录了协议账号
				if(sp.isLoginTypeCompany()){
					fMe = new MeAgreementFragment();
				}else{
					fMe = new MePersonalFragment();
				}
			}
			ft.add(R.id.fl_menu_fragment,fMe);
		}
		ft.show(fMe);
		if (fHotel != null){
			ft.hide(fHotel);
		}
		if (fOrder != null){
			ft.hide(fOrder);
		}
		if(fSale != null){
			ft.hide(fSale);
		}
		ft.commit();
	}
	private void showSale(){
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if(fSale == null){
			fSale = new SaleFragment();
			ft.add(R.id.fl_menu_fragment,fSale);
		}
		ft.show(fSale);
		if (fHotel != null){
			ft.hide(fHotel);
		}
		if (fOrder != null){
			ft.hide(fOrder);
		}
		if(fMe != null){
			ft.hide(fMe);
		}
		ft.commit();
	}
	
}
