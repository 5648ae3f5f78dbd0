/*
 * Holds layout sizes that are computed once.
 */
package com.xm.calendar.datacontrol;

import com.xm.calendar.utils.DeviceUtil;

/**
 * ACTIONBAR_HEIGHT is fixed when the class loads: 48 dp at density 2.0 gives 96.5, stored as 96
 * px.
 */
public class Constant {
    // 标题栏高度
    public static final int ACTIONBAR_HEIGHT = DeviceUtil.dip2px(48);
}
