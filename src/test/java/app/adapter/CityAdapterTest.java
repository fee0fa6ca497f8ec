/*
 * Robolectric test of CityAdapter. It feeds in two cities of one province, one flagged with 1, and
 * checks the row count and the row text. It also checks that the green mark follows the flag when
 * a row view is reused for another city.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.CityBean;
import com.garveria.jsz.safedoctor.entity.SearchDCCommonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityAdapterTest {

    @Test
    public void pickedProvinceShowsItsCitiesWithTheChosenOneMarked() {
        Context context = RuntimeEnvironment.getApplication();
        SearchDCCommonBean province = new SearchDCCommonBean();
        CityBean suzhou = new CityBean("320500", "苏州市");
        // The test expects flag 1 to show as the chosen city.
        suzhou.setFlag(1);
        province.getCityList().add(new CityBean("320100", "南京市"));
        province.getCityList().add(suzhou);

        CityAdapter adapter = new CityAdapter(context);
        adapter.setCities(province.getCityList());
        // The list serves only as the parent passed to getView.
        ListView list = new ListView(context);

        assertEquals(2, adapter.getCount());
        View chosen = adapter.getView(1, null, list);
        assertEquals("苏州市", ((TextView) chosen.findViewById(R.id.search_doctor_item_tv)).getText().toString());
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.green_select_img).getVisibility());

        // a recycled row loses the mark of the city it showed before
        View other = adapter.getView(0, chosen, list);
        assertEquals("南京市", ((TextView) other.findViewById(R.id.search_doctor_item_tv)).getText().toString());
        // Clearing the mark must set INVISIBLE, not GONE, for this check to pass.
        assertEquals(View.INVISIBLE, other.findViewById(R.id.green_select_img).getVisibility());
    }
}
