/*
 * Shows the installed version name, fetches the latest release info in the background and starts
 * the update flow when it arrives, and routes taps to the app-store page, several document pages
 * and a manual update check. The document rows all open ShopServiceAgreementActivity and differ
 * only in the title and relative URL passed as extras.
 */
package com.app.xmmj.setting.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.library.activity.BaseFragmentActivity;
import com.app.library.utils.ToastUtil;
import com.app.xmmj.R;
import com.app.xmmj.activity.ShopServiceAgreementActivity;
import com.app.xmmj.bean.Version;
import com.app.xmmj.biz.VersionBiz;
import com.app.xmmj.common.VersionCommon;

public class SettingAboutUsActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView mVersionTv;
	private TextView mVersionArrowTv;
	private TextView mVersionTipTv;

	/**
	 * Stays null until VersionBiz responds with a non-null value, so a tap on the version row
	 * before then passes null to VersionCommon.checkNeedUpdate.
	 */
	private Version version;

	private VersionBiz mBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState, String title) {
		setContentView(R.layout.setting_about_us_activity);
	}

	@Override
	protected void findView() {

		mVersionTv = this.findViewById(R.id.version_tv);
		this.findViewById(R.id.private_rela).setOnClickListener(this);
		this.findViewById(R.id.function_rela).setOnClickListener(this);
		this.findViewById(R.id.privacy_rela).setOnClickListener(this);
		this.findViewById(R.id.version_rela).setOnClickListener(this);
		this.findViewById(R.id.tv_yisi).setOnClickListener(this);
		this.findViewById(R.id.tv_work).setOnClickListener(this);

		mVersionArrowTv = this.findViewById(R.id.arrow_tv);
		mVersionTipTv = this.findViewById(R.id.version_tip_tv);
		
		
		
	}

	@Override
	protected void initialize() {
		// A null response is ignored and a failure only shows the error text as a toast, leaving
		// version null in both cases.
		mBiz = new VersionBiz(new VersionBiz.OnHttpVersionListListener() {

			@Override
			public void onResponse(Version v) {
				if(v!=null){
					version = v;
					updateUI();
					VersionCommon.executeUpdate(SettingAboutUsActivity.this, version);
				}
			}

			@Override
			public void onFailure(String errMsg) {
				ToastUtil.show(SettingAboutUsActivity.this, errMsg);
			}
		});
		mBiz.request(this);

		// The label uses versionName from the package manager, so versionName 2.1.0 gives
		// 版本号2.1.0. mVersionTv must already be bound by findView; if the lookup throws, the trace
		// is printed and the label keeps its layout text.
		PackageManager pm = this.getPackageManager();
		String pkgName = this.getPackageName();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null) {
			mVersionTv.setText("版本号" + info.versionName);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.private_rela:
			try {
				// The market: scheme asks for this package's store page; both a missing handler
				// found by resolveActivity and an ActivityNotFoundException end in the same toast.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (goToMarket.resolveActivity(getPackageManager()) != null) {
					startActivity(goToMarket);
				} else {
					ToastUtil.show(this, "您尚未安装应用市场");
				}
			} catch (ActivityNotFoundException e) {
				ToastUtil.show(this, "您尚未安装应用市场");
			}

			break;
		case R.id.function_rela:
			Intent intent = new Intent(this, ShopServiceAgreementActivity.class);
			intent.putExtra("extra:title", "功能介绍");
			intent.putExtra("extra:url", "Home/Paper/AboutFunction");
			startActivity(intent);
			break;
		case R.id.privacy_rela:
			Intent intent2 = new Intent(this, ShopServiceAgreementActivity.class);
			intent2.putExtra("extra:title", "条款隐私政策");
			intent2.putExtra("extra:url", "Home/Paper/AboutPrivacy");
			startActivity(intent2);
			break;
		case R.id.tv_yisi:
			startActivity(new Intent(this, ShopServiceAgreementActivity.class)
					.putExtra("extra:title", "示例机构隐私服务协议").putExtra("extra:url", "Home/Paper/AboutPrivacy_new"));
			break;
		case R.id.tv_work:
			startActivity(new Intent(this, ShopServiceAgreementActivity.class)
					.putExtra("extra:title", "示例机构工作服务条款").putExtra("extra:url", "/Home/Paper/AboutPrivacy"));
			break;

		// When no update is needed the arrow is hidden and the tip shown, and nothing in this
		// class switches them back on later taps.
		case R.id.version_rela:
			if(VersionCommon.checkNeedUpdate(this,version)){
				VersionCommon.executeUpdate(this, version);
			}else{
				ToastUtil.show(this, "您的软件已是最新版本，不需要更新");

				mVersionArrowTv.setVisibility(View.GONE);
				mVersionTipTv.setVisibility(View.VISIBLE);
			}
			break;


		}
	}

	private void updateUI(){

	}

}
