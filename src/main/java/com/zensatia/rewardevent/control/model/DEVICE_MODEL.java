/*
 * This device's draw count, held as a boxed Integer so it may be null.
 */
package com.zensatia.rewardevent.control.model;

public class DEVICE_MODEL {
    public Integer deviceDrawCount;
}
