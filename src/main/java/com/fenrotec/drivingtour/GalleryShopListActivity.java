/*
 * Fetches the gallery feed named by the galleryurl resource on a background task and parses it
 * into a WebShopList with WebShopitemHandler. It then downloads every item's picture, in feed
 * order, into pictures. Back on the main thread, each item becomes a centred TextView with its
 * title, its picture drawn above the text, appended to gallery_list. Tapping one opens ShowInfo
 * with the item's target URL in the url extra. The progress dialog is shown before the task starts
 * and is dismissed after it ends, whether the load worked or not.
 */
package com.fenrotec.drivingtour;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** 图集：每张图片和它的标题，点击打开图片对应的页面 */
public class GalleryShopListActivity extends Activity {
	private LinearLayout gallery_list = null ;
	public ProgressDialog myDialog = null ;
	/**
	 * Filled by doInBackground in the same order as the list items, so onPostExecute pairs item i
	 * with picture i.
	 */
	private List<Bitmap> pictures = new ArrayList<Bitmap>() ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this) ;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery);
		gallery_list = (LinearLayout) findViewById(R.id.gallery_list);
		new GalleryTask().execute(getResources().getString(R.string.galleryurl));
	}

	public class GalleryTask extends AsyncTask<String, Void, WebShopList> {

		@Override
		protected void onPreExecute() {
			myDialog = ProgressDialog.show(GalleryShopListActivity.this, "加载中...", "正在请求数据，请稍候......", true);
		}

		@Override
		protected WebShopList doInBackground(String... params) {
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// With namespace awareness on, SAX reports element local names to the content
				// handler.
				factory.setNamespaceAware(true);
				XMLReader xmlreader = factory.newSAXParser().getXMLReader();
				WebShopitemHandler handler = new WebShopitemHandler();
				xmlreader.setContentHandler(handler);
				xmlreader.parse(new InputSource(new InputStreamReader(new URL(params[0]).openStream(), "UTF-8")));
				WebShopList list = handler.getWebShopList();
				for (int i = 0; i < list.getCount(); i++) {
					InputStream is = new URL(list.getItem(i).getPicurl()).openStream();
					pictures.add(BitmapFactory.decodeStream(is));
					is.close();
				}
				return list;
			} catch (Exception e) {
				// Any failure, in parsing or in any one picture download, gives null.
				// onPostExecute turns null into the failure toast, so no entries are shown at all.
				return null;
			}
		}

		@Override
		protected void onPostExecute(WebShopList result) {
			if (result != null) {
				for (int i = 0; i < result.getCount(); i++) {
					final WebShopItem item = result.getItem(i);
					TextView view = new TextView(GalleryShopListActivity.this);
					view.setText(item.getTitle());
					view.setTextColor(Color.BLACK);
					view.setGravity(Gravity.CENTER);
					view.setCompoundDrawablesWithIntrinsicBounds(null,
							new BitmapDrawable(getResources(), pictures.get(i)), null, null);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(GalleryShopListActivity.this, ShowInfo.class);
							intent.putExtra("url", item.getTourl());
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					});
					gallery_list.addView(view);
				}
			} else {
				Toast.makeText(GalleryShopListActivity.this, "获取数据失败，请检查网络连接后重试", Toast.LENGTH_LONG).show();
			}
			// Reached in both branches, after any views are added.
			myDialog.dismiss();
		}
	}
}
