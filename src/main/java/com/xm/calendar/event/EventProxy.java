/*
 * Event with no fields; BaseFragment declares an onEvent handler for it.
 */
package com.xm.calendar.event;

public class EventProxy {
}
