/*
 * On the button, sends the typed phone number, URL-encoded as UTF-8, in the mobiles parameter of
 * the registerurl resource. It reads the first line of the response as the verification code. It
 * then opens LoginActivity with that code in the Yanzheng extra and finishes itself.
 */
package com.fenrotec.drivingtour;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

/** 注册：用手机号取得验证码，带着验证码回到登录页 */
public class RegisterPhone extends Activity {
	private EditText phone_edit;
	private Button register_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.register_phone);
		phone_edit = (EditText) findViewById(R.id.register_phone);
		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String regurl = getResources().getString(R.string.registerurl) + "?mobiles="
							+ URLEncoder.encode(phone_edit.getText().toString(), "utf-8");
					BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(regurl).openStream()));
					// Only the first line is kept. An empty response gives null here, and that
					// null is still passed on.
					String code = reader.readLine();
					reader.close();
					Intent intent = new Intent(RegisterPhone.this, LoginActivity.class);
					intent.putExtra("Yanzheng", code);
					startActivity(intent);
					RegisterPhone.this.finish();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
