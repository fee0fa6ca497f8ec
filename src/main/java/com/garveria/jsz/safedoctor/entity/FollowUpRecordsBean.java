/*
 * Holds one follow-up record as a tree of plain mutable objects: the outer bean carries six lists
 * and one IllnessModalBean, and each nested static class is the element type of one of those
 * members. Nothing here computes, validates or converts. Every accessor reads or writes a field
 * directly, so values leave exactly as they were set. Readings that look numeric, such as
 * pressures, heights and test results, are all kept as String, leaving any parsing to callers.
 * Unset references stay null, so a caller walking the tree must check each level, from
 * getIllnessModal() down through getContent(), getFields() and getItems().
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and every field starts
 * as null until its setter runs.
 */
public class FollowUpRecordsBean {


    /**
     * The list is held by reference, so later changes made through the caller's own list also show
     * through this bean.
     */
    private List<FollowUpDoseRecArrayBean> followUpDoseRecArray;
    /**
     * Like every list here it may be null, empty or hold duplicates, because no setter inspects
     * its argument.
     */
    private List<FumArrayBean> fumArray;
    /**
     * A single object rather than a list; its content tree is the only member of this bean that
     * nests more than one level deep.
     */
    private IllnessModalBean illnessModal;
    /**
     * Bare strings with no wrapper type; their format is never checked in this class.
     */
    private List<String> images;
    /**
     * jcArray, nyjcArray and xyjcArray use three distinct element types. NyjcArrayBean and
     * XyjcArrayBean declare the same fields, yet an element of one list cannot be placed in
     * another without copying its values field by field.
     */
    private List<JcArrayBean> jcArray;
    private List<NyjcArrayBean> nyjcArray;
    private List<XyjcArrayBean> xyjcArray;



    /**
     * Returns the held list itself, not a copy, so adding to or clearing the result changes this
     * record.
     */
    public List<FollowUpDoseRecArrayBean> getFollowUpDoseRecArray() {
        return followUpDoseRecArray;
    }

    public List<FumArrayBean> getFumArray() {
        return fumArray;
    }

    public IllnessModalBean getIllnessModal() {
        return illnessModal;
    }

    /**
     * Returns null when setImages was never called, so iteration needs a null guard first.
     */
    public List<String> getImages() {
        return images;
    }

    public List<JcArrayBean> getJcArray() {
        return jcArray;
    }

    public List<NyjcArrayBean> getNyjcArray() {
        return nyjcArray;
    }

    public List<XyjcArrayBean> getXyjcArray() {
        return xyjcArray;
    }

    /**
     * Stores the argument as given. Passing null clears the field, and since no copy is taken the
     * same list can end up shared by several beans.
     */
    public void setFollowUpDoseRecArray(List<FollowUpDoseRecArrayBean> followUpDoseRecArray) {
        this.followUpDoseRecArray = followUpDoseRecArray;
    }

    public void setFumArray(List<FumArrayBean> fumArray) {
        this.fumArray = fumArray;
    }

