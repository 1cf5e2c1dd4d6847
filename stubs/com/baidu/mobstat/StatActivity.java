package com.baidu.mobstat;

import android.app.Activity;

/**
 * Stand-in for the Baidu statistics SDK's StatActivity, which no served package holds.
 * An analytics service is not rebuilt here: this is a plain Activity and reports nothing.
 */
public class StatActivity extends Activity {
}
