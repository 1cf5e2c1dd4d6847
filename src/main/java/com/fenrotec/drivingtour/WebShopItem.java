/*
 * Holds one gallery entry: the title shown, the picture URL downloaded, and the URL opened on a
 * tap. All three fields start null.
 */
package com.fenrotec.drivingtour;

public class WebShopItem {
	private String title ;
	private String picurl ;
	private String tourl ;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getTourl() {
		return tourl;
	}
	public void setTourl(String tourl) {
		this.tourl = tourl;
	}
}
