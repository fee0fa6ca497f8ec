/*
 * Drives two dialogs under Robolectric by clicking their views. EditPriceDialog, built with bounds
 * 10 and 50, passes a price to its listener only when it is inside them: it stays open when it
 * rejects a price and closes when it accepts one. WheelCountDialog reports the selected index when
 * ensure is clicked and reports nothing when cancel is clicked.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Application;
import android.widget.EditText;

import com.garveria.jsz.safedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceAndWheelDialogTest {

    @Test
    public void priceOutsideRangeIsRejectedAndInsideIsPassedOn() {
        final List<String> prices = new ArrayList<>();
        EditPriceDialog dialog = new EditPriceDialog(RuntimeEnvironment.getApplication(), 10, 50);
        dialog.show();
        // The listener is set after show(), so it only has to be in place before the save click,
        // not when the dialog is built.
        dialog.setListener(new EditPriceDialog.PriceListener() {
            @Override
            public void PriceListener(String price) {
                prices.add(price);
            }
        });
        EditText input = (EditText) dialog.findViewById(R.id.et_price);
        // 60 is above the upper bound of 50, so save adds nothing to prices and the dialog is
        // still showing.
        input.setText("60");
        dialog.findViewById(R.id.bt_save).performClick();
        assertTrue(prices.isEmpty());
        assertTrue(dialog.isShowing());
        // 30 lies between 10 and 50, so the listener receives exactly "30" and the dialog closes.
        input.setText("30");
        dialog.findViewById(R.id.bt_save).performClick();
        assertEquals(Arrays.asList("30"), prices);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wheelEnsureReportsSelectedPositionAndCancelReportsNothing() {
        final List<Integer> picked = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        for (int i = 1; i <= 150; i++) {
            minutes.add(String.valueOf(i));
        }
        // The wheel holds 150 entries, "1" to "150". setDiscount("30") selects entry "30", which
        // sits at index 29 because the list starts at "1", so ensure reports 29.
        WheelCountDialog dialog = new WheelCountDialog(RuntimeEnvironment.getApplication(), "运动时长", minutes, 80);
        dialog.setDiscount("30");
        dialog.setOnTimeSelectListener(new WheelDiscountDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int position) {
                picked.add(position);
            }
        });
        dialog.show();
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertTrue(picked.isEmpty());
        // Cancel closed the dialog without a callback. Showing it again before clicking ensure
        // checks that the selection set earlier still holds after a cancel.
        dialog.show();
        dialog.findViewById(R.id.tv_ensure).performClick();
        assertEquals(Arrays.asList(29), picked);
        assertFalse(dialog.isShowing());
    }
}
