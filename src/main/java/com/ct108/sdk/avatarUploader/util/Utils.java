package com.ct108.sdk.avatarUploader.util;

import com.ct108.tcysdk.tools.Tools;

/**
 * Resource ids by name, as the friend SDK's Tools finds them.
 */
public class Utils extends Tools {
}
