/*
 * Pairs an int count with a list of MedicinesBean entries, each holding six descriptive Strings;
 * all accessors only store and return values.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class MedicineBean {
    /**
     * count is set separately from medicines and nothing here ties it to medicines.size(); a count
     * of 5 beside a list of 2 entries is accepted as is, and count is 0 until set.
     */
    private int count;
    /**
     * null until setMedicines runs; iterating it before then throws NullPointerException.
     */
    private List<MedicinesBean> medicines;

    public int getCount() {
        return this.count;
    }

    public List<MedicinesBean> getMedicines() {
        return this.medicines;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMedicines(List<MedicinesBean> medicines) {
        this.medicines = medicines;
    }

    public static class MedicinesBean {
        private String composition;
        private String genericName;
        private String indications;
        /**
         * packageInsertUri is stored as a plain String; nothing here parses or checks it as a URI.
         */
        private String packageInsertUri;
        private String tradeName;
        private String vendor;

        public String getComposition() {
            return this.composition;
        }

        public String getGenericName() {
            return this.genericName;
        }

        public String getIndications() {
            return this.indications;
        }

        public String getPackageInsertUri() {
            return this.packageInsertUri;
        }

        public String getTradeName() {
            return this.tradeName;
        }

        public String getVendor() {
            return this.vendor;
        }

        public void setComposition(String composition) {
            this.composition = composition;
        }

        public void setGenericName(String genericName) {
            this.genericName = genericName;
        }

        public void setIndications(String indications) {
            this.indications = indications;
        }

        public void setPackageInsertUri(String packageInsertUri) {
            this.packageInsertUri = packageInsertUri;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }
    }
}
