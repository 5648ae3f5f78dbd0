/*
 * Immutable event carrying one Face to update.
 */
package com.xm.calendar.event;

import com.xm.calendar.bean.Face;

public class FaceUpdate {
    private final Face face;

    public FaceUpdate(Face face) {
        this.face = face;
    }

    public Face getFace() {
        return face;
    }
}
