/*
 * Checks the location service against the server StandInServer starts. Starting location for a
 * user uploads a fix with its address, which can then be read back for oneself or for another
 * user. Each call reports once through LBSListener, so the tests poll the listener's done flag
 * with Await. setUp starts the server and initialises LBS with true before every test.
 */
package com.uc108.mobile.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LBSTest {

    /**
     * The fields are volatile because the callback may write them on another thread while Await
     * reads them on the test thread. done is written last, so once it reads true the other fields
     * are already set.
     */
    static class Result implements LBSListener {
        volatile boolean done;
        volatile boolean succeed;
        volatile String msg;
        volatile HashMap<String, Object> data;

        @Override
        public void onActionCompleted(boolean isSucceed, String msg, HashMap<String, Object> data) {
            this.succeed = isSucceed;
            this.msg = msg;
            this.data = data;
            done = true;
        }

        /**
         * The position is stored in the data map under "UserPoiInfo". This throws if data is null,
         * as it is after a failed call.
         */
        PositionData position() {
            return (PositionData) data.get("UserPoiInfo");
        }
    }

    static Result startLocation(int userId) throws Exception {
        Result result = new Result();
        // Every call in these tests passes 1880001 and a token built from the user id.
        LBS.getInstance().startLocation(userId, 1880001, "token" + userId, result);
        Await.until(() -> result.done);
        return result;
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        LBS.getInstance().init(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void startLocationUploadsTheFixWithItsAddress() throws Exception {
        Result started = startLocation(3001);
        assertTrue(started.msg, started.succeed);
        PositionData position = started.position();
        assertEquals(3001, position.UserID);
        // Coordinates are compared with a 1e-9 tolerance because they are doubles.
        assertEquals(30.2741, position.Latitude, 1e-9);
        assertEquals(120.1551, position.Longitude, 1e-9);
        assertEquals("杭州市", position.getCityName());
        assertEquals("西湖区", position.getDistrictName());
        assertEquals("北山街", position.Street);

        Result own = new Result();
        LBS.getInstance().getLBSInfo(3001, 1880001, "token3001", own);
        Await.until(() -> own.done);
        assertTrue(own.succeed);
        // The record read back also carries the province name, which the start result is not
        // checked for.
        assertEquals("浙江省", own.position().ProvinceName);
    }

    @Test
    public void otherUsersPositionAndOneNeverUploaded() throws Exception {
        startLocation(3002);

        Result other = new Result();
        // User 3003 asks for 3002's position, although 3003 never started location itself.
        LBS.getInstance().getLBSInfoByUserID(3003, 1880001, "token3003", 3002, other);
        Await.until(() -> other.done);
        assertTrue(other.succeed);
        assertEquals(3002, other.position().UserID);
        assertEquals("杭州市", other.position().CityName);

        Result unknown = new Result();
        // User 3999 never uploaded a fix, so the call fails with a message naming that user and
        // gives no data map.
        LBS.getInstance().getLBSInfoByUserID(3003, 1880001, "token3003", 3999, unknown);
        Await.until(() -> unknown.done);
        assertFalse(unknown.succeed);
        assertEquals("no position for user 3999", unknown.msg);
        assertNull(unknown.data);
    }
}
