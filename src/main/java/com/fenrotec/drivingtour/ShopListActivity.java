/*
 * Shows a list of shop entries. If a local SQLite table already has rows, the entries come from
 * that table; otherwise an XML feed is downloaded in the background, parsed with SAX and cached in
 * the table. The table name is built from the "flag_page" extra, so each calling page keeps its
 * own cached list, and the "url" extra gives the feed address. Tapping an entry stores the
 * trailing id of its link in shared preferences under "myid", which ShowInfo reads back when
 * posting a comment, and opens ShowInfo with the link. Bottom-bar panels go to the gallery, login
 * or back-stage screens depending on whether a phone number is stored.
 */
package com.fenrotec.drivingtour;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenrotec.drivingtour.adapters.ShopAdapter;
import com.fenrotec.drivingtour.adapters.ShopItemHandler;
import com.fenrotec.drivingtour.entity.DbOpenHelper;
import com.fenrotec.drivingtour.entity.ShopItem;
import com.fenrotec.drivingtour.entity.ShopList;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ShopListActivity extends Activity implements View.OnClickListener{
	private static final String TAG = "打印" ;
	private ListView shoplist_view = null ;
	private ShopList shoplist = null ;
	private String url = null ;
	public ProgressDialog myDialog = null ;
	private ShopAdapter shopadapter = null ;
	/**
	 * Value of the "flag_page" extra, appended to table_name so each value maps to its own cache
	 * table.
	 */
	private int source_activity ;
	
	/**
	 * Base of the cache table name; onCreate appends source_activity, e.g. flag_page 3 gives
	 * "table3".
	 */
	private String table_name = "table";
	private String db_name = "db" ;
	/**
	 * Opened writable in onCreate. It is closed right after the cached rows are read, or, on the
	 * network path, stays open until writeContentToDb inserts the downloaded items and closes it.
	 */
	SQLiteDatabase db = null ;
	DbOpenHelper dbopenhelper = null ;	
	private LinearLayout line_tuji2=null;
	private LinearLayout line_more2=null;
	private LinearLayout line_self2=null;
	private LinearLayout line_tuiguang=null;
	
	String myid ;
	String phonenumber,phonenumber2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registers this screen with the application object, whose exitList is called from the
        // home button in onClick.
        MyApplication.getInstance().addActivity(this) ;
		
		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
       		WindowManager.LayoutParams.FLAG_FULLSCREEN);        
		setContentView(R.layout.shoplist);
		
		shoplist_view = (ListView)findViewById(R.id.zixun_listview);
		
		line_more2 = (LinearLayout)findViewById(R.id.line_more2);
		line_tuji2 = (LinearLayout)findViewById(R.id.line_tuji2);
		line_self2 = (LinearLayout)findViewById(R.id.line_self2);
		line_tuiguang=(LinearLayout)findViewById(R.id.line_tuiguang);
		
		line_tuji2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent info_intent = new Intent();
				info_intent.setClass(ShopListActivity.this, GalleryShopListActivity.class);
				startActivity(info_intent); 
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out );
				
			}
		});
		
		line_more2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent info_intent = new Intent();
				// A stored phone number marks the user as logged in; "haha" is only the default
				// returned when none is stored, and getting it back sends the user to
				// LoginActivity.
				SharedPreferences share=getSharedPreferences("data.db", MODE_APPEND);
				phonenumber2=share.getString("phonenumber", "haha");
					if(phonenumber2.equals("haha")){
					info_intent.setClass(ShopListActivity.this, LoginActivity.class);
					startActivity(info_intent); 
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else{
					Toast.makeText(ShopListActivity.this, "你已经登陆！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(ShopListActivity.this, BackStageActivity.class);
					startActivity(intent);
				}
			}
		});
		
		line_self2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same login check as above, but with "0" as the default for a missing number;
				// when not logged in, that "0" is passed on as the "phone" extra.
				SharedPreferences share=getSharedPreferences("data.db", MODE_APPEND);
				String str=share.getString("phonenumber", "0");
				if(str.equals("0")){
					Intent intent = new Intent(ShopListActivity.this, LoginActivity.class);
					intent.putExtra("phone", str);
					startActivity(intent);
				}else{
					Intent intent = new Intent(ShopListActivity.this, BackStageActivity.class);
					startActivity(intent);
				}
			}
		});
		line_tuiguang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopListActivity.this, Proclass.class);
				startActivity(intent);
			}
		});
		
		
		Intent url_intent = this.getIntent();
		// A missing "flag_page" value reads as 0 from the Bundle, giving the table "table0".
		source_activity = url_intent.getExtras().getInt("flag_page") ;  //获得表名id，区别表和列表 
		table_name = table_name + source_activity ; 
		System.out.println("表名"+table_name);
		url = url_intent.getExtras().getString("url")  ;
		
		dbopenhelper = new DbOpenHelper(ShopListActivity.this,db_name,table_name );
		db = dbopenhelper.getWritableDatabase(); 
		// Reads the whole cache table; the column names read below must match the keys
		// writeContentToDb inserts.
		Cursor cursor = db.rawQuery("select * from " + table_name, null);
		// Any cached row skips the network entirely, so the feed is only fetched while the table
		// is empty.
		if(cursor.getCount() >= 1 )  {  //有数据
			shoplist = new ShopList() ;
			
			while (cursor.moveToNext()) {  //将数据透传给adapter
				
				String tit = cursor.getString(cursor
						.getColumnIndex("tit"));
				String content = cursor.getString(cursor
						.getColumnIndex("content"));
				String logtxt = cursor.getString(cursor
						.getColumnIndex("logtxt"));
				String imgtxt = cursor.getString(cursor
						.getColumnIndex("imgtxt"));
				String wangzhi = cursor.getString(cursor
						.getColumnIndex("wangzhi"));
				String address = cursor.getString(cursor
						.getColumnIndex("address"));
				ShopItem item = new ShopItem(tit,content,logtxt,imgtxt,wangzhi,address);
				shoplist.addItem(item) ;
			}
			
			// The cached path needs no writes, so the connection is closed before the adapter is
			// built.
			db.close();
			
			shopadapter = new ShopAdapter(ShopListActivity.this, shoplist.getAllItems() , R.layout.shoplist_item);
			
			shoplist_view.setAdapter(shopadapter) ;
			shoplist_view.setVisibility(View.VISIBLE);
		}else {  //请求网络并显示数据
			// With an empty table and no "url" extra, nothing is loaded.
			if (url!=null) {
				// The task fills shoplist and writes to db, which stays open on this path for
				// writeContentToDb.
				new SaxParseApplyTask().execute(url) ;	
			}				
		}
		cursor.close();
		
		// Reads shoplist, which was filled either from the cache above or by SaxParseApplyTask.
		shoplist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				String url =  shoplist.getItem(position).getWangzhi();
				String address =  shoplist.getItem(position).getAddress();
				
				if (url == null) {
					return;
				}
				// Keeps everything after the last "id=" in the link, e.g. "...?id=42" gives "42".
				// If "id=" is absent, lastIndexOf returns -1 and substring(2) returns the link
				// minus its first two characters.
				int idIndex=url.lastIndexOf("id=");
				myid=url.substring(idIndex+3, url.length());
				SharedPreferences share=getSharedPreferences("data.db", MODE_PRIVATE);
				SharedPreferences.Editor edit=share.edit();
				// Saved so ShowInfo can send it as the "id" field of a comment.
				edit.putString("myid", myid);
				edit.commit();
				if (url!=null) {
					Intent intent = new Intent() ;
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					// Both branches open ShowInfo with the link; "address" is added to the bundle
					// only when the item has one.
					if (address != null) {
						bundle.putString("address", address);
						intent.setClass(getApplicationContext(), ShowInfo.class); 
						intent.putExtras(bundle) ;
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}else {
						intent.setClass(getApplicationContext(), ShowInfo.class); 
						intent.putExtras(bundle) ;
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}					
				}
				
				
			}  
		}) ;			
	}

	/**
	 * Downloads and parses the feed off the UI thread, then caches and shows it on the UI thread;
	 * a progress dialog stays up from onPreExecute until onPostExecute.
	 */
	public class SaxParseApplyTask extends AsyncTask<String, Void, ShopList> {

		@Override
		protected ShopList doInBackground(String... params) {   //接收url
			// Assigns the activity field directly, so the item-click listener sees the downloaded
			// list.
			shoplist = getShopList(params[0]) ;	

			
			return shoplist;
		}

		@Override
		protected void onPreExecute() {
			myDialog = ProgressDialog.show(ShopListActivity.this, "加载中...", "正在请求数据，请稍候......", true);  //显示等待窗口
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(ShopList result) {
			
			// getShopList returns null on any exception, which lands in the failure toast below.
			if (result != null) {
				Toast.makeText(ShopListActivity.this, "获取数据成功", Toast.LENGTH_SHORT).show();
				
				// Inserts the items into the still-open table and closes db, so the next launch
				// with the same flag_page reads them from the cache.
				writeContentToDb(result) ;
								
				shopadapter = new ShopAdapter(ShopListActivity.this,  shoplist.getAllItems() , R.layout.shoplist_item);			
				shoplist_view.setAdapter(shopadapter) ;
				shoplist_view.setVisibility(View.VISIBLE);
				
			}else {
				Toast.makeText(ShopListActivity.this, "获取数据失败，请检查网络连接后重试", Toast.LENGTH_LONG).show();
			}			
			// Runs on both branches, so the dialog from onPreExecute is always dismissed.
			myDialog.dismiss();
		}		
	}

	/**
	 * Opens the URL, decodes the response as UTF-8 and streams it through ShopItemHandler. Any
	 * exception along the way leaves list null, which onPostExecute reports as a failed load.
	 */
	private  ShopList getShopList(String url_str) {
		ShopList list = null ;
		try {
			URL url_sax = new URL(url_str);
			System.out.println(url_sax.toString());
			SAXParserFactory factory = SAXParserFactory.newInstance();			
			// Namespace awareness makes the parser pass element local names to the content
			// handler.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// 不解析外部实体；解析器不支持这些特性时照常继续
			try {
				xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {

			}
			ShopItemHandler shopitemHandler = new ShopItemHandler();
			xmlreader.setContentHandler(shopitemHandler);	
			// Wrapping the stream in a UTF-8 reader fixes the character decoding instead of
			// leaving it to the parser.
			InputStreamReader inputStreamReader = new InputStreamReader(url_sax.openStream(),"UTF-8");
			InputSource inputSource = new InputSource(inputStreamReader);
			xmlreader.parse(inputSource);	
			list = shopitemHandler.getShoplist(); 
		} catch (Exception e) {

		}				
		return list ;				
	}

	
	/**
	 * Handles views whose id is home_btn, gallery_btn or login_btn; other ids fall through to
	 * default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent info_intent = new Intent();
		switch (v.getId()) { 
		case R.id.home_btn:
			// Exits through the application object that onCreate registered this screen with.
			MyApplication.getInstance().exitList();
			break;
		case R.id.gallery_btn:
			info_intent.setClass(ShopListActivity.this, GalleryShopListActivity.class);
			startActivity(info_intent); 
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out );
			break;
		case R.id.login_btn:
			phonenumber = getSharedPreferences("data.db",
					MODE_APPEND).getString("phonenumber", "haha");
			// "haha" is the default for a missing phone number, meaning not logged in.
			if(phonenumber.equals("haha")){
				info_intent.setClass(ShopListActivity.this, LoginActivity.class);
				startActivity(info_intent); 
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Toast.makeText(this, "你已经登陆！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(ShopListActivity.this, BackStageActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Inserts one row per item, reusing a single ContentValues. All six keys are put on each pass,
	 * so no value carries over from the previous row. The table is not cleared first; this is only
	 * reached after the table was found empty.
	 */
	private void writeContentToDb(ShopList result) { //把数据写入数据库
		List<ShopItem> shop_list = result.getAllItems() ;
		ContentValues values = new ContentValues();
		Iterator<ShopItem> shop_iterator = shop_list.iterator() ;
		while (shop_iterator.hasNext()) {
			ShopItem item = shop_iterator.next() ;
			System.out.println("写数据"+item.getTit());
			values.put("tit", item.getTit());
			values.put("content", item.getContent());
			values.put("logtxt", item.getLogtxt());
			values.put("imgtxt", item.getImgtxt());
			values.put("wangzhi", item.getWangzhi());
			values.put("address", item.getAddress());
			db.insert(table_name, null, values);			
		}
		// Closes the connection opened in onCreate; no other method in this class uses db
		// afterwards.
		db.close();
		
	}
}
