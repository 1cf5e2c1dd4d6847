/*
 * Launches the manifest's start screen and walks its whole view tree. It collects each text view's
 * text, or its hint when the text is empty, then prints the result and checks that the tile labels
 * appear in order.
 */
package com.fenrotec.drivingtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** The start: launches the app as its manifest does and prints what the home screen shows. */
public class StartTest extends AppTest {

    @Test
    public void homeScreenShowsItsTiles() throws Exception {
        Activity home = launch();
        StringBuilder shown = new StringBuilder();
        collect(home.getWindow().getDecorView(), shown);
        System.out.println("Home screen of " + home.getClass().getSimpleName() + ":" + shown);
        assertEquals(MainActivity.class, home.getClass());
        assertTrue(shown.toString().contains(" 出租车 团购 旅游宝典 旅舍 美容 美食 订酒店 订机票 订火车票 图集 云 个人中心 更多"));
    }

    static void collect(View view, StringBuilder shown) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Each entry starts with a space, which is why the expected string begins with one. An
            // empty text with no hint appends the word null.
            shown.append(' ').append(text.length() > 0 ? text : ((TextView) view).getHint());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), shown);
        }
    }
}