    public void setIllnessModal(IllnessModalBean illnessModal) {
        this.illnessModal = illnessModal;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setJcArray(List<JcArrayBean> jcArray) {
        this.jcArray = jcArray;
    }

    public void setNyjcArray(List<NyjcArrayBean> nyjcArray) {
        this.nyjcArray = nyjcArray;
    }

    public void setXyjcArray(List<XyjcArrayBean> xyjcArray) {
        this.xyjcArray = xyjcArray;
    }



    /**
     * Element type of followUpDoseRecArray: nineteen String fields with paired accessors and no
     * other behaviour. Being static, it can be created with new
     * FollowUpRecordsBean.FollowUpDoseRecArrayBean() without an outer instance.
     */
    public static class FollowUpDoseRecArrayBean {

        private String additionalNotes;
        private String creatorUserId;
        /**
         * Kept apart from systolicBloodPressure, and the two are never compared or combined here.
         * A reading written as 120/80 must be split by the caller into "120" and "80" before
         * storing.
         */
        private String diastolicBloodPressure;
        /**
         * followUpDate and nextFollowUpDate are both free Strings, so no order between them is
         * enforced, and the date format is whatever the setter received.
         */
        private String followUpDate;
        private String heartRate;
        private String height;
        private String illnessDescription;
        /**
         * Not linked by any code here to illnessDescription or to IllnessModalBean.templateId; any
         * match between them is up to callers.
         */
        private String illnessDescriptionTmplId;
        private String institutionCode;
        private String institutionName;
        private String institutionType;
        private String nextFollowUpDate;
        private String patientId;
        private String pulse;
        /**
         * FollowupItemBean also has a recId next to a followUpDate, but nothing in these classes
         * converts between the two types.
         */
        private String recId;
        private String respiration;
        private String systolicBloodPressure;
        /**
         * None of temperature, pulse, heartRate, respiration, height or weight has a unit field,
         * so whoever sets them must agree on units elsewhere.
         */
        private String temperature;
        private String weight;

        public String getAdditionalNotes() {
            return additionalNotes;
        }

        public String getCreatorUserId() {
            return creatorUserId;
        }

        public String getDiastolicBloodPressure() {
            return diastolicBloodPressure;
        }

        public String getFollowUpDate() {
            return followUpDate;
        }

        public String getHeartRate() {
            return heartRate;
        }

        public String getHeight() {
            return height;
        }

        public String getIllnessDescription() {
            return illnessDescription;
        }

        public String getIllnessDescriptionTmplId() {
            return illnessDescriptionTmplId;
        }

        public String getInstitutionCode() {
            return institutionCode;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public String getInstitutionType() {
            return institutionType;
        }

        public String getNextFollowUpDate() {
            return nextFollowUpDate;
        }

        public String getPatientId() {
            return patientId;
        }

        public String getPulse() {
            return pulse;
        }

        public String getRecId() {
            return recId;
        }

        public String getRespiration() {
            return respiration;
        }

        public String getSystolicBloodPressure() {
            return systolicBloodPressure;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWeight() {
            return weight;
        }

        public void setAdditionalNotes(String additionalNotes) {
            this.additionalNotes = additionalNotes;
        }

        public void setCreatorUserId(String creatorUserId) {
            this.creatorUserId = creatorUserId;
        }

        public void setDiastolicBloodPressure(String diastolicBloodPressure) {
            this.diastolicBloodPressure = diastolicBloodPressure;
        }

        public void setFollowUpDate(String followUpDate) {
            this.followUpDate = followUpDate;
        }

        public void setHeartRate(String heartRate) {
            this.heartRate = heartRate;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setIllnessDescription(String illnessDescription) {
            this.illnessDescription = illnessDescription;
        }

        public void setIllnessDescriptionTmplId(String illnessDescriptionTmplId) {
            this.illnessDescriptionTmplId = illnessDescriptionTmplId;
        }

        public void setInstitutionCode(String institutionCode) {
            this.institutionCode = institutionCode;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public void setInstitutionType(String institutionType) {
            this.institutionType = institutionType;
        }

        public void setNextFollowUpDate(String nextFollowUpDate) {
            this.nextFollowUpDate = nextFollowUpDate;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public void setPulse(String pulse) {
            this.pulse = pulse;
        }

        public void setRecId(String recId) {
            this.recId = recId;
        }

        public void setRespiration(String respiration) {
            this.respiration = respiration;
        }

        public void setSystolicBloodPressure(String systolicBloodPressure) {
            this.systolicBloodPressure = systolicBloodPressure;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }

    /**
     * Element type of fumArray: thirteen String fields with plain accessors. Several values come
     * as code and name pairs, directionCode with directionName and frequencyCode with
     * frequencyName. These are set independently, so nothing keeps a code and its name in step.
     */
    public static class FumArrayBean {

        private String dName;
        private String directionCode;
        private String directionName;
        /**
         * Kept separate from dosageUnitCode. A dose of 2 in some unit takes two setter calls, and
         * neither value is checked against the other.
         */
        private String dosage;
        private String dosageUnitCode;
        /**
         * Shares its name with Frwquency.frequencyCode, but no conversion between FumArrayBean and
         * Frwquency exists here.
         */
        private String frequencyCode;
        private String frequencyName;
        private String medicineId;
        private String name;
        private String pName;
        private String spec;
        /**
         * Stored as a String, so a count of 10 is held as "10" and must be parsed before any
         * arithmetic.
         */
        private String total;
        private String usageCode;

        /**
         * Under JavaBeans naming, the property derived from getDName is DName, because
         * decapitalisation leaves a name starting with two capitals unchanged. Tools that match by
         * property name rather than by field see it under that spelling; the same holds for
         * getPName.
         */
        public String getDName() {
            return dName;
        }

        public String getDirectionCode() {
            return directionCode;
        }

        public String getDirectionName() {
            return directionName;
        }

        public String getDosage() {
            return dosage;
        }

        public String getDosageUnitCode() {
            return dosageUnitCode;
        }

        public String getFrequencyCode() {
            return frequencyCode;
        }

        public String getFrequencyName() {
            return frequencyName;
        }

        public String getMedicineId() {
            return medicineId;
        }

        public String getName() {
            return name;
        }

        public String getPName() {
            return pName;
        }

        public String getSpec() {
            return spec;
        }

        public String getTotal() {
            return total;
        }

        public String getUsageCode() {
            return usageCode;
        }

        public void setDName(String dName) {
            this.dName = dName;
        }

        public void setDirectionCode(String directionCode) {
            this.directionCode = directionCode;
        }

        public void setDirectionName(String directionName) {
            this.directionName = directionName;
        }

        public void setDosage(String dosage) {
            this.dosage = dosage;
        }

        public void setDosageUnitCode(String dosageUnitCode) {
            this.dosageUnitCode = dosageUnitCode;
        }

        public void setFrequencyCode(String frequencyCode) {
            this.frequencyCode = frequencyCode;
        }

        public void setFrequencyName(String frequencyName) {
            this.frequencyName = frequencyName;
        }

        public void setMedicineId(String medicineId) {
            this.medicineId = medicineId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPName(String pName) {
            this.pName = pName;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setUsageCode(String usageCode) {
            this.usageCode = usageCode;
        }
    }

    /**
     * Root of a three-level template tree. This object names the template through templateId,
     * templateName and title, and holds one ContentBean, which holds a list of FieldsBean, each
     * holding a list of ItemsBean.
     */
    public static class IllnessModalBean {

        /**
         * A null content leaves no fields to walk; no default instance is ever created here.
         */
        private ContentBean content;
        private String templateId;
        private String templateName;
        private String title;

        public ContentBean getContent() {
            return content;
        }

        public String getTemplateId() {
            return templateId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Middle level of the tree. The fields keep only the list's own order, since no member
         * records a position.
         */
        public static class ContentBean {

            private String name;
            private String title;
            private List<FieldsBean> fields;

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public List<FieldsBean> getFields() {
                return fields;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setFields(List<FieldsBean> fields) {
                this.fields = fields;
            }

            /**
             * One field of the template. type is a free String, so nothing here ties a given type
             * to having items or limits how many items may be selected.
             */
            public static class FieldsBean {

                private String name;
                private String title;
                private String type;
                private List<ItemsBean> items;

                public String getName() {
                    return name;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public List<ItemsBean> getItems() {
                    return items;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setItems(List<ItemsBean> items) {
                    this.items = items;
                }

                /**
                 * Leaf of the tree: a text and value pair with a selection flag.
                 */
                public static class ItemsBean {

                    /**
                     * The only int in the whole record tree, so an ItemsBean that was never set
                     * reads 0 rather than null. Any int is accepted unchanged, including values
                     * other than 0 and 1.
                     */
                    private int isSelected;
                    private String text;
                    private String value;

                    public int getIsSelected() {
                        return isSelected;
                    }

                    public String getText() {
                        return text;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setIsSelected(int isSelected) {
                        this.isSelected = isSelected;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }
        }
    }




    /**
     * Element type of xyjcArray: eleven String fields, the same set as NyjcArrayBean. The two
     * classes share no supertype, so code handling both must be written once per class.
     */
    public static class XyjcArrayBean {

        private String commonUse;
        private String enName;
        /**
         * Flags such as enabled and commonUse are Strings, not booleans, so whoever fills them
         * decides the accepted spellings.
         */
        private String enabled;
        private String labTestItemId;
        private String name;
        /**
         * ordinal is text, so sorting on it directly puts "10" before "2"; parse it to a number
         * first if order matters.
         */
        private String ordinal;
        /**
         * Never compared with testResult here. Deciding whether a result such as 6.1 lies inside
         * the stored reference values is left to callers.
         */
        private String referenceValues;
        private String selectionValues;
        private String testResult;
        private String unit;
        /**
         * valueType and selectionValues are stored independently, and no check ensures that
         * testResult is one of the allowed selections.
         */
        private String valueType;

        public String getCommonUse() {
            return commonUse;
        }

        public String getEnName() {
            return enName;
        }

        public String getEnabled() {
            return enabled;
        }

        public String getLabTestItemId() {
            return labTestItemId;
        }

        public String getName() {
            return name;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public String getReferenceValues() {
            return referenceValues;
        }

        public String getSelectionValues() {
            return selectionValues;
        }

        public String getTestResult() {
            return testResult;
        }

        public String getUnit() {
            return unit;
        }

        public String getValueType() {
            return valueType;
        }

        public void setCommonUse(String commonUse) {
            this.commonUse = commonUse;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public void setLabTestItemId(String labTestItemId) {
            this.labTestItemId = labTestItemId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        public void setReferenceValues(String referenceValues) {
            this.referenceValues = referenceValues;
        }

        public void setSelectionValues(String selectionValues) {
            this.selectionValues = selectionValues;
        }

        public void setTestResult(String testResult) {
            this.testResult = testResult;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }
    }

    /**
     * Element type of nyjcArray. It matches XyjcArrayBean field for field but is a separate type,
     * so a List<NyjcArrayBean> cannot be passed to setXyjcArray.
     */
    public static class NyjcArrayBean {

        private String commonUse;
        private String enName;
        private String enabled;
        private String labTestItemId;
        private String name;
        private String ordinal;
        private String referenceValues;
        private String selectionValues;
        private String testResult;
        private String unit;
        private String valueType;

        public String getCommonUse() {
            return commonUse;
        }

        public String getEnName() {
            return enName;
        }

        public String getEnabled() {
            return enabled;
        }

        public String getLabTestItemId() {
            return labTestItemId;
        }

        public String getName() {
            return name;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public String getReferenceValues() {
            return referenceValues;
        }

        public String getSelectionValues() {
            return selectionValues;
        }

        public String getTestResult() {
            return testResult;
        }

        public String getUnit() {
            return unit;
        }

        public String getValueType() {
            return valueType;
        }

        public void setCommonUse(String commonUse) {
            this.commonUse = commonUse;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public void setLabTestItemId(String labTestItemId) {
            this.labTestItemId = labTestItemId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        public void setReferenceValues(String referenceValues) {
            this.referenceValues = referenceValues;
        }

        public void setSelectionValues(String selectionValues) {
            this.selectionValues = selectionValues;
        }

        public void setTestResult(String testResult) {
            this.testResult = testResult;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }
    }

    /**
     * Element type of jcArray: twelve String fields. It shares most names with the other two
     * test-item beans but holds examinationResult where they hold testResult, and it adds abcName.
     */
    public static class JcArrayBean {

        private String abcName;
        private String commonUse;
        private String enName;
        private String enabled;
        /**
         * Code that reads results from all three lists must call getExaminationResult here but
         * getTestResult on the other two types.
         */
        private String examinationResult;
        private String labTestItemId;
        private String name;
        private String ordinal;
        private String referenceValues;
        private String selectionValues;
        private String unit;
        private String valueType;

        public String getAbcName() {
            return abcName;
        }

        public String getCommonUse() {
            return commonUse;
        }

        public String getEnName() {
            return enName;
        }

        public String getEnabled() {
            return enabled;
        }

        public String getExaminationResult() {
            return examinationResult;
        }

        public String getLabTestItemId() {
            return labTestItemId;
        }

        public String getName() {
            return name;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public String getReferenceValues() {
            return referenceValues;
        }

        public String getSelectionValues() {
            return selectionValues;
        }

        public String getUnit() {
            return unit;
        }

        public String getValueType() {
            return valueType;
        }

        public void setAbcName(String abcName) {
            this.abcName = abcName;
        }

        public void setCommonUse(String commonUse) {
            this.commonUse = commonUse;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public void setExaminationResult(String examinationResult) {
            this.examinationResult = examinationResult;
        }

        public void setLabTestItemId(String labTestItemId) {
            this.labTestItemId = labTestItemId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        public void setReferenceValues(String referenceValues) {
            this.referenceValues = referenceValues;
        }

        public void setSelectionValues(String selectionValues) {
            this.selectionValues = selectionValues;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }
    }
}
