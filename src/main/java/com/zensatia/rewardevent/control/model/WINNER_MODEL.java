/*
 * A winner's nickname, phone and review; badnick is boxed and may be null.
 */
package com.zensatia.rewardevent.control.model;

public class WINNER_MODEL {
    public String nickname;
    public Boolean badnick;
    public String phone;
    public String review;
}
