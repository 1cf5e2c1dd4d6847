/*
 * Shows the phone number saved under phonenumber in the data.db preferences. The logout button
 * removes that key and closes the screen.
 */
package com.fenrotec.drivingtour;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

/** 个人中心：显示登录的手机号，可以退出登录 */
public class BackStageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.backstage);
		// A missing key gives the empty default, so the label is then shown with no number after
		// it.
		final SharedPreferences share = getSharedPreferences("data.db", Activity.MODE_APPEND);
		((TextView) findViewById(R.id.backstage_phone)).setText("手机号：" + share.getString("phonenumber", ""));
		findViewById(R.id.logout_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes at once, so screens opened after this no longer find a saved
				// number.
				share.edit().remove("phonenumber").commit();
				finish();
			}
		});
	}
}
