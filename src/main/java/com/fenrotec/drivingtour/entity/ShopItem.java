/*
 * Holds the six text fields of one shop. They are set once in the constructor, in the same order
 * as the feed handler's tags and the table's columns, and there are no setters.
 */
package com.fenrotec.drivingtour.entity;

public class ShopItem {
	private String tit ;
	private String content ;
	private String logtxt ;
	private String imgtxt ;
	private String wangzhi ;
	private String address ;

	public ShopItem(String tit, String content, String logtxt, String imgtxt,
			String wangzhi, String address) {
		this.tit = tit;
		this.content = content;
		this.logtxt = logtxt;
		this.imgtxt = imgtxt;
		this.wangzhi = wangzhi;
		this.address = address;
	}

	public String getTit() {
		return tit;
	}
	public String getContent() {
		return content;
	}
	public String getLogtxt() {
		return logtxt;
	}
	public String getImgtxt() {
		return imgtxt;
	}
	public String getWangzhi() {
		return wangzhi;
	}
	public String getAddress() {
		return address;
	}
}
