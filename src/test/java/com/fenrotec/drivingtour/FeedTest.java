/*
 * Checks the screens that load shops and pictures over the network. A category list is fetched,
 * stored in its own table and reopened without new requests. Network failures show the failure
 * toast. The hostel tile lists category 23716. Search opens the found page, refuses one keyword
 * and still opens a page when Site is down. The gallery shows one picture per shop.
 */
package com.fenrotec.drivingtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrotec.drivingtour.entity.DbOpenHelper;
import com.fenrotec.drivingtour.entity.ShopItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import site.Site;

/** Category lists, hostels, search and the gallery, fetched from the site stand-in. */
public class FeedTest extends AppTest {

    static final String SHOP_PAGE = "http://mobiles.3g518.com/shop.asp?id=";

    @Test
    public void categoryListIsFetchedStoredAndOpensTheTappedShop() throws Exception {
        Activity home = launch();
        Activity list = click(home, R.id.line_taxi);
        assertEquals("获取数据成功", ShadowToast.getTextOfLatestToast());
        ListView shops = (ListView) list.findViewById(R.id.zixun_listview);
        // The taxi category, 23715 in Site's data, holds two shops.
        assertEquals(2, shops.getCount());
        // Lays out the rows so getChildAt can reach the second row's views.
        shadowOf(shops).populateItems();
        assertEquals("机场专线往返", ((TextView) shops.getChildAt(1).findViewById(R.id.shop_content)).getText());
        assertEquals("机场&车站出租车", ((ShopItem) shops.getItemAtPosition(1)).getTit());
        // The taxi list is stored in table1 of the db file. A new helper on that table keeps the
        // rows because the table is only created if missing.
        assertEquals(2, new DbOpenHelper(home, "db", "table1").getReadableDatabase()
                .rawQuery("select * from table1", null).getCount());

        // another category gets its own table in the same database
        assertEquals(2, ((ListView) click(home, R.id.line_tuangou).findViewById(R.id.zixun_listview)).getCount());

        // A repeat visit must be answered from the stored table, with no request sent.
        int requests = Site.requests;
        list = click(home, R.id.line_taxi);
        assertEquals(requests, Site.requests);
        shops = (ListView) list.findViewById(R.id.zixun_listview);
        shops.performItemClick(null, 1, 1);
        Activity page = next(list);
        // Tapping a row is expected to save the shop id under myid and to pass the shop page URL
        // and the address on to the page.
        assertEquals("102", home.getSharedPreferences("data.db", 0).getString("myid", null));
        assertEquals(SHOP_PAGE + "102", page.getIntent().getStringExtra("url"));
        assertEquals("机场路8号", page.getIntent().getStringExtra("address"));
    }

    @Test
    public void listAndGalleryShowTheFailureWhenTheSiteIsDown() throws Exception {
        Activity home = launch();
        clickWithoutSite(home, R.id.line_food);
        assertEquals("获取数据失败，请检查网络连接后重试", ShadowToast.getTextOfLatestToast());
        // Cleared so the gallery check cannot pass on the list's earlier toast.
        ShadowToast.reset();
        clickWithoutSite(home, R.id.line_tuji);
        assertEquals("获取数据失败，请检查网络连接后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hostelTileListsTheHostels() throws Exception {
        Activity list = click(launch(), R.id.line_lvshe);
        ListView shops = (ListView) list.findViewById(R.id.zixun_listview);
        assertEquals(Surround.class, list.getClass());
        assertEquals(SHOP_PAGE + "602", ((ShopItem) shops.getItemAtPosition(1)).getWangzhi());
    }

    @Test
    public void searchOpensTheFoundPageUnlessBlockedOrFailed() throws Exception {
        Activity home = launch();
        EditText key = (EditText) home.findViewById(R.id.searchKeywords);
        key.setText("火锅");
        assertEquals(SHOP_PAGE + "502", click(home, R.id.fangda).getIntent().getStringExtra("url"));
        assertEquals("搜索请求发送成功，正在加载页面.....", ShadowToast.getTextOfLatestToast());

        int requests = Site.requests;
        key.setText("灰太狼");
        // This keyword must be refused before any request, so no screen opens and the count stays
        // the same.
        assertNull(click(home, R.id.fangda));
        assertEquals("无搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, Site.requests);

        key.setText("面馆");
        // With Site stopped, search still opens a page, at a fixed address.
        assertEquals("http://3g518.com", clickWithoutSite(home, R.id.fangda).getIntent().getStringExtra("url"));
        assertEquals("搜索请求发送失败，请连接网络后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryShowsEachPictureAndOpensItsPage() throws Exception {
        Activity gallery = click(launch(), R.id.line_tuji);
        LinearLayout pictures = (LinearLayout) gallery.findViewById(R.id.gallery_list);
        // Twelve children, one for each row of Site's SHOPS table.
        assertEquals(12, pictures.getChildCount());
        TextView second = (TextView) pictures.getChildAt(1);
        assertEquals("机场&车站出租车", second.getText());
        // Site draws 16-by-16 pictures, and that width is kept in the top drawable.
        assertEquals(16, second.getCompoundDrawables()[1].getIntrinsicWidth());
        second.performClick();
        assertEquals(SHOP_PAGE + "102", next(gallery).getIntent().getStringExtra("url"));
    }
}
