/*
 * Plain public fields only; QuizResultResponse.rank counts from 0, so add 1 to compare.
 */
package com.zensatia.rewardevent.control.model;

/**
 * A prize of a quiz: its rank (from 1), the number of winners and the goods.
 */
public class PRIZE_MODEL {
    public int rank;
    public int limit;
    public GOODS_MODEL goods;
}
