/*
 * The same count as DEVICE_MODEL.deviceDrawCount, boxed so it can be null.
 */
package com.zensatia.rewardevent.control.model;

/**
 * Reply of a draw: this device's entries in the quiz; null when the draw was refused.
 */
public class QuizEnterResponse {
    public Integer deviceDrawCount;
}
