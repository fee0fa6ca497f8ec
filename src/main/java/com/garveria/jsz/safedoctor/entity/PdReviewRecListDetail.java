/*
 * Serializable tree for one peritoneal dialysis review. It has four summary strings at the top,
 * then five lists of nested beans: measurements, symptom groups with selectable items, dialysis
 * sessions, image URIs and dated assessments. All numbers and times are held as strings, and
 * nothing here adds up the session amounts, so the totals can differ from the sum of the pdRec
 * rows. Every list may be null until set, and each setter stores the given list itself, not a
 * copy.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Peritoneal dialysis review detail: totals, measures, daily symptoms, dialysis records, images and assessments.
 */
public class PdReviewRecListDetail implements Serializable {
    /**
     * Held as text; nothing here derives it from any list, so it is not kept in step with their
     * sizes.
     */
    private String size;
    /**
     * The totals are kept as strings exactly as set; a filtrationTotal of "300", for example, is
     * neither parsed nor checked against the per-session filtrationAmount values.
     */
    private String filtrationTotal;
    private String urineTotal;
    private String waterTotal;
    private List<MeasureListBean> measureList;
    private List<PdDailySymptomBean> pdDailySymptom;
    /**
     * Session rows stay in whatever order the setter received; nothing here sorts them by
     * pdDateTime.
     */
    private List<PdRecBean> pdRec;
    /**
     * Despite the name uriArr, this field holds a List, not an array.
     */
    private List<uriBean> uriArr;
    /**
     * Shares its name with the assessmentContent string inside each assessment entry; this one is
     * the list.
     */
    private List<assessment> assessmentContent;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFiltrationTotal() {
        return filtrationTotal;
    }

    public void setFiltrationTotal(String filtrationTotal) {
        this.filtrationTotal = filtrationTotal;
    }

    public String getUrineTotal() {
        return urineTotal;
    }

    public void setUrineTotal(String urineTotal) {
        this.urineTotal = urineTotal;
    }

    public String getWaterTotal() {
        return waterTotal;
    }

    public void setWaterTotal(String waterTotal) {
        this.waterTotal = waterTotal;
    }

    public List<MeasureListBean> getMeasureList() {
        return measureList;
    }

    public void setMeasureList(List<MeasureListBean> measureList) {
        this.measureList = measureList;
    }

    public List<PdDailySymptomBean> getPdDailySymptom() {
        return pdDailySymptom;
    }

    public void setPdDailySymptom(List<PdDailySymptomBean> pdDailySymptom) {
        this.pdDailySymptom = pdDailySymptom;
    }

    public List<PdRecBean> getPdRec() {
        return pdRec;
    }

    public void setPdRec(List<PdRecBean> pdRec) {
        this.pdRec = pdRec;
    }

    public List<uriBean> getUriArr() {
        return uriArr;
    }

    public void setUriArr(List<uriBean> uriArr) {
        this.uriArr = uriArr;
    }

    public List<assessment> getAssessmentContent() {
        return assessmentContent;
    }

    public void setAssessmentContent(List<assessment> assessmentContent) {
        this.assessmentContent = assessmentContent;
    }

    /**
     * One measurement reading: an item code, a time and up to two values.
     */
    public static class MeasureListBean implements Serializable {
        private String measureItemCode;
        private String measureTime;
        private String measureValue;
        /**
         * Second value slot; it is independent of the first and stays null unless set.
         */
        private String measureValue2;

        public String getMeasureItemCode() {
            return measureItemCode;
        }

        public void setMeasureItemCode(String measureItemCode) {
            this.measureItemCode = measureItemCode;
        }

        public String getMeasureTime() {
            return measureTime;
        }

        public void setMeasureTime(String measureTime) {
            this.measureTime = measureTime;
        }

        public String getMeasureValue() {
            return measureValue;
        }

        public void setMeasureValue(String measureValue) {
            this.measureValue = measureValue;
        }

        public String getMeasureValue2() {
            return measureValue2;
        }

        public void setMeasureValue2(String measureValue2) {
            this.measureValue2 = measureValue2;
        }
    }

    /**
     * A titled symptom group whose items each carry text and a selected flag.
     */
    public static class PdDailySymptomBean implements Serializable {
        private String title;
        private List<ItemsBean> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean implements Serializable {
            private String text;
            /**
             * A primitive flag, so it defaults to false and is never null.
             */
            private boolean select;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            /**
             * Named getSelect rather than isSelect, though the field is a primitive boolean.
             */
            public boolean getSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * One dialysis session: start and end times, fluid concentration, and infusion, drainage and
     * filtration amounts, all as strings.
     */
    public static class PdRecBean implements Serializable {
        private String pdDateTime;
        private String pdEndTime;
        private String fluidConcentration;
        private String infusionAmount;
        private String drainageAmount;
        /**
         * Stored as given and not computed here; drainage 2100 with infusion 2000 does not yield
         * 100 unless that value was set.
         */
        private String filtrationAmount;

        public String getPdDateTime() {
            return pdDateTime;
        }

        public void setPdDateTime(String pdDateTime) {
            this.pdDateTime = pdDateTime;
        }

        public String getPdEndTime() {
            return pdEndTime;
        }

        public void setPdEndTime(String pdEndTime) {
            this.pdEndTime = pdEndTime;
        }

        public String getFluidConcentration() {
            return fluidConcentration;
        }

        public void setFluidConcentration(String fluidConcentration) {
            this.fluidConcentration = fluidConcentration;
        }

        public String getInfusionAmount() {
            return infusionAmount;
        }

        public void setInfusionAmount(String infusionAmount) {
            this.infusionAmount = infusionAmount;
        }

        public String getDrainageAmount() {
            return drainageAmount;
        }

        public void setDrainageAmount(String drainageAmount) {
            this.drainageAmount = drainageAmount;
        }

        public String getFiltrationAmount() {
            return filtrationAmount;
        }

        public void setFiltrationAmount(String filtrationAmount) {
            this.filtrationAmount = filtrationAmount;
        }
    }

    /**
     * Lowercase class name; holds a date string and text, and can be built empty or with both
     * values at once.
     */
    public static class assessment implements Serializable {
        private String assessDate;
        private String assessmentContent;

        public assessment() {
        }

        public assessment(String assessDate, String assessmentContent) {
            this.assessDate = assessDate;
            this.assessmentContent = assessmentContent;
        }

        public String getAssessDate() {
            return assessDate;
        }

        public void setAssessDate(String assessDate) {
            this.assessDate = assessDate;
        }

        public String getAssessmentContent() {
            return assessmentContent;
        }

        public void setAssessmentContent(String assessmentContent) {
            this.assessmentContent = assessmentContent;
        }
    }

    /**
     * Wraps one URI string for each entry in uriArr; the string is neither parsed nor validated.
     */
    public static class uriBean implements Serializable {
        private String uri;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
