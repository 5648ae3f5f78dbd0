// Stand-in for the Umeng push SDK, which no registry here serves: a plain stand-in that never
// registers for push, so the registration id is "" as before a registration.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
