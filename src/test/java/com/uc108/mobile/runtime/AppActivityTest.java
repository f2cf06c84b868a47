/*
 * Launches AppActivity through Robolectric's full setup and checks what its startup leaves behind:
 * a sensor-landscape orientation request, an existing cloakroom directory, debug mode on, and
 * channel and promoter both "310555". The controller then takes the activity through pause, stop
 * and destroy in that order.
 */
package com.uc108.mobile.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchSetsUpBusinessOrientationAndChannel() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(new File(BusinessUtils.getCloakroomDirectory()).isDirectory());
        assertTrue(BusinessUtils.isGameDebugMode());
        assertEquals("310555", BusinessUtils.getTcyChannel());
        assertEquals("310555", BusinessUtils.getTcyPromoter());
        controller.pause().stop().destroy();
    }
}
