package com.teltario.shop.bean;

/**
 * A question of a task. questionId is the task's id and detialId the question's own id;
 * answer is the shop's answer to it.
 */
public class QuestionEntity {
    private String questionId;
    private String detialId;
    private String question;
    private String answer;


    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getDetialId() {
        return detialId;
    }

    public void setDetialId(String detialId) {
        this.detialId = detialId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
