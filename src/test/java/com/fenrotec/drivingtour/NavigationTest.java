/*
 * Checks movement between screens. The order tiles load their URLs in a web view. The page's
 * buttons open home, the gallery and login, and goback finishes the page. The cloud tile and a
 * list's promotion bar open the promotion page. A list's home button closes every other screen but
 * home. The back key asks before exiting and deleting the stored database.
 */
package com.fenrotec.drivingtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Navigation between the screens, web pages, the promotion page and exit. */
public class NavigationTest extends AppTest {

    /**
     * Returns the last URL the page's web view was asked to load, as Robolectric records it.
     */
    static String loadedUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.main_webview)).getLastLoadedUrl();
    }

    @Test
    public void orderTilesShowTheStartPageThenTheirUrl() throws Exception {
        Activity home = launch();
        int[] tiles = {R.id.order_hotel, R.id.order_flight, R.id.order_train};
        String[] urls = {"http://m.ctrip.com/wap/hotel/index.aspx", "http://m.ctrip.com/wap/flight/inquire.aspx",
                "http://wap.tieyou.com/"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(urls[i], loadedUrl(click(home, tiles[i])));
        }
        // the page shown before the url loads
        assertTrue(new String(home.getAssets().open("3G.htm").readAllBytes(), "UTF-8").contains("正在加载"));
    }

    @Test
    public void pageButtonsGoBackHomeToTheGalleryAndToLogin() throws Exception {
        Activity page = click(launch(), R.id.order_hotel);
        assertEquals(MainActivity.class, click(page, R.id.home_btn).getClass());
        assertEquals(GalleryShopListActivity.class, click(page, R.id.gallery_btn).getClass());
        assertEquals(LoginActivity.class, click(page, R.id.login_btn).getClass());
        // goback finishes the page instead of starting another screen.
        page.findViewById(R.id.goback).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void cloudTileAndPromotionBarOpenThePromotionPage() throws Exception {
        Activity home = launch();
        String promotion = home.getString(R.string.proclassurl);
        assertEquals(promotion, loadedUrl(click(home, R.id.line_yun)));
        // The promotion bar sits on a category list, so the taxi list is opened first.
        assertEquals(promotion, loadedUrl(click(click(home, R.id.line_taxi), R.id.line_tuiguang)));
    }

    @Test
    public void listBarsOpenTheGalleryAndHomeClosesAllButTheHomeScreen() throws Exception {
        Activity home = launch();
        Activity list = click(home, R.id.line_beau);
        assertEquals(GalleryShopListActivity.class, click(list, R.id.line_tuji2).getClass());
        assertEquals(GalleryShopListActivity.class, click(list, R.id.gallery_btn).getClass());
        Activity page = click(home, R.id.order_train);
        // Must finish both the list and the page opened from home, while home stays open, as
        // exitList does.
        list.findViewById(R.id.home_btn).performClick();
        assertTrue(list.isFinishing());
        assertTrue(page.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backKeyAsksAndConfirmExitsAndClearsTheCache() throws Exception {
        Activity home = launch();
        Activity list = click(home, R.id.line_food);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗?", shadowOf(dialog).getMessage());
        // The negative button only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(home.isFinishing());

        // The food list opened above created the db file, so its deletion on exit can be seen.
        assertTrue(home.getDatabasePath("db").exists());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the confirmation run before finishing and deletion are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertTrue(list.isFinishing());
        assertFalse(home.getDatabasePath("db").exists());
    }
}
