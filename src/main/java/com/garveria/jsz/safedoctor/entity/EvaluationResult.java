/*
 * Holds an evaluation outcome as a tree of mutable holders. The top object carries text content
 * and two score strings and points to one detail record. That record holds a list of questions,
 * and each question holds a list of answer options. Every level is plain get/set state with no
 * validation, defaults or derived values, so unset fields read as null and callers fill or walk
 * the tree in any order. Scores, ordinals and selection values are all text, so any numeric total
 * or check is left to the code that reads these objects.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

/**
 * Top level of the tree. No constructor is declared, so the implicit no-argument one leaves all
 * four fields null until they are set.
 */
public class EvaluationResult {

    private String content;
    /**
     * fullScore and score are separate strings with no link between them. Nothing here compares
     * them, computes one from the other or checks that either parses as a number.
     */
    private String fullScore;
    private RecDetailBean recDetail;
    private String score;

    public String getContent() {
        return content;
    }

    public String getFullScore() {
        return fullScore;
    }

    public RecDetailBean getRecDetail() {
        return recDetail;
    }

    public String getScore() {
        return score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFullScore(String fullScore) {
        this.fullScore = fullScore;
    }

    /**
     * Stores the given reference as is, so a detail object shared by two results is changed
     * through both.
     */
    public void setRecDetail(RecDetailBean recDetail) {
        this.recDetail = recDetail;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Static nested, so it can be created without an enclosing EvaluationResult. It is attached to
     * a result only through setRecDetail.
     */
    public static class RecDetailBean {
        private String categoryName;
        private String conclusionContent;
        private String recId;
        private String title;
        private List<QuestionsBean> questions;

        public String getCategoryName() {
            return categoryName;
        }

        public String getConclusionContent() {
            return conclusionContent;
        }

        /**
         * Returns the list field itself, not a copy, so adding or removing questions through the
         * returned list changes this object. It is null until setQuestions runs.
         */
        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public String getRecId() {
            return recId;
        }

        public String getTitle() {
            return title;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setConclusionContent(String conclusionContent) {
            this.conclusionContent = conclusionContent;
        }

        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }

        public void setRecId(String recId) {
            this.recId = recId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One question of the detail record. Its answer and its options' selected values are kept
         * apart, and nothing here keeps them in step.
         */
        public static class QuestionsBean {
            private String answer;
            private String categoryId;
            private String content;
            private String formId;
            private String name;
            private String ordinal;
            private String questionId;
            /**
             * scoreFormula is only stored text; no code here evaluates it against the option
             * scores.
             */
            private String scoreFormula;
            private String title;
            private String type;
            private List<OptionBean> option;

            public String getAnswer() {
                return answer;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public String getContent() {
                return content;
            }

            public String getFormId() {
                return formId;
            }

            public String getName() {
                return name;
            }

            /**
             * Returns the stored list itself, or null when it was never set. Callers walking from
             * questions to options must check both levels for null.
             */
            public List<OptionBean> getOption() {
                return option;
            }

            public String getOrdinal() {
                return ordinal;
            }

            public String getQuestionId() {
                return questionId;
            }

            public String getScoreFormula() {
                return scoreFormula;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setFormId(String formId) {
                this.formId = formId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOption(List<OptionBean> option) {
                this.option = option;
            }

            public void setOrdinal(String ordinal) {
                this.ordinal = ordinal;
            }

            public void setQuestionId(String questionId) {
                this.questionId = questionId;
            }

            public void setScoreFormula(String scoreFormula) {
                this.scoreFormula = scoreFormula;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Each option holds its own questionId, which is not taken from the enclosing
             * question. It can differ from the question's id unless the caller sets them alike.
             */
            public static class OptionBean {
                private String content;
                private String optionId;
                private String ordinal;
                private String questionId;
                private String score;
                /**
                 * selected is text rather than a boolean, so any check on it depends on the exact
                 * string values callers store.
                 */
                private String selected;

                public String getContent() {
                    return content;
                }

                public String getOptionId() {
                    return optionId;
                }

                public String getOrdinal() {
                    return ordinal;
                }

                public String getQuestionId() {
                    return questionId;
                }

                public String getScore() {
                    return score;
                }

                public String getSelected() {
                    return selected;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setOptionId(String optionId) {
                    this.optionId = optionId;
                }

                public void setOrdinal(String ordinal) {
                    this.ordinal = ordinal;
                }

                public void setQuestionId(String questionId) {
                    this.questionId = questionId;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public void setSelected(String selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
