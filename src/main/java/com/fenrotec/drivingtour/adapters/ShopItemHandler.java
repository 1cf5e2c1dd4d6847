/*
 * Builds a ShopList from SAX events. Each shop element starts a fresh six-slot array, and text
 * inside one of the six known child elements is appended to that child's slot. The closing shop
 * tag turns the array into a ShopItem. currentstate records which child is open, and zero means
 * text is ignored.
 */
package com.fenrotec.drivingtour.adapters;

import com.fenrotec.drivingtour.entity.ShopItem;
import com.fenrotec.drivingtour.entity.ShopList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ShopItemHandler extends DefaultHandler{

	// 元素名的下标加一就是状态
	final String[] TAGS = {"tit", "content", "logtxt", "imgtxt", "wangzhi", "address"} ;
	int currentstate = 0 ;
	String[] values ;
	ShopList shoplist ;

	public ShopList getShoplist() {
		return shoplist ;
	}

	@Override
	public void startDocument() throws SAXException {
		shoplist = new ShopList() ;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("shop")) {
			values = new String[TAGS.length] ;
		}
		for (int i = 0; i < TAGS.length; i++) {
			if (localName.equals(TAGS[i])) {
				currentstate = i + 1 ;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Every closing tag resets the state, so whitespace between elements is not collected.
		currentstate = 0 ;
		if (localName.equals("shop")) {
			shoplist.addItem(new ShopItem(values[0], values[1], values[2],
					values[3], values[4], values[5])) ;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentstate > 0) {
			String theString = new String(ch, start, length) ;
			// SAX may deliver one element's text in several calls, so the pieces are joined. A
			// child missing from a shop leaves its slot null.
			values[currentstate - 1] = values[currentstate - 1] == null ? theString : values[currentstate - 1] + theString ;
		}
	}
}
