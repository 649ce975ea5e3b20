/*
 * One page's quizzes, with totalPages for knowing when paging ends.
 */
package com.zensatia.rewardevent.control.model;

import java.util.ArrayList;

/**
 * One page of quizzes.
 */
public class QuizDetailListRes {
    public ArrayList<QuizDetailResponse> contents;
    public int totalPages;
}
