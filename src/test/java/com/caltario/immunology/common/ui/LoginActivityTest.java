/*
 * Tests LoginActivity against BackendServer, whose address startBackend stores before the screen
 * opens. The logIn helper fills both fields and presses the button. When the answer comes from the
 * server, tests wait for a started screen or a toast; when the screen refuses before sending, they
 * assert at once. The last test covers the server address dialog, the password eye and the logo
 * taps.
 */
package com.caltario.immunology.common.ui;

import static com.caltario.immunology.common.TestSupport.nextStartedClass;
import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.util.RSAUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * Login against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer backend;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void logIn(String user, String password) {
        ((EditText) login.findViewById(R.id.et_loginName)).setText(user);
        ((EditText) login.findViewById(R.id.et_loginPwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void oneUnitUserOpensMainAndSavesCredentials() {
        logIn("admin", "123456");
        waitUntil(() -> nextStartedClass(login) != null);

        assertEquals(MainActivity.class.getName(), nextStartedClass(login));
        assertEquals("admin", PreferenceUtils.getInstance().get("userNo", ""));
        // The saved password is RSA-encrypted; decrypting it with the private key gives back what
        // was typed.
        assertEquals("123456", new RSAUtils().decryptByPrivate(PreferenceUtils.getInstance().get("pwd", "")));
        // 320100001 is the unit code BackendServer's answer for admin puts in the login model.
        assertTrue(PreferenceUtils.getInstance().get("loginModel", "").contains("320100001"));
    }

    @Test
    public void severalUnitsOpenUnitChoiceWithTheList() {
        // The server answers for multi with two units, so the unit choice screen opens with them
        // as a JSON array extra.
        logIn("multi", "123456");
        waitUntil(() -> nextStartedClass(login) != null);

        assertEquals(UnitChooseActivity.class.getName(), nextStartedClass(login));
        String unitList = shadowOf(login).getNextStartedActivity().getStringExtra("unitList");
        assertEquals(2, JSON.parseArray(unitList).size());
    }

    @Test
    public void refusedLoginsShowTheirMessages() {
        logIn("admin", "wrong");
        // The refusal comes from the server, so the test waits for its toast.
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        logIn("", "123456");
        // An empty user name is refused before any request, so the toast is already there.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        // With hostIp emptied, the screen refuses before sending.
        PreferenceUtils.getInstance().put("hostIp", "");
        logIn("admin", "123456");
        assertEquals("请设置服务器地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressDialogEyeAndLogoTaps() {
        login.findViewById(R.id.tv_loginSet).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText address = (EditText) shadowOf(dialog).getView();
        address.setText("127.0.0.1:6030");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("127.0.0.1:6030", PreferenceUtils.getInstance().get("hostIp", ""));

        EditText password = login.findViewById(R.id.et_loginPwd);
        long now = SystemClock.uptimeMillis();
        // A touch down at the field's right edge, at x = width - 1 and y = 1, lands on the eye.
        // Each press toggles between showing and hiding the password.
        MotionEvent onEye = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, password.getWidth() - 1, 1, 0);
        password.dispatchTouchEvent(onEye);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        password.dispatchTouchEvent(onEye);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Starting from false, six logo taps set isFirstBoot back to true. The read below defaults
        // to false, so only a stored true passes.
        PreferenceUtils.getInstance().put("isFirstBoot", false);
        for (int i = 0; i < 6; i++) {
            login.findViewById(R.id.iv_logo).performClick();
        }
        assertTrue(PreferenceUtils.getInstance().get("isFirstBoot", false));
    }
}
