/*
 * Event with no fields; its type alone is the message.
 */
package com.xm.calendar.event;

public class ResetMenuFragment {
}
