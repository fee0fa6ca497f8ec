package app.consult;

import java.io.Serializable;

/**
 * A meal detail: label is the meal (早餐, 午餐, ...), code the food.
 */
public class BillDetail implements Serializable {
    private String label;
    private String code;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
