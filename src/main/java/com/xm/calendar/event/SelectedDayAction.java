/*
 * Immutable event asking for an operation on the selected day, identified by its type code.
 */
package com.xm.calendar.event;

import com.xm.calendar.bean.Life;

/**
 * 选中那天的操作：3 保存life，4 删除indexOfDay位置的印章与日程
 */
public class SelectedDayAction {
    private final int type;
    private int indexOfDay;
    private Life life;

    /**
     * Used for type 3; indexOfDay keeps its default of 0 here.
     */
    public SelectedDayAction(int type, Life life) {
        this.type = type;
        this.life = life;
    }

    /**
     * Used for type 4; life stays null here.
     */
    public SelectedDayAction(int type, int indexOfDay) {
        this.type = type;
        this.indexOfDay = indexOfDay;
    }

    public int getType() {
        return type;
    }

    public int getIndexOfDay() {
        return indexOfDay;
    }

    public Life getLife() {
        return life;
    }
}
