/*
 * Robolectric tests cover the plugin that TcyPluginWrapper hands back after init with a host
 * activity, which here is a QH360Plugin. Each result the host's TcyListener receives is recorded
 * as "code:msg". Matrix.setAnswer sets a canned answer for a numeric key, and tearDown clears both
 * keys the tests change so that each test starts from the default answers. The tests cover login
 * and its cancellation, an unpaid order, the exit confirmation, the anti-addiction query and the
 * rename screen.
 */
package com.ct108.sdk.qh360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ct108.plugin.PluginProtocol;
import com.ct108.plugin.TcyListener;
import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.usersdk.tools.DialogHelper;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QH360PluginTest {

    /** The codes the host's listener received, as "code:msg". */
    private final List<String> codes = new CopyOnWriteArrayList<String>();
    /**
     * The data argument is ignored; code 1 with a null msg is stored as "1:null".
     */
    private final TcyListener listener = (code, msg, data) -> codes.add(code + ":" + msg);
    private PluginProtocol plugin;

    @Before
    public void setUp() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TcyPluginWrapper.init(host);
        // The listener is added to the shared TcyListenerWrapper for each test and removed in
        // tearDown, so it does not stay registered after the test.
        TcyListenerWrapper.getInstance().addListener(listener);
        plugin = TcyPluginWrapper.getPlugin();
    }

    @After
    public void tearDown() {
        TcyListenerWrapper.getInstance().removeListener(listener);
        Matrix.setAnswer(257, null);
        Matrix.setAnswer(2052, null);
    }

    @Test
    public void loginSucceedsOrIsCancelled() {
        assertTrue(plugin instanceof QH360Plugin);
        plugin.login();
        // With no answer set, login reports code 1 and leaves the plugin logged in.
        assertEquals("1:null", codes.get(0));
        assertTrue(plugin.isLogined());

        // The errno -1 answer makes the next login report code 3, which is recorded as the second
        // entry.
        Matrix.setAnswer(257, "{\"errno\":-1}");
        plugin.login();
        assertEquals("3:null", codes.get(1));
    }

    @Test
    public void payOrderIsNotPaid() {
        Hashtable<String, String> order = new Hashtable<String, String>();
        order.put("res_client_amount", "600");
        order.put("res_client_product_name", "金币");
        order.put("res_client_app_order_id", "order-1");
        // The order holds an amount of "600", a product name and an app order id; the plugin
        // reports code 2 with the message shown.
        plugin.OnPayOrder(order);
        assertEquals("2:未支付", codes.get(0));
    }

    @Test
    public void quitAndAntiAddictionAnswers() {
        final boolean[] confirmed = {false};
        plugin.waitingForExit(new LogoutCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }

            @Override
            public void onOtherEvent(boolean handled, String event, Object data) {
            }
        });
        // This is checked without waiting, so waitingForExit must call onConfirm before it
        // returns.
        assertTrue(confirmed[0]);

        final int[] result = {0};
        plugin.antiAddictionQuery(errcode -> result[0] = errcode);
        // The default answer yields errcode 15; after the answer with status 1 is set, the same
        // query yields 14.
        assertEquals(15, result[0]);
        Matrix.setAnswer(2052, "{\"error_code\":0,\"content\":{\"ret\":[{\"status\":1}]}}");
        plugin.antiAddictionQuery(errcode -> result[0] = errcode);
        assertEquals(14, result[0]);
    }

    @Test
    public void modifyNameOpensTheUserCentreScreen() {
        plugin.modifyName();
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // modifyName starts a screen from the application whose DIALOG_MODE extra is
        // DIALOG_USER_MODIFYNAME.
        assertEquals(DialogHelper.DIALOG_USER_MODIFYNAME, screen.getStringExtra(DialogHelper.DIALOG_MODE));
    }
}
