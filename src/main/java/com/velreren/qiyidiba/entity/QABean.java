/*
 * A response with a list of question-and-answer pairs in data, on top of what BaseHttpBeanNew
 * carries. Each DataBean is one pair of plain strings, and data stays null when the key is absent,
 * so check it before iterating.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class QABean extends BaseHttpBeanNew implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String question;
        private String answer;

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
}
