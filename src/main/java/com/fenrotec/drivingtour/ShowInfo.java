/*
 * Shows a web page in a WebView and keeps link navigation inside the same view. It starts with a
 * bundled asset page, then loads the "url" extra when one is passed. A bottom bar goes back, home,
 * to the gallery, or to login or the back-stage screen depending on whether a phone number is
 * stored in shared preferences. For a logged-in user, the comment button opens a dialog and posts
 * the typed text as a form, together with the "myid" value ShopListActivity stored, the regid
 * string resource and the phone number.
 */
package com.fenrotec.drivingtour;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ShowInfo extends Activity implements View.OnClickListener{

	private WebView main_webview = null ;
	private ImageView goback = null;
	private String address_str = null;
	private ImageView home_btn;
	private ImageView gallery_btn;
	private ImageView login_btn;
	private ImageView comment_btn;

	/**
	 * Filled from shared preferences at click time, not in onCreate.
	 */
	String phonenumber,myid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this) ;

		// Must come before setContentView, as with any window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.show_info);
		main_webview = (WebView)findViewById(R.id.main_webview);  

		goback = (ImageView)findViewById(R.id.goback);
		home_btn = (ImageView) findViewById(R.id.home_btn);
		gallery_btn = (ImageView) findViewById(R.id.gallery_btn);
		login_btn = (ImageView) findViewById(R.id.login_btn);
		comment_btn = (ImageView) findViewById(R.id.comment_btn);

		home_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		gallery_btn.setOnClickListener(this);
		comment_btn.setOnClickListener(this);
		goback.setOnClickListener(this);
		// Called last because it uses main_webview, which is looked up above.
		webviewConfig();
	}

	//点击事件
	@Override
	public void onClick(View v) {
		Intent info_intent = new Intent();
		switch (v.getId()) {
		case R.id.goback:
			this.finish();
			break;
		case R.id.home_btn:
			info_intent.setClass(ShowInfo.this, MainActivity.class);
			startActivity(info_intent); 
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out );
			break;
		case R.id.gallery_btn:
			info_intent.setClass(ShowInfo.this, GalleryShopListActivity.class);
			startActivity(info_intent); 
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out );
			break;
		case R.id.login_btn:
			phonenumber = getSharedPreferences("data.db",
					MODE_APPEND).getString("phonenumber", "haha");
			// "haha" is the default for a missing phone number, meaning not logged in.
			if(phonenumber.equals("haha")){
				info_intent.setClass(ShowInfo.this, LoginActivity.class);
				startActivity(info_intent); 
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Toast.makeText(this, "你已经登陆！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(ShowInfo.this, BackStageActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.comment_btn:
			comment_pro();
			break;
		default:
			break;
		}
	}
	
	//载入WebView，设置相应的WebView事件
	private void webviewConfig(){
		WebSettings mWebSettings = main_webview.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebSettings.setJavaScriptEnabled(true);
		// The asset page loads first; when a "url" extra is present, the second loadUrl below
		// replaces it.
		main_webview.loadUrl("file:///android_asset/3G.htm");
		Bundle bundle = getIntent().getExtras() ;
		if (bundle != null) {
        	String push_url = bundle.getString("url") ;
        	if(push_url != null)
        	{
        		main_webview.loadUrl(push_url);	
                
        	}		
		}

		// Loading the URL here and returning true keeps every clicked link in this WebView instead
		// of handing it to another app.
		main_webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				main_webview.loadUrl(url);
				
				return true;
			}
		});
		main_webview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Moves focus to the WebView on each touch; returning false lets the WebView still
				// handle the touch itself.
				main_webview.requestFocus();
				return false;
			}
		});
	}
	String myregid;
	private EditText talkedit;
	/**
	 * Checks login through the stored phone number; only a logged-in user gets the comment dialog.
	 */
	protected void comment_pro(){
		SharedPreferences share=getSharedPreferences("data.db", MODE_APPEND);
		// Falls back to "haha" when no shop entry has been tapped yet.
		myid=share.getString("myid", "haha");
		myregid=getResources().getString(R.string.regid);
		phonenumber=share.getString("phonenumber", "haha");
		if(phonenumber.equals("haha")){
			Toast.makeText(ShowInfo.this, "请先登录，再评论！", Toast.LENGTH_SHORT).show();
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("评论");
			View view = getLayoutInflater().inflate(R.layout.talk, null);
			builder.setView(view);
			talkedit = (EditText) view.findViewById(R.id.mytalkedit);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Sends the form and shows "评论成功" only for HTTP 200, with any other status
					// giving "评论失败". Any exception, such as a failed connection, is only printed,
					// so no toast appears then.
					try {  
						String httpUrl = "http://comments.example/user/replay_save.aspx";  //评论
						HttpPost httpRequest = new HttpPost(httpUrl);  
						List<NameValuePair> params = new ArrayList<NameValuePair>();								
						params.add(new BasicNameValuePair("id",myid));
						params.add(new BasicNameValuePair("regid",myregid));
						params.add(new BasicNameValuePair("content",talkedit.getText().toString()));
						params.add(new BasicNameValuePair("types","shop"));
						params.add(new BasicNameValuePair("mobiles",phonenumber));					
						// Form-encodes all fields as UTF-8, so Chinese comment text is sent
						// intact.
						HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
							httpRequest.setEntity(httpentity);
						HttpClient httpclient = new DefaultHttpClient();  
						HttpResponse httpResponse = httpclient.execute(httpRequest); 			
						if(httpResponse.getStatusLine().getStatusCode() == 200){
						String strResult = EntityUtils.toString(httpResponse.getEntity());
							System.out.println("返回结果:/r/n"+strResult);
							Toast.makeText(ShowInfo.this, "评论成功", Toast.LENGTH_SHORT).show();
						}else{
							System.out.println("请求错误!");
							Toast.makeText(ShowInfo.this, "评论失败", Toast.LENGTH_SHORT).show();
						}
						}catch (Exception e){
							System.out.println(e.toString());
						}								
				}
			});
			// Dialog buttons dismiss the dialog by default, so cancel needs no further action.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
			
				}
			});
			builder.show();								
		}
	}	
}
