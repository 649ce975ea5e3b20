/*
 * Pairs a quiz with this device's entry count, plus two fields for list rows.
 */
package com.zensatia.rewardevent.control.model;

/**
 * A quiz with this device's entries. dataType and isFirst are set by the app for its list rows.
 */
public class QuizDetailResponse {
    public QuizModel quizDetail;
    public DEVICE_MODEL deviceInfo;
    public int dataType;
    public boolean isFirst;
}
