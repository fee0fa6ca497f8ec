/*
 * Serializable bean for one diet item: a code, a label and an amount, each held as a string with
 * plain getters and setters and no checks.
 */
package app.consult;

import java.io.Serializable;

/**
 * A diet item: code, label and amount.
 */
public class BillItem implements Serializable {
    private String code;
    private String label;
    /**
     * The amount is kept as text, so any unit or number parsing is left to the caller.
     */
    private String amount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
