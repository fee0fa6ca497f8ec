package app.consult;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a diet record: the items eaten and the meal details.
 */
public class Bill implements Serializable {
    private List<BillItem> items;
    private List<BillDetail> details;

    public List<BillItem> getItems() {
        return items;
    }

    public void setItems(List<BillItem> items) {
        this.items = items;
    }

    public List<BillDetail> getDetails() {
        return details;
    }

    public void setDetails(List<BillDetail> details) {
        this.details = details;
    }
}
