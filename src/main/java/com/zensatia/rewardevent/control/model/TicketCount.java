/*
 * isSuccess is true only for the exact string "200"; code starts as "200" until something
 * overwrites it.
 */
package com.zensatia.rewardevent.control.model;

/**
 * Reply of /sdk/draw/fetch_reset: the tickets the server holds for the user, handed over once.
 */
public class TicketCount {
    public String code = "200";
    public int count;

    public boolean isSuccess() {
        return "200".equals(code);
    }
}
