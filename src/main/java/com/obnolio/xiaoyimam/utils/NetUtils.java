/*
 * Treats the build as debug only when the configOnline string resource equals "0".
 */
package com.obnolio.xiaoyimam.utils;

import com.obnolio.xiaoyimam.R;

public class NetUtils {

    public static boolean isDebug(){
        String config = MiscUtils.getStrValue(R.string.configOnline);
        return "0".equals(config);
    }
}
