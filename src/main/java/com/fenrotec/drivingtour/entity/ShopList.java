/*
 * Collects ShopItems in the order they are added. getAllItems returns the backing list itself, not
 * a copy.
 */
package com.fenrotec.drivingtour.entity;

import java.util.List;
import java.util.Vector;

public class ShopList {
	private List<ShopItem> itemlist = new Vector<ShopItem>(0) ;

	public void addItem(ShopItem shopitem) {
		itemlist.add(shopitem) ;
	}

	public ShopItem getItem(int location) {
		return itemlist.get(location) ;
	}

	public List<ShopItem> getAllItems() {
		return itemlist ;
	}
}
