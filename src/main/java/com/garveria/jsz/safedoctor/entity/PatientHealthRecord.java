/*
 * Wraps one health record in an outer holder, so the record sits one level down under the property
 * patientHealthRecord. The nested record stores history, diagnosis, condition states with their
 * dates, and log fields as strings, along with two lists: pathology images and clinical diagnoses.
 * Each list entry carries its own hrId beside the record's hrId, and nothing here enforces that
 * these values match. Nothing is filled by default, so any field, including either list, can be
 * null.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

/**
 * 健康档案
 */
public class PatientHealthRecord {


    /**
     * The holder has no constructor and no default value, so getPatientHealthRecord returns null
     * until the setter runs. Callers that read record fields through it need a null check first.
     */
    private PatientHealthRecordBean patientHealthRecord;

    public PatientHealthRecordBean getPatientHealthRecord() {
        return patientHealthRecord;
    }

    public void setPatientHealthRecord(PatientHealthRecordBean patientHealthRecord) {
        this.patientHealthRecord = patientHealthRecord;
    }

    /**
     * Being a static nested class, it can be created without the outer holder. Every field is a
     * String except the two lists.
     */
    public static class PatientHealthRecordBean {

        /**
         * logId, operation and logDateTime are separate strings next to createDateTime and
         * modifytime. Nothing here derives one from another or orders them.
         */
        private String logId;
        private String createDateTime ;
        private String operation;
        private String logDateTime;
        private String hrId;
        private String patientId;
        private String userId;
        /**
         * additionalHistory, allergyHistory and summary are free text with no length or content
         * rules here.
         */
        private String additionalHistory;
        private String allergyHistory;
        /**
         * A state field and its text, such as allergyHistoryState and allergyHistory, are set
         * independently. Setting one does not clear or require the other.
         */
        private String allergyHistoryState;
        private String pathologicalDiagnosisDate;
        private String pathologicalDiagnosis;
        private String summary;
        /**
         * diabetes, high blood pressure and kidney transplant each pair a state with a date, while
         * hemodialysis and peritoneal dialysis have a state only. The dates stay unparsed strings,
         * so any comparison or sorting must parse them first, and a null or blank date has to be
         * handled by the caller.
         */
        private String diabetesState;
        private String diabetesDate;
        private String highBloodPressureState;
        private String highBloodPressureDate;
        private String hemodialysisState;
        private String peritonealDialysisState;
        private String kidneyTransplantState;
        private String kidneyTransplantDate;
        private String content;
        /**
         * This name uses a lower-case t, unlike createDateTime and logDateTime, so name-based
         * mapping must match modifytime exactly.
         */
        private String modifytime;
        /**
         * Both list setters store the caller's reference without copying, and the getters hand
         * that same list back. Edits made through either reference therefore show in the record.
         */
        private List<PathologyImageListBean> pathologyImageList;
        private List<ClinicalDiagnosasListBean> clinicalDiagnosasList;

        public String getAdditionalHistory() {
            return additionalHistory;
        }

        public String getAllergyHistory() {
            return allergyHistory;
        }

        public String getAllergyHistoryState() {
            return allergyHistoryState;
        }

