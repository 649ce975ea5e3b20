/*
 * Review text with its quiz; updatedAt is held as a String.
 */
package com.zensatia.rewardevent.control.model;

public class Review {
    public String quizId;
    public String quizTitle;
    public String message;
    public String updatedAt;
}
