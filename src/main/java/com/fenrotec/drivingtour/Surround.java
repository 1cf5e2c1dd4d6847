/*
 * Opens ShopListActivity on the hostel category by setting its flag_page and url extras before the
 * parent's onCreate.
 */
package com.fenrotec.drivingtour;

import android.os.Bundle;

/** 旅舍：旅舍分类的商家列表 */
public class Surround extends ShopListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("flag_page", 6);
		getIntent().putExtra("url", "http://mobiles.3g518.com/sms/shoplist.asp?regid=190987&snort=shop&s_id=23716");
		super.onCreate(savedInstanceState);
	}
}