        /**
         * This returns null, not an empty list, when nothing was set, so callers iterating it must
         * check first.
         */
        public List<ClinicalDiagnosasListBean> getClinicalDiagnosasList() {
            return clinicalDiagnosasList;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public String getDiabetesDate() {
            return diabetesDate;
        }

        public String getDiabetesState() {
            return diabetesState;
        }

        public String getHemodialysisState() {
            return hemodialysisState;
        }

        public String getHighBloodPressureDate() {
            return highBloodPressureDate;
        }

        public String getHighBloodPressureState() {
            return highBloodPressureState;
        }

        public String getHrId() {
            return hrId;
        }

        public String getKidneyTransplantDate() {
            return kidneyTransplantDate;
        }

        public String getKidneyTransplantState() {
            return kidneyTransplantState;
        }

        public String getLogDateTime() {
            return logDateTime;
        }

        public String getLogId() {
            return logId;
        }

        public String getModifytime() {
            return modifytime;
        }

        public String getOperation() {
            return operation;
        }

        public String getPathologicalDiagnosis() {
            return pathologicalDiagnosis;
        }

        public String getPathologicalDiagnosisDate() {
            return pathologicalDiagnosisDate;
        }

        public List<PathologyImageListBean> getPathologyImageList() {
            return pathologyImageList;
        }

        public String getPatientId() {
            return patientId;
        }

        public String getPeritonealDialysisState() {
            return peritonealDialysisState;
        }

        public String getSummary() {
            return summary;
        }

        public String getUserId() {
            return userId;
        }

        public void setAdditionalHistory(String additionalHistory) {
            this.additionalHistory = additionalHistory;
        }

        public void setAllergyHistory(String allergyHistory) {
            this.allergyHistory = allergyHistory;
        }

        public void setAllergyHistoryState(String allergyHistoryState) {
            this.allergyHistoryState = allergyHistoryState;
        }

        public void setClinicalDiagnosasList(List<ClinicalDiagnosasListBean> clinicalDiagnosasList) {
            this.clinicalDiagnosasList = clinicalDiagnosasList;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateDateTime(String createDateTime) {
            this.createDateTime = createDateTime;
        }

        public void setDiabetesDate(String diabetesDate) {
            this.diabetesDate = diabetesDate;
        }

        public void setDiabetesState(String diabetesState) {
            this.diabetesState = diabetesState;
        }

        public void setHemodialysisState(String hemodialysisState) {
            this.hemodialysisState = hemodialysisState;
        }

        public void setHighBloodPressureDate(String highBloodPressureDate) {
            this.highBloodPressureDate = highBloodPressureDate;
        }

        public void setHighBloodPressureState(String highBloodPressureState) {
            this.highBloodPressureState = highBloodPressureState;
        }

        public void setHrId(String hrId) {
            this.hrId = hrId;
        }

        public void setKidneyTransplantDate(String kidneyTransplantDate) {
            this.kidneyTransplantDate = kidneyTransplantDate;
        }

        public void setKidneyTransplantState(String kidneyTransplantState) {
            this.kidneyTransplantState = kidneyTransplantState;
        }

        public void setLogDateTime(String logDateTime) {
            this.logDateTime = logDateTime;
        }

        public void setLogId(String logId) {
            this.logId = logId;
        }

        public void setModifytime(String modifytime) {
            this.modifytime = modifytime;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public void setPathologicalDiagnosis(String pathologicalDiagnosis) {
            this.pathologicalDiagnosis = pathologicalDiagnosis;
        }

        public void setPathologicalDiagnosisDate(String pathologicalDiagnosisDate) {
            this.pathologicalDiagnosisDate = pathologicalDiagnosisDate;
        }

        public void setPathologyImageList(List<PathologyImageListBean> pathologyImageList) {
            this.pathologyImageList = pathologyImageList;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public void setPeritonealDialysisState(String peritonealDialysisState) {
            this.peritonealDialysisState = peritonealDialysisState;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * An image entry holds hrId, imageUri and imageId, each set separately, so an entry can
         * carry an id without a URI or the reverse.
         */
        public static class PathologyImageListBean {

            private String hrId;
            private String imageUri;
            private String imageId;

            public String getHrId() {
                return hrId;
            }

            public String getImageId() {
                return imageId;
            }

            public String getImageUri() {
                return imageUri;
            }

            public void setHrId(String hrId) {
                this.hrId = hrId;
            }

            public void setImageId(String imageId) {
                this.imageId = imageId;
            }

            public void setImageUri(String imageUri) {
                this.imageUri = imageUri;
            }
        }

        /**
         * A diagnosis entry with its own recId plus hrId, icdCode, name and alphabeticName.
         * icdCode is stored as a plain string and is not checked against any code list.
         * alphabeticName is set independently of name, so nothing here derives one from the other.
         */
        public static class ClinicalDiagnosasListBean {
            private String recId;
            private String hrId;
            private String icdCode;
            private String name;
            private String alphabeticName;

            public String getAlphabeticName() {
                return alphabeticName;
            }

            public String getHrId() {
                return hrId;
            }

            public String getIcdCode() {
                return icdCode;
            }

            public String getName() {
                return name;
            }

            public String getRecId() {
                return recId;
            }

            public void setAlphabeticName(String alphabeticName) {
                this.alphabeticName = alphabeticName;
            }

            public void setHrId(String hrId) {
                this.hrId = hrId;
            }

            public void setIcdCode(String icdCode) {
                this.icdCode = icdCode;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRecId(String recId) {
                this.recId = recId;
            }
        }
    }
}
