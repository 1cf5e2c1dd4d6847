/*
 * Runs the login screen, where the user enters a phone number and a verification code. On tap,
 * both are sent as query parameters to the URL in the loginurl string resource, and the first line
 * of the reply decides the outcome. "1" saves the phone number in the "data.db" preferences, opens
 * BackStageActivity and closes this screen. "0" or any other reply only shows a failure toast. If
 * the starting intent carries a "Yanzheng" extra, its value is shown in a toast on creation.
 */
package com.fenrotec.drivingtour;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class LoginActivity extends Activity {
	
	private EditText edittext1;
	private EditText edittext2;
	private Button btlogin;
	private Button regButton;
	private ImageView goback;
	/**
	 * str1 holds the phone number and str2 the code; both are re-read from the fields on every
	 * login tap.
	 */
	String str1,str2;
	String loginurl;
	String yan;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// requestWindowFeature must be called before setContentView, otherwise the platform throws
		// an AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
		this.setContentView(R.layout.zhuce_login);
		edittext1=(EditText) this.findViewById(R.id.edittext1);
		edittext2=(EditText) this.findViewById(R.id.edittext2);
		btlogin=(Button) this.findViewById(R.id.btlogin);
		regButton=(Button) this.findViewById(R.id.register_inlogin);
		goback = (ImageView)this.findViewById(R.id.goback);
		goback.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		// getExtras returns null when the intent has no extras, so the toast is skipped; if extras
		// exist without "Yanzheng", yan is null and the toast text ends in "null".
		Bundle bundle=this.getIntent().getExtras();
		 if(bundle!=null)
		 {
		    yan=bundle.getString("Yanzheng");
		    Toast.makeText(this, "验证码"+yan, Toast.LENGTH_SHORT).show();
		 }		
		btlogin.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					// Both values are URL-encoded in UTF-8 before being joined, e.g. phone
					// 13800000000 and code 12 34 give "...?code=12+34&mobiles=13800000000".
					str1=edittext1.getText().toString();//手机
					str2=edittext2.getText().toString();//验证码
					
					// 参数编码后再拼进请求地址
					loginurl=getResources().getString(R.string.loginurl)+"?code="+URLEncoder.encode(str2,"utf-8")+"&mobiles="+URLEncoder.encode(str1,"utf-8");
					URL myurl = new URL(loginurl);
					HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
					conn.connect();
					BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getInputStream()));
					// readLine strips the line terminator and returns null on an empty body; null
					// matches neither "0" nor "1", so it falls into the last branch.
					String stread= reader.readLine();
					if ("1".equals(stread)) {
						Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
						
						// The key "phonenumber" is what MainActivity reads to decide whether the
						// user is already logged in.
						SharedPreferences share = getSharedPreferences("data.db", Activity.MODE_APPEND);
				        SharedPreferences.Editor editor = share.edit();//取得编辑器
				        editor.putString("phonenumber", str1);//放入手机号
				        editor.commit();//提交
						Intent intent=new Intent(LoginActivity.this,BackStageActivity.class);
						intent.putExtra("phone", str1);
					    startActivity(intent);	
					    // Finishing here keeps the back button on BackStageActivity from returning
					    // to this login screen.
					    LoginActivity.this.finish();
					}
					if ("0".equals(stread)) {
						Toast.makeText(LoginActivity.this, "登陆失败！",
								Toast.LENGTH_SHORT).show();
						
					}
					
					if (!"0".equals(stread) && !"1".equals(stread)) {
						Toast.makeText(LoginActivity.this, "登陆失败！"+",输入正确格式的手机号",
								Toast.LENGTH_SHORT).show();
					}

					reader.close();
					conn.disconnect();													
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
						
			}
					
		});	
		regButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this, RegisterPhone.class);
				startActivity(intent);
				// This screen closes as it opens registration, so back from RegisterPhone skips
				// the login screen.
				LoginActivity.this.finish();
			}
			
		});
		
	}


}
