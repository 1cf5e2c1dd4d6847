/*
 * Checks the account flow through the running app and the local Site server. The more and
 * personal-center tiles open login until a phone number is saved. A registration code logs in only
 * with an 11-digit number and the matching code. The user page shows and clears the number. A
 * comment is posted only once logged in. Each test seeds or reads phonenumber in the same data.db
 * preferences the app uses.
 */
package com.fenrotec.drivingtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import site.Site;

/** Register, login, the user page and comments, against the site stand-in. */
public class AccountTest extends AppTest {

    static final String PHONE = "13800138000";

    /**
     * Uses the app's own preferences file and mode, so the tests can seed or read the saved
     * number.
     */
    static SharedPreferences data(Activity activity) {
        return activity.getSharedPreferences("data.db", Activity.MODE_APPEND);
    }

    @Test
    public void moreAndSelfCenterOpenLoginUntilANumberIsSaved() throws Exception {
        Activity home = launch();
        assertEquals(LoginActivity.class, click(home, R.id.line_more).getClass());
        assertEquals(LoginActivity.class, click(home, R.id.self_center).getClass());
        data(home).edit().putString("phonenumber", PHONE).commit();
        assertEquals(BackStageActivity.class, click(home, R.id.line_more).getClass());
        assertEquals(BackStageActivity.class, click(home, R.id.self_center).getClass());
    }

    @Test
    public void registeredCodeLogsIn() throws Exception {
        // Goes home, then to the more tile, which opens login while no number is saved, then to
        // its register link.
        Activity register = click(click(launch(), R.id.line_more), R.id.register_inlogin);
        ((EditText) register.findViewById(R.id.register_phone)).setText(PHONE);
        Activity login = click(register, R.id.register_btn);
        assertTrue(register.isFinishing());
        String code = login.getIntent().getStringExtra("Yanzheng");
        // Expects the login screen to toast the code it received, after the verification-code
        // label.
        assertEquals("验证码" + code, ShadowToast.getTextOfLatestToast());

        EditText phone = (EditText) login.findViewById(R.id.edittext1);
        EditText entered = (EditText) login.findViewById(R.id.edittext2);
        // Dropping the first digit leaves ten digits. Site answers 2 for any number that is not
        // eleven digits, before it looks at the code.
        phone.setText(PHONE.substring(1));
        entered.setText(code);
        click(login, R.id.btlogin);
        assertEquals("登陆失败！,输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(PHONE);
        // Eleven digits with a wrong code make Site answer 0, which shows the plain failure
        // message.
        entered.setText(code + "1");
        click(login, R.id.btlogin);
        assertEquals("登陆失败！", ShadowToast.getTextOfLatestToast());
        entered.setText(code);
        assertEquals(BackStageActivity.class, click(login, R.id.btlogin).getClass());
        assertEquals(PHONE, data(login).getString("phonenumber", null));
    }

    @Test
    public void userPageShowsTheNumberAndLogsOut() throws Exception {
        Activity home = launch();
        data(home).edit().putString("phonenumber", PHONE).commit();
        Activity user = click(home, R.id.self_center);
        assertEquals("手机号：" + PHONE, ((TextView) user.findViewById(R.id.backstage_phone)).getText());
        user.findViewById(R.id.logout_btn).performClick();
        assertEquals(LoginActivity.class, click(home, R.id.self_center).getClass());
    }

    @Test
    public void commentIsPostedOnlyWhenLoggedIn() throws Exception {
        Activity home = launch();
        Activity list = click(home, R.id.line_food);
        ((ListView) list.findViewById(R.id.zixun_listview)).performItemClick(null, 1, 1);
        Activity page = next(list);
        // The request count proves that the logged-out attempt sent nothing.
        int requests = Site.requests;
        page.findViewById(R.id.comment_btn).performClick();
        assertEquals("请先登录，再评论！", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, Site.requests);

        data(home).edit().putString("phonenumber", PHONE).commit();
        page.findViewById(R.id.comment_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.mytalkedit)).setText("很好吃");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued posting work and its toast before the posted fields are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The food category holds shops 501 and 502, so the row tapped at position 1 supplies id
        // 502.
        assertEquals(Map.of("id", "502", "regid", "190987", "content", "很好吃", "types", "shop", "mobiles", PHONE),
                Site.comment);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }
}
