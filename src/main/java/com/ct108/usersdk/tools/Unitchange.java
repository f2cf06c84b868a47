package com.ct108.usersdk.tools;

import com.ct108.tcysdk.tools.Tools;

/**
 * dp and px, as the friend SDK's Tools converts them.
 */
public class Unitchange extends Tools {
}
