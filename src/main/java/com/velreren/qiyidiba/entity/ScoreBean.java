/*
 * Carries two lists of rating options, one for five-star and one for three-star, inside a
 * ResultBean reached through getResult; the outer class extends BaseHttpBean. Each option holds
 * content text, a score number and a mutable selection flag. Items can be changed in place through
 * setSelect rather than rebuilt.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class ScoreBean extends BaseHttpBean implements Serializable {

    /**
     * Null until setResult is called.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        /**
         * Declared as the List interface, so whether the object actually serializes depends on the
         * concrete list stored; either list may also be null.
         */
        private List<FiveStarBean> fiveStar;
        private List<ThreeStarBean> threeStar;

        public List<ThreeStarBean> getThreeStar() {
            return threeStar;
        }

        public void setThreeStar(List<ThreeStarBean> threeStar) {
            this.threeStar = threeStar;
        }

        public List<FiveStarBean> getFiveStar() {
            return fiveStar;
        }

        public void setFiveStar(List<FiveStarBean> fiveStar) {
            this.fiveStar = fiveStar;
        }

        /**
         * Same fields and accessors as ThreeStarBean but a separate type, so the two lists cannot
         * be swapped or mixed.
         */
        public static class FiveStarBean implements Serializable {

            private String content;
            private int scoreNum;
            /**
             * Starts false; the getter is isSelect and the setter setSelect, the boolean accessor
             * naming pattern.
             */
            private boolean isSelect;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }


            public int getScoreNum() {
                return scoreNum;
            }

            public void setScoreNum(int scoreNum) {
                this.scoreNum = scoreNum;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public boolean isSelect() {
                return isSelect;
            }
        }

        public static class ThreeStarBean implements Serializable {

            private String content;
            private int scoreNum;
            private boolean isSelect;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }


            public int getScoreNum() {
                return scoreNum;
            }

            public void setScoreNum(int scoreNum) {
                this.scoreNum = scoreNum;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
