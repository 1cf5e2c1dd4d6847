/*
 * Growable list of WebShopItem entries with a separate running count, which addItem increments and
 * returns, e.g. 1 after the first add.
 */
package com.fenrotec.drivingtour;

import java.util.List;
import java.util.Vector;

public class WebShopList {
	private int count = 0 ;
	private List<WebShopItem> itemlist = new Vector<WebShopItem>(0) ;

	public int addItem(WebShopItem shopitem) {
		itemlist.add(shopitem) ;
		count++ ;		
		return count ;
	}
	
	public WebShopItem getItem(int location) {
		return itemlist.get(location) ;
	}	
	
	public List getAllItems() {
		return itemlist ;
	}
	
	int getCount() {
		return count ;
	}
}
