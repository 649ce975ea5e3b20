/*
 * Counts from 0, unlike PRIZE_MODEL.rank: rank 0 here is PRIZE_MODEL rank 1.
 */
package com.zensatia.rewardevent.control.model;

/**
 * Whether a phone number won a quiz: rank is the prize index from 0, or -1 when it did not win.
 */
public class QuizResultResponse {
    public int rank;
    public String phone;
}
