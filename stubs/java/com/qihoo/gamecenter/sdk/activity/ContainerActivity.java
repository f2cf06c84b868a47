// Stand-in for the Qihoo 360 game SDK (sign-in and billing, not served): answers each function
// as a signed-in device does; payment answers unpaid unless a test sets the answer.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
