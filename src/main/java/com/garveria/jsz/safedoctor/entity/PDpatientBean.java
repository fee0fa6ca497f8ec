/*
 * Holds one patient's dialysis record bundle. It has single values such as assessment text, date
 * and status strings, and one blood pressure and one weight reading. It also has lists of exchange
 * records, daily symptom sheets and filtration, water and urine totals. Paging ints (count, page,
 * maxPage, size) and two boolean flags sit on the same object. Nested types are static, so each
 * can be built without an outer instance, and DailySymptomBean nests two levels deeper into sheets
 * and items. Every accessor stores or returns the value or reference as given, with no copying,
 * parsing or checks.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class PDpatientBean {
    /**
     * assessDate, pdDate, pdDateTime, pdDates and time are all plain strings with no format
     * enforced here; none is derived from another, so each has to be set on its own.
     */
    private String assessDate;
    private String assessmentContent;
    /**
     * Null until set, so callers reading its values must check it first.
     */
    private BloodPresureBean bloodPresure;
    /**
     * count, maxPage, page and size default to 0 and nothing here relates them, so page is not
     * checked against maxPage.
     */
    private int count;
    /**
     * The lists start null rather than empty; a getter hands back the stored list itself, so
     * adding to it changes this object's data.
     */
    private List<DailySymptomBean> dailySymptom;
    private List<FiltrationTotalBean> filtrationTotal;
    private int maxPage;
    private int page;
    private String pdDate;
    private String pdDateTime;
    private String pdDates;
    private List<PdRecBean> pdRec;
    private String pdReviewRecId;
    /**
     * readDateTime is a long while time and the pd date fields are strings, so comparing them
     * needs a conversion.
     */
    private long readDateTime;
    /**
     * recId here is a string, while PdRecBean and DailySymptomBean use a long recId, so matching
     * across them needs a conversion.
     */
    private String recId;
    private int size;
    /**
     * state and status are separate strings; setting one leaves the other untouched.
     */
    private String state;
    private String status;
    private String time;
    private List<UrineTotalBean> urineTotal;
    private List<WaterTotalBean> waterTotal;
    private WeightBean weight;
    /**
     * Both flags start false; their accessors follow the JavaBeans boolean form, so the bean
     * property names are select and shhowSelect while the fields keep the is prefix.
     */
    private boolean isSelect;
    private boolean isShhowSelect;

    public boolean isShhowSelect() {
        return isShhowSelect;
    }

    public void setShhowSelect(boolean shhowSelect) {
        isShhowSelect = shhowSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Only sets this object's flag; no other record's flag is cleared, so any single-selection
     * rule has to be kept outside this class.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAssessDate() {
        return assessDate;
    }

    public String getAssessmentContent() {
        return assessmentContent;
    }

    public BloodPresureBean getBloodPresure() {
        return bloodPresure;
    }

    public int getCount() {
        return count;
    }

    public List<DailySymptomBean> getDailySymptom() {
        return dailySymptom;
    }

    public List<FiltrationTotalBean> getFiltrationTotal() {
        return filtrationTotal;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public int getPage() {
        return page;
    }

    public String getPdDate() {
        return pdDate;
    }

    public String getPdDateTime() {
        return pdDateTime;
    }

    public String getPdDates() {
        return pdDates;
    }

    public List<PdRecBean> getPdRec() {
        return pdRec;
    }

    public String getPdReviewRecId() {
        return pdReviewRecId;
    }

    public long getReadDateTime() {
        return readDateTime;
    }

    public String getRecId() {
        return recId;
    }

    public int getSize() {
        return size;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public List<UrineTotalBean> getUrineTotal() {
        return urineTotal;
    }

    public List<WaterTotalBean> getWaterTotal() {
        return waterTotal;
    }

    public WeightBean getWeight() {
        return weight;
    }

    public void setAssessDate(String assessDate) {
        this.assessDate = assessDate;
    }

    public void setAssessmentContent(String assessmentContent) {
        this.assessmentContent = assessmentContent;
    }

    public void setBloodPresure(BloodPresureBean bloodPresure) {
        this.bloodPresure = bloodPresure;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDailySymptom(List<DailySymptomBean> dailySymptom) {
        this.dailySymptom = dailySymptom;
    }

    public void setFiltrationTotal(List<FiltrationTotalBean> filtrationTotal) {
        this.filtrationTotal = filtrationTotal;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPdDate(String pdDate) {
        this.pdDate = pdDate;
    }

    public void setPdDateTime(String pdDateTime) {
        this.pdDateTime = pdDateTime;
    }

    public void setPdDates(String pdDates) {
        this.pdDates = pdDates;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getPdRec.
     */
    public void setPdRec(List<PdRecBean> pdRec) {
        this.pdRec = pdRec;
    }

    public void setPdReviewRecId(String pdReviewRecId) {
        this.pdReviewRecId = pdReviewRecId;
    }

    public void setReadDateTime(long readDateTime) {
        this.readDateTime = readDateTime;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrineTotal(List<UrineTotalBean> urineTotal) {
        this.urineTotal = urineTotal;
    }

    public void setWaterTotal(List<WaterTotalBean> waterTotal) {
        this.waterTotal = waterTotal;
    }

    public void setWeight(WeightBean weight) {
        this.weight = weight;
    }

    /**
     * One exchange record: drainage and infusion amounts are ints, while filtrationAmount and
     * fluidConcentration are strings, so arithmetic across them requires parsing the strings
     * first.
     */
    public static class PdRecBean {

        private String createDateTime;  // 记录创建时间
        private int drainageAmount; //引流液
        private String filtrationAmount;    //超滤量
        private String fluidConcentration;  //透析液浓度
        private int infusionAmount; //灌注液
        /**
         * patientId and recId default to 0 when never set, which cannot be told apart from a real
         * id of 0.
         */
        private long patientId; //患者ID
        private String pdDateTime;  //腹膜透析时间
        private long recId;     //记录ID

        public String getCreateDateTime() {
            return createDateTime;
        }

        public int getDrainageAmount() {
            return drainageAmount;
        }

        public String getFiltrationAmount() {
            return filtrationAmount;
        }

        public String getFluidConcentration() {
            return fluidConcentration;
        }

        public int getInfusionAmount() {
            return infusionAmount;
        }

        public long getPatientId() {
            return patientId;
        }

        public String getPdDateTime() {
            return pdDateTime;
        }

        public long getRecId() {
            return recId;
        }

        /**
         * createDateTime is a string here but a long in DailySymptomBean.
         */
        public void setCreateDateTime(String createDateTime) {
            this.createDateTime = createDateTime;
        }

        public void setDrainageAmount(int drainageAmount) {
            this.drainageAmount = drainageAmount;
        }

        /**
         * Takes the filtration amount as text; it is not computed from the drainage and infusion
         * amounts set alongside it.
         */
        public void setFiltrationAmount(String filtrationAmount) {
            this.filtrationAmount = filtrationAmount;
        }

        public void setFluidConcentration(String fluidConcentration) {
            this.fluidConcentration = fluidConcentration;
        }

        public void setInfusionAmount(int infusionAmount) {
            this.infusionAmount = infusionAmount;
        }

        public void setPatientId(long patientId) {
            this.patientId = patientId;
        }

        public void setPdDateTime(String pdDateTime) {
            this.pdDateTime = pdDateTime;
        }

        public void setRecId(long recId) {
            this.recId = recId;
        }
    }
    /**
     * One daily symptom entry: its times and ids are longs, and pdDailySymptom holds the sheets,
     * each of which holds its own list of items.
     */
    public static class DailySymptomBean {

        private long createDateTime;
        private long patientId;
        /**
         * Stored as given; nothing here checks it against the sheets in pdDailySymptom.
         */
        private long pdDailySymptomTmplId;
        private long recDateTime;
        private long recId;
        private List<PdDailySymptomBean> pdDailySymptom;

        public long getCreateDateTime() {
            return createDateTime;
        }

        public long getPatientId() {
            return patientId;
        }

        public List<PdDailySymptomBean> getPdDailySymptom() {
            return pdDailySymptom;
        }

        public long getPdDailySymptomTmplId() {
            return pdDailySymptomTmplId;
        }

        /**
         * recDateTime and createDateTime are distinct longs; neither is set from the other.
         */
        public long getRecDateTime() {
            return recDateTime;
        }

        public long getRecId() {
            return recId;
        }

        public void setCreateDateTime(long createDateTime) {
            this.createDateTime = createDateTime;
        }

        public void setPatientId(long patientId) {
            this.patientId = patientId;
        }

        public void setPdDailySymptom(List<PdDailySymptomBean> pdDailySymptom) {
            this.pdDailySymptom = pdDailySymptom;
        }

        public void setPdDailySymptomTmplId(long pdDailySymptomTmplId) {
            this.pdDailySymptomTmplId = pdDailySymptomTmplId;
        }

        public void setRecDateTime(long recDateTime) {
            this.recDateTime = recDateTime;
        }

        public void setRecId(long recId) {
            this.recId = recId;
        }

        /**
         * A sheet with title, name and type strings and a list of items; items stays null until
         * setItems is called.
         */
        public static class PdDailySymptomBean {

            private String title;
            private String name;
            private String type;
            private List<ItemsBean> items;

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Stores the given list reference; passing null leaves the sheet with no items to
             * read.
             */
            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * One item: select is a string, not a boolean, so checking the selection means
             * comparing its text, and value and text are kept apart.
             */
            public static class ItemsBean {

                private String select;
                private String value;
                private String text;

                public String getSelect() {
                    return select;
                }

                public String getValue() {
                    return value;
                }

                public String getText() {
                    return text;
                }

                public void setSelect(String select) {
                    this.select = select;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }

    /**
     * A filtration total pairs a string value with a string time, unlike the water and urine
     * totals, whose values are ints.
     */
    public static class FiltrationTotalBean {

        private String measureValue;
        private String pdDateTime;

        public String getMeasureValue() {
            return measureValue;
        }

        public String getPdDateTime() {
            return pdDateTime;
        }

        public void setMeasureValue(String measureValue) {
            this.measureValue = measureValue;
        }

        public void setPdDateTime(String pdDateTime) {
            this.pdDateTime = pdDateTime;
        }
    }

    /**
     * A water total with an int value starting at 0, so an unset reading reads as 0; it carries a
     * time, which UrineTotalBean lacks.
     */
    public static class WaterTotalBean {
        private String measureTime;
        private String unit;
        private int measureValue = 0;

        public String getMeasureTime() {
            return measureTime;
        }

        public int getMeasureValue() {
            return measureValue;
        }

        public String getUnit() {
            return unit;
        }

        public void setMeasureTime(String measureTime) {
            this.measureTime = measureTime;
        }

        /**
         * Accepts any int, including negatives, with no range check.
         */
        public void setMeasureValue(int measureValue) {
            this.measureValue = measureValue;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * A urine total with only an int value starting at 0 and a unit; it carries no time field,
     * unlike WaterTotalBean.
     */
    public static class UrineTotalBean {
        private int measureValue = 0;
        private String unit;

        public int getMeasureValue() {
            return measureValue;
        }

        public String getUnit() {
            return unit;
        }

        public void setMeasureValue(int measureValue) {
            this.measureValue = measureValue;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }


    /**
     * One blood pressure reading: measureValue and measureValue2 are both ints starting at 0, so
     * an unset second value cannot be told apart from a real 0; measureTime is a long.
     */
    public static class BloodPresureBean {

        private String measureItemCode;
        private long measureRecId;
        private long measureTime;
        private int measureValue = 0;
        private int measureValue2 = 0;
        private String name;
        private long patientId;
        private String unit;

        public String getMeasureItemCode() {
            return measureItemCode;
        }

        public long getMeasureRecId() {
            return measureRecId;
        }

        public long getMeasureTime() {
            return measureTime;
        }

        public int getMeasureValue() {
            return measureValue;
        }

        public int getMeasureValue2() {
            return measureValue2;
        }

        public String getName() {
            return name;
        }

        public long getPatientId() {
            return patientId;
        }

        public String getUnit() {
            return unit;
        }

        public void setMeasureItemCode(String measureItemCode) {
            this.measureItemCode = measureItemCode;
        }

        public void setMeasureRecId(long measureRecId) {
            this.measureRecId = measureRecId;
        }

        /**
         * measureTime is a long here but a string in WaterTotalBean, so the two are not directly
         * comparable.
         */
        public void setMeasureTime(long measureTime) {
            this.measureTime = measureTime;
        }

        public void setMeasureValue(int measureValue) {
            this.measureValue = measureValue;
        }

        public void setMeasureValue2(int measureValue2) {
            this.measureValue2 = measureValue2;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPatientId(long patientId) {
            this.patientId = patientId;
        }

        /**
         * unit is a separate string; setting it does not rescale the stored values.
         */
        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * One weight reading shaped like BloodPresureBean but with a single measureValue held as a
     * string, so it can be null and needs parsing for numeric use.
     */
    public static class WeightBean {

        private String measureItemCode;
        private long measureRecId;
        private long measureTime;
        private String measureValue;
        private String name;
        private long patientId;
        private String unit;

        public String getMeasureItemCode() {
            return measureItemCode;
        }

        public long getMeasureRecId() {
            return measureRecId;
        }

        public long getMeasureTime() {
            return measureTime;
        }

        public String getMeasureValue() {
            return measureValue;
        }

        public String getName() {
            return name;
        }

        public long getPatientId() {
            return patientId;
        }

        public String getUnit() {
            return unit;
        }

        public void setMeasureItemCode(String measureItemCode) {
            this.measureItemCode = measureItemCode;
        }

        public void setMeasureRecId(long measureRecId) {
            this.measureRecId = measureRecId;
        }

        public void setMeasureTime(long measureTime) {
            this.measureTime = measureTime;
        }

        /**
         * Stored as given, with no check that the text is numeric or matches unit.
         */
        public void setMeasureValue(String measureValue) {
            this.measureValue = measureValue;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPatientId(long patientId) {
            this.patientId = patientId;
        }

        /**
         * unit is independent of measureValue; changing one does not convert the other.
         */
        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
