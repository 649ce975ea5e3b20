/*
 * Winners grouped by prize; for example, the winners of the rank-1 prize sit at winnerList index
 * 0.
 */
package com.zensatia.rewardevent.control.model;

import java.util.List;

/**
 * The winners of a quiz, one page per prize rank (index = rank - 1).
 */
public class QuizDetailResultResponse {
    public List<WinnerPage> winnerList;

    public static class WinnerPage {
        public List<WINNER_MODEL> contents;
    }
}
