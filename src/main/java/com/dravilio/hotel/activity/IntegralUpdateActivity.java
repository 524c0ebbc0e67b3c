/*
 * Shows the member's level, points and progress toward the next card, and offers an upgrade when
 * allowed. onCreate looks up the views and starts LevelLoadTask. On success, applyLevel stores the
 * response in levelInfo, tags the rocket view with whether an upgrade is possible, and picks
 * labels, image and progress for level codes "01" to "04". A rocket click reads that tag and
 * levelInfo to open UpgradeDialog.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaMemberLevelGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.UpgradeDialog;

public class IntegralUpdateActivity extends BaseActivity {
	
	private TextView rocketView;
	private ImageView levelImageView;
	private TextView integralView;
	private TextView typeView;
	private TextView gbkOkView;
	private TextView zskOkView;
	private TextView zzkOkView;
	private TextView sskOkView;
	SeekBar progressBar;
	RadioGroup levelGroup;
	
	private TextView gbkView;
	private TextView zskView;
	private TextView zzkView;
	private TextView sskView;
	private ViennaMemberLevelGet levelInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_update);
		setTitle("积分升级");
		
		rocketView = (TextView)findViewById(R.id.tv_rocket);
        levelImageView = (ImageView)findViewById(R.id.iv_integral_update);
        integralView = (TextView)findViewById(R.id.tv_integral);
        typeView = (TextView)findViewById(R.id.tv_type);
        gbkOkView = (TextView)findViewById(R.id.tv_ok_gbk);
        zskOkView = (TextView)findViewById(R.id.tv_ok_zsk);
        zzkOkView = (TextView)findViewById(R.id.tv_ok_zzk);
        sskOkView = (TextView)findViewById(R.id.tv_ok_ssk);
        progressBar = (SeekBar)findViewById(R.id.seekBar1);
        // Disabled so the bar only shows progress set in code and the user cannot drag it.
        progressBar.setEnabled(false);
        levelGroup = (RadioGroup)findViewById(R.id.rg_type);
		
        gbkView = (TextView)findViewById(R.id.tv_gbk);
        zskView = (TextView)findViewById(R.id.tv_zsk);
        zzkView = (TextView)findViewById(R.id.tv_zzk);
        sskView = (TextView)findViewById(R.id.tv_ssk);
        
        new LevelLoadTask().execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_rocket:
			if (levelInfo != null) {
				// levelInfo and the rocket tag are set together in applyLevel, so once levelInfo
				// is non-null the tag holds a Boolean and the unboxing never meets null.
				if ((Boolean)v.getTag()) {
					new UpgradeDialog(this, levelInfo.LevelCode, new UpgradeListener(this)).display();
				}
			}
			break;
		}
	}
	
	class LevelLoadTask extends AsyncTaskDialog<Void, Void, ViennaMemberLevelGet> {

		protected LevelLoadTask() {
			super(IntegralUpdateActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaMemberLevelGet doInBackground(Void... params) {
			return loadLevel(params);
		}

		@Override
		protected void onPostExecute(ViennaMemberLevelGet result) {
			applyLevel(result);
		}

		protected ViennaMemberLevelGet loadLevel(Void... params) {
			// Requests the member level with the saved token.
			String url = RequestHelper.ViennaMemberLevelGet(sp.getToken());
			String result = HttpHelper.httpGet(url);
			return ResponseHelper.ViennaMemberLevelGet(result);
		}

		protected void applyLevel(ViennaMemberLevelGet level) {
			// A rejected response leaves levelInfo null, so rocket clicks stay inert.
			if (isOK(level)) {
				levelInfo = level;
				// CanUpgrade is compared with the string "true"; any other value, null included,
				// counts as no upgrade.
				if ("true".equals(level.CanUpgrade)) {//可以升级
					rocketView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_hyyq_rocket_hot, 0, 0);
					rocketView.setTag(true);
				} else {
					rocketView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_hyyq_rocket, 0, 0);
					rocketView.setTag(false);
				}
				
				integralView.setText("您的积分" + level.Point);
				typeView.setText(level.LevelName);
				// Progress steps by 33 per level: 0 for "01", 33 for "02", 66 for "03" and 99 for
				// "04". When an upgrade is possible the bar targets the next step, so "01" with
				// CanUpgrade "true" gets 33 plus the diamond OK view. An unknown code changes only
				// the icon, points and level name.
				if ("01".equals(level.LevelCode)) { //贵宾卡
					rocketView.setText("升级");
					levelImageView.setImageResource(R.drawable.integral_update_gbk);
					if ("true".equals(level.CanUpgrade)) {
						animateProgress(33, R.id.rb_gbk, zskOkView);
					} else {
						animateProgress(0, R.id.rb_gbk, null);
					}
					gbkView.setText("贵宾卡\n(当前等级)");
					zskView.setText("钻石卡\n("+level.DiamondPoints+"分)");
					zzkView.setText("至尊卡\n("+level.SupremePoints+"分)");
					sskView.setText("绅士卡\n(限量获邀)");
				} else if ("02".equals(level.LevelCode)) {//钻石卡
					rocketView.setText("升级");
					levelImageView.setImageResource(R.drawable.integral_update_zsk);
					if ("true".equals(level.CanUpgrade)) {
						animateProgress(66, R.id.rb_zsk, zzkOkView);
					} else {
						animateProgress(33, R.id.rb_zsk,null);
					}
					gbkView.setText("贵宾卡\n");
					zskView.setText("钻石卡\n(当前等级)");
					zzkView.setText("至尊卡\n("+level.SupremePoints+"分)");
					sskView.setText("绅士卡\n(限量获邀)");
				} else if ("03".equals(level.LevelCode)) {//至尊卡
					rocketView.setText("绅士卡升级请前往分店前台或致电400客服咨询");
					levelImageView.setImageResource(R.drawable.integral_update_zzk);
					if ("true".equals(level.CanUpgrade)) {
						animateProgress(99, R.id.rb_zzk, sskOkView);
					} else {
						animateProgress(66, R.id.rb_zzk,null);
					}
					gbkView.setText("贵宾卡\n");
					zskView.setText("钻石卡\n");
					zzkView.setText("至尊卡\n(当前等级)");
					sskView.setText("绅士卡\n(限量获邀)");
				} else if ("04".equals(level.LevelCode)) {//绅士卡
					rocketView.setText("恭喜！您已为最高级别");
					levelImageView.setImageResource(R.drawable.integral_update_ssk);
					// For the top level both branches pass progress 99 and no OK view.
					if ("true".equals(level.CanUpgrade)) {
						animateProgress(99, R.id.rb_ssk, null);
					} else {
						animateProgress(99, R.id.rb_ssk, null);
					}
					gbkView.setText("贵宾卡\n");
					zskView.setText("钻石卡\n");
					zzkView.setText("至尊卡\n");
					sskView.setText("绅士卡\n(当前等级)");
				}
			}
		}
		
		/**
		 * Hides all four OK views and resets the bar to 0 before posting ProgressAnimator with the
		 * target, the handler, the OK view (null for none) and the radio button id.
		 */
		private void animateProgress(int progress, final int typeId, final TextView okView) {
			gbkOkView.setVisibility(View.INVISIBLE);
			zskOkView.setVisibility(View.INVISIBLE);
			zzkOkView.setVisibility(View.INVISIBLE);
			sskOkView.setVisibility(View.INVISIBLE);
			progressBar.setProgress(0);
			// This runs from onPostExecute on the UI thread, so the Handler is bound to it and the
			// posted ProgressAnimator runs there too.
			Handler h = new Handler();
			h.post(new ProgressAnimator(IntegralUpdateActivity.this,progress,h,okView,typeId));
		}
	}
}
