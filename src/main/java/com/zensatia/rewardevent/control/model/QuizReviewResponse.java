/*
 * A list of Review entries, held in its contents field.
 */
package com.zensatia.rewardevent.control.model;

import java.util.List;

public class QuizReviewResponse {
    public List<Review> contents;
}
