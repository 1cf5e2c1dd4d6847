/*
 * Shows a long toast with the given message, wrapping the toast's default view in a vertical
 * LinearLayout when that view exists; otherwise the toast is shown unchanged.
 */
package com.fenrotec.drivingtour;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class MAToastNotify {
    public static void ToastNotify(Context context,String strMsg) {  
    	Toast toast = Toast.makeText(context,strMsg, Toast.LENGTH_LONG);
    	
    	View view = toast.getView();
    	if (view != null) {
    	LinearLayout ll = new LinearLayout(context);
    	ll.setOrientation(LinearLayout.VERTICAL);
    	ll.addView(view);
    	
    	// 设置一个Toast包含LinearLayout
    	toast.setView(ll);
    	}
    	// 显示Toast
    	toast.show();	
    }
}
