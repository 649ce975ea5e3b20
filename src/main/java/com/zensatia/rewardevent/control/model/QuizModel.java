/*
 * Plain fields only. The boxed dates and lockCount may be null, and totalDrawCount is held as a
 * String, not a number.
 */
package com.zensatia.rewardevent.control.model;

import java.util.List;

/**
 * A quiz (draw). Dates are epoch milliseconds; progress is READY, OPEN, WAIT or FINISH.
 */
public class QuizModel {
    public String _id;
    public String title;
    public String progress;
    public Integer lockCount;
    public Long startDate;
    public Long endDate;
    public Long resultDate;
    public String totalDrawCount;
    public List<PRIZE_MODEL> prizeList;
}
