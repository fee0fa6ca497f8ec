/*
 * Serializable page of common questions: a list of records, each holding the question text and a
 * related URI string, neither checked. The list may be null until set, and the setter stores the
 * given list, not a copy.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of common problems.
 */
public class ProblemBean implements Serializable {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean implements Serializable {
        private String question;
        private String questionUri;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getQuestionUri() {
            return questionUri;
        }

        public void setQuestionUri(String questionUri) {
            this.questionUri = questionUri;
        }
    }
}
