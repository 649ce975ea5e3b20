/*
 * Plain string fields only; nothing here validates or formats them.
 */
package com.zensatia.rewardevent.control.model;

public class QuizEnterRequest {
    public String quizId;
    public String deviceId;
    public String answer;
    public String nickname;
    public String phone;
}
