/*
 * SAX handler that builds a WebShopList from shop, title, picurl and tourl elements. A shop
 * element starts a new item, and text inside title, picurl or tourl is appended to that item's
 * matching field. An item joins the list when its tourl element closes, so a shop without tourl is
 * never listed. Elements are matched by localName, which SAX fills in when the parser is namespace
 * aware.
 */
package com.fenrotec.drivingtour;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebShopitemHandler extends DefaultHandler{

	final int TITLE = 1 ;
	final int PICURL = 2 ;
	final int TOURL = 3 ;
	/**
	 * Selects the field that character data goes to; 0 means the text is ignored.
	 */
	int currentstate = 0 ;
	WebShopList shoplist ;
	WebShopItem shopitem ;
	
	public WebShopitemHandler(){
		
	}
	
	public WebShopList getWebShopList() {
		return shoplist ;
	}
	
	@Override
	public void startDocument() throws SAXException {
		System.out.println("&&&&&&&&&&&&&&&&开始解析&&&&&&&&");
		// Creates a fresh list at each document start, so a reused handler does not mix results.
		shoplist = new WebShopList() ;
	}
	@Override
	public void endDocument() throws SAXException {
		
		super.endDocument();
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if (localName.equals("shop")) {
			shopitem = new WebShopItem() ;
		}
		else if(localName.equals("title"))
		{
			currentstate = TITLE ;
		}
		else if(localName.equals("picurl"))
		{
			currentstate = PICURL ;
		}
		else if(localName.equals("tourl"))
		{
			currentstate = TOURL ;
		}
		
	}
	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
	// Resetting on every end tag drops whitespace and text between elements.
	currentstate = 0 ;
	if (localName.equals("tourl")) {
		shoplist.addItem(shopitem) ;
	}
   }
	
	@Override
	public void characters(char[] ch, int start, int length)
	         throws SAXException {
	    String theString = new String(ch, start, length) ;
	    switch (currentstate) {
		case TITLE:
			// characters may deliver one text node in several chunks, so chunks are concatenated,
			// e.g. "Lake" then " Shop" gives "Lake Shop"; a null field takes the first chunk as
			// is.
			shopitem.setTitle(shopitem.getTitle() == null ? theString : shopitem.getTitle() + theString);
			System.out.println("theString****************"+theString);
			System.out.println("标题是*************************"+shopitem.getTitle());
			break;
    	case PICURL:
    		shopitem.setPicurl(shopitem.getPicurl() == null ? theString : shopitem.getPicurl() + theString);
    		System.out.println("theString****************"+theString);
    		System.out.println("图片网址是*************************"+shopitem.getPicurl());
			break;
        case TOURL:   // 用状态标识区分当前正在读取的元素
            shopitem.setTourl(shopitem.getTourl() == null ? theString : shopitem.getTourl() + theString);
            System.out.println("theString****************"+theString);
    	    System.out.println("TOURL是*************************"+shopitem.getTourl());
			break;
		default:
			break;
		}	    
	}
}
