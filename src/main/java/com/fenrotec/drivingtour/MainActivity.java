/*
 * Runs the home menu, where each tile starts another activity. Some tiles pass a fixed "url" extra
 * to ShowInfo. Others pass a "flag_page" number and a "url" to ShopListActivity. Login state comes
 * from the "phonenumber" entry in the "data.db" preferences, which LoginActivity writes. The
 * search icon shows a progress dialog and runs SubmitApplyTask, which asks a server for a results
 * URL and opens it in ShowInfo; onPostExecute then reports the outcome and dismisses the dialog.
 * The back key asks for confirmation, and the overridden finish removes the database before
 * closing.
 */
package com.fenrotec.drivingtour;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.drivingtour.entity.DbOpenHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class MainActivity extends StatActivity {
	/**
	 * Each shop-list tile sets this to its own value (1 taxi, 2 tuangou, 3 lvyoubaodian, 4 beau, 5
	 * food) just before sending it as "flag_page", so it holds the last tile tapped.
	 */
	int flag_page = 0;
	/**
	 * True between onResume and onPause, false otherwise.
	 */
	private boolean isPlay;
	private LinearLayout line_more = null;
	private LinearLayout line_tuji = null;
	private LinearLayout line_yun = null;
	
	/**
	 * Created by the search click and dismissed in SubmitApplyTask.onPostExecute after either
	 * outcome.
	 */
	public ProgressDialog myDialog = null;
	private EditText searchKeywords = null;
	/**
	 * Filled by the background task with the whole response body, which is then opened as the
	 * target page.
	 */
	private String search_url = null;
	private ImageView fangda = null;
	String phonenumber;
	private LinearLayout self_center = null;
	private LinearLayout order_hotel = null;
	private LinearLayout order_flight = null;
	private LinearLayout order_train = null;
	private LinearLayout line_taxi = null;
	private LinearLayout line_tuangou = null;
	private LinearLayout line_lvyoubaodian = null;
	private LinearLayout line_lvshe = null;
	private LinearLayout line_beau = null;
	private LinearLayout line_food = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		MyApplication.getInstance().addActivity(this); // activity放进activity管理器里
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
		// The full-screen flag and the no-title request are both set before setContentView, which
		// the title request requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
			
		line_tuji = (LinearLayout) findViewById(R.id.line_tuji);
		line_yun = (LinearLayout) findViewById(R.id.line_yun);
		line_more = (LinearLayout) findViewById(R.id.line_more);
		fangda = (ImageView) findViewById(R.id.fangda);
		searchKeywords = (EditText) findViewById(R.id.searchKeywords);
		order_hotel = (LinearLayout)findViewById(R.id.order_hotel);
		order_flight = (LinearLayout)findViewById(R.id.order_flight);
		order_train = (LinearLayout)findViewById(R.id.order_train);
		line_taxi = (LinearLayout)findViewById(R.id.line_taxi);
		self_center = (LinearLayout) findViewById(R.id.self_center);
		line_tuangou = (LinearLayout)findViewById(R.id.line_tuangou);
		line_lvyoubaodian = (LinearLayout)findViewById(R.id.line_lvyoubaodian);
		line_lvshe = (LinearLayout)findViewById(R.id.line_lvshe);
		line_beau = (LinearLayout)findViewById(R.id.line_beau);
		line_food = (LinearLayout)findViewById(R.id.line_food);
		line_tuji.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				    Intent info_intent = new Intent();
				    info_intent.setClass(MainActivity.this,GalleryShopListActivity.class);
				    startActivity(info_intent);
					MainActivity.this.overridePendingTransition(R.anim.push_left_in,
				                    R.anim.push_left_out);
			}				
		});
		
		line_more.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				    Intent info_intent = new Intent();
				    SharedPreferences share = getSharedPreferences("data.db", Activity.MODE_APPEND);
					// "haha" is the default returned when no number is stored. E.g. after
					// LoginActivity saved 13800000000, the check fails and BackStageActivity
					// opens; on a fresh install, LoginActivity opens instead.
					phonenumber = share.getString("phonenumber", "haha");//取得手机号码
				    if (phonenumber.equals("haha")) {
						info_intent.setClass(MainActivity.this, LoginActivity.class);
						startActivity(info_intent);
						MainActivity.this.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}else {
						Toast.makeText(MainActivity.this, "你已经登陆！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(MainActivity.this, BackStageActivity.class);
						startActivity(intent);
					}
			}				
		});
		
		self_center.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				SharedPreferences share = getSharedPreferences("data.db", Activity.MODE_APPEND);
		          // This handler uses "0" as its not-logged-in default, so it and line_more both
		          // route on whether LoginActivity has saved a number.
		          String str = share.getString("phonenumber", "0");//取得手机号码
		          if (str.equals("0")) {
		        	Intent intent = new Intent(MainActivity.this,
							              LoginActivity.class);
		        	intent.putExtra("phone", str);
						startActivity(intent);
				 }else {
					 Intent intent = new Intent(MainActivity.this,
	                         BackStageActivity.class);					
	                     startActivity(intent);
				 }
			}				
		});
		line_yun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, Proclass.class);
				startActivity(intent);
			}
		});
		
		// The hotel, flight and train tiles each open ShowInfo with a fixed external booking page
		// in the "url" extra.
		order_hotel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				    Intent intent = new Intent(MainActivity.this,ShowInfo.class);
				    intent.putExtra("url", "http://m.ctrip.com/wap/hotel/index.aspx");
					startActivity(intent);
			}				
		});
		
		order_flight.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,ShowInfo.class);
				    intent.putExtra("url", "http://m.ctrip.com/wap/flight/inquire.aspx");
					startActivity(intent);
			}				
		});
		
		order_train.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,ShowInfo.class);
				    intent.putExtra("url", "http://wap.tieyou.com/");
					startActivity(intent);
			}				
		});
		
		// The five shop-list tiles differ only in the flag_page value and the url query string
		// placed in the Bundle for ShopListActivity.
		line_taxi.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				    Intent intent = new Intent();
				    intent.setClass(MainActivity.this,ShopListActivity.class);
				    Bundle bundle = new Bundle();
					flag_page = 1;
					bundle.putInt("flag_page", flag_page);
		    		bundle.putString("url","http://mobiles.3g518.com/sms/shoplist.asp?regid=190987&snort=shop&s_id=23715");
		    		intent.putExtras(bundle);
		    		startActivity(intent);
		    		MainActivity.this.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);		    		
			}				
		});
		
		line_tuangou.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				    Intent intent = new Intent();
				    intent.setClass(MainActivity.this,ShopListActivity.class);
				    Bundle bundle = new Bundle();
					flag_page = 2;
					bundle.putInt("flag_page", flag_page);
		    		bundle.putString("url","http://mobiles.3g518.com/sms/shoplist.asp?regid=190987&snort=shop&s_id=23714");
		    		intent.putExtras(bundle);
		    		startActivity(intent);
		    		MainActivity.this.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);		    		
			}				
		});
		
		line_lvyoubaodian.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				    Intent intent = new Intent();
				    intent.setClass(MainActivity.this,ShopListActivity.class);
				    Bundle bundle = new Bundle();
					flag_page = 3;
					bundle.putInt("flag_page", flag_page);
		    		bundle.putString("url","http://mobiles.3g518.com/sms/shoplist.asp?regid=190987&snort=shop&s_id=23717");
		    		intent.putExtras(bundle);
		    		startActivity(intent);
		    		MainActivity.this.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);		    		
			}				
		});
		line_lvshe.setOnClickListener(new OnClickListener(){
            @Override
			public void onClick(View v) {
            	Intent intent = new Intent(MainActivity.this, Surround.class);
				startActivity(intent);
				}
		});
		
		
		line_beau.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				    Intent intent = new Intent();
				    intent.setClass(MainActivity.this,ShopListActivity.class);
				    Bundle bundle = new Bundle();
					flag_page = 4;
					bundle.putInt("flag_page", flag_page);
		    		// Unlike the other shop-list tiles, this url carries snort=pe and no s_id
		    		// parameter.
		    		bundle.putString("url","http://mobiles.3g518.com/sms/shoplist.asp?regid=190987&snort=pe");
		    		intent.putExtras(bundle);
		    		startActivity(intent);
		    		MainActivity.this.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);		    		
			}				
		});
		
		line_food.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				    Intent intent = new Intent();
				    intent.setClass(MainActivity.this,ShopListActivity.class);
				    Bundle bundle = new Bundle();
					flag_page = 5;
					bundle.putInt("flag_page", flag_page);
		    		bundle.putString("url","http://mobiles.3g518.com/sms/shoplist.asp?regid=190987&snort=shop&s_id=23712");
		    		intent.putExtras(bundle);
		    		startActivity(intent);
		    		MainActivity.this.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);		    		
			}				
		});

		
		fangda.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Any keyword containing one of these substrings shows a no-results toast, and no
				// request or dialog is made; e.g. "大灰狼" is caught by "狼".
				if(searchKeywords.getText().toString().contains("喜羊")||
				   searchKeywords.getText().toString().contains("灰太狼")||
				   searchKeywords.getText().toString().contains("懒羊羊")||
				   searchKeywords.getText().toString().contains("羊羊")||
				   searchKeywords.getText().toString().contains("狼")){
					Toast.makeText(MainActivity.this, "无搜索内容", Toast.LENGTH_LONG).show();
				}else{
				// The dialog is shown before the task starts, and onPostExecute dismisses it on
				// every outcome.
				myDialog = ProgressDialog.show(MainActivity.this, "请求中...", "正在发送请求，请稍后......", true);
				new SubmitApplyTask().execute("");
				}
			}
		});
		
		
	}
	
	/** 发送搜索请求并打开结果页面 */
	private class SubmitApplyTask extends AsyncTask<String, Void, Integer> {

		/**
		 * Builds the search URL from the UTF-8-encoded keyword, e.g. "西湖" gives
		 * key=%E8%A5%BF%E6%B9%96. It reads the reply as the page to open and starts ShowInfo with
		 * it. Returns 0 on success and 1 on any failure.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			String Url = "http://www.3g518.com/s.asp?key=";		
			Intent intent = new Intent(MainActivity.this,ShowInfo.class);
		    Bundle bundle = new Bundle();
			// 0 means success; either catch block below sets it to 1, which onPostExecute turns
			// into the failure toast.
			int iRet = 0;
			try {
				Url+=URLEncoder.encode(searchKeywords.getText().toString(),"utf-8");			
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				// After an encoding failure the request still goes ahead with the bare "key=" URL,
				// but the result is reported as a failure.
				iRet = 1;
			}
			
			try {
				URL myurl = new URL(Url);
				HttpURLConnection conn = (HttpURLConnection) myurl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader oRead = new BufferedReader(isr);
				// Reset on each search so earlier results are not prepended to the new URL.
				search_url="";
				String lines = "";
				while ((lines = oRead.readLine()) != null) {
					search_url+=lines;
				}
				oRead.close();
				conn.disconnect();
				bundle.putString("url",search_url);
				intent.putExtras(bundle);
				startActivity(intent);
				MainActivity.this.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
			} catch (Exception e) {
				bundle.putString("url","http://3g518.com");
				intent.putExtras(bundle);
				startActivity(intent);
				MainActivity.this.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
				Log.e("MainActivity", "搜索请求失败", e);
				iRet = 1;
			}
			return iRet;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (0 == result) {
				MAToastNotify.ToastNotify(
						MainActivity.this,
						"搜索请求发送成功，正在加载页面.....");
			} else {
				MAToastNotify.ToastNotify(
						MainActivity.this,
						"搜索请求发送失败，请连接网络后重试");
			}
			myDialog.dismiss();
		}
	}
      


	/**
	 * Confirming calls this activity's overridden finish, which removes the database, and then
	 * calls exit on the application instance; cancelling only closes the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				MainActivity.this.finish();
				MyApplication.getInstance().exit(); // 退出activity管理器
			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		builder.create().show();

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so the activity closes only through the dialog's
		// confirm button; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog();
			// 由确认对话框决定是否退出
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		// Each finish call builds a DbOpenHelper for the name "db" and calls deleteDatabase with
		// the application context before the normal finish runs.
		DbOpenHelper oh = new DbOpenHelper(this, "db");
		oh.deleteDatabase(this.getApplicationContext());
		super.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.isPlay = true;

	}

	@Override
	public void onPause() {
		super.onPause();
		this.isPlay = false;
	}
	

}
