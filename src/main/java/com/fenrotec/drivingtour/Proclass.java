/*
 * Opens ShowInfo on the proclassurl resource by setting the url extra before calling the parent's
 * onCreate.
 */
package com.fenrotec.drivingtour;

import android.os.Bundle;

/** 推广页面 */
public class Proclass extends ShowInfo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", getResources().getString(R.string.proclassurl));
		super.onCreate(savedInstanceState);
	}
}
