/*
 * Immutable message holding one flag that says whether paging is allowed.
 */
package com.xm.calendar.bean;

/**
 * 拖动印章时禁止翻页
 */
public class ViewPagerFlipper {
    /**
     * False while a stamp is being dragged.
     */
    private final boolean canFlipper;

    public ViewPagerFlipper(boolean canFlipper) {
        this.canFlipper = canFlipper;
    }

    public boolean isCanFlipper() {
        return canFlipper;
    }
}
