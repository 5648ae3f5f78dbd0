/*
 * Immutable result of a sync, holding only its numeric type.
 */
package com.xm.calendar.bean;

/**
 * 同步结果：1 成功，2 失败
 */
public class SynMemo {
    private final int type;

    public SynMemo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
