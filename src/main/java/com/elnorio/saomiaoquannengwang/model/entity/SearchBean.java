/*
 * Question-search reply: errorCode sits at the top level, then data holds the recognised text and
 * a list of questions. Each question keeps only its analysis, so any other field in the reply is
 * dropped.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

import java.util.List;

public class SearchBean {
    private String errorCode;
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String text;
        private List<QuestionsBean> questions;

        public String getText() {
            return text;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public static class QuestionsBean {
            private String analysis;

            public String getAnalysis() {
                return analysis;
            }
        }
    }
}
