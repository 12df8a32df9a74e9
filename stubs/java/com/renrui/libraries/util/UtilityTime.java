/* Replacement for the unserved com.renrui.libraries library (stubs/): shared date formats. */
package com.renrui.libraries.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UtilityTime {

    public static final SimpleDateFormat sdf_14 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
}
