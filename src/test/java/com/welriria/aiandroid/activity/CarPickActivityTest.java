package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.welriria.aiandroid.Jobs;
import com.welriria.aiandroid.StandInRun;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.Car;
import com.welriria.aiandroid.view.SideBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CarPickActivityTest {
    /**
     * The rule's server is up before start runs, so the brand list can load from it.
     */
    @Rule
    public final StandInRun standIn = new StandInRun();
    private CarPickActivity screen;
    private ListView brands;

    @Before
    public void start() throws Exception {
        screen = Robolectric.buildActivity(CarPickActivity.class).setup().get();
        brands = (ListView) screen.findViewById(R.id.mLv_car_brand);
        // Brands arrive asynchronously, so the list is polled until its adapter exists and has
        // rows.
        Jobs.await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() > 0);
    }

    @Test
    public void pinyinFilterThenBrandThenModelReturnsTheModel() throws Exception {
        EditText filter = (EditText) screen.findViewById(R.id.filter_edit);
        shadowOf(screen).setCurrentFocus(filter); // the typing user's focus (Robolectric keeps it apart)
        filter.setText("bent");
        // The prefix bent leaves exactly one brand, 本田.
        assertEquals(1, brands.getAdapter().getCount());
        Car honda = (Car) brands.getAdapter().getItem(0);
        assertEquals("本田", honda.getCarBrand());

        brands.performItemClick(Screens.row(brands, 0), 0, 0);
        ListView models = (ListView) screen.findViewById(R.id.mLv_car_version);
        // Row 1 of the model list is expected to be 雅阁.
        models.performItemClick(Screens.row(models, 1), 1, 1);

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("雅阁", shadow.getResultIntent().getStringExtra("car"));
        // The brand's id and logo come back in the result along with the model name.
        assertEquals(honda.getId(), shadow.getResultIntent().getStringExtra("carTypeId"));
        assertEquals(honda.getCarBrandLogo(), shadow.getResultIntent().getStringExtra("carlogo"));
    }

    @Test
    public void sideBarLetterSelectsTheFirstBrandOfThatLetter() {
        SideBar bar = (SideBar) screen.findViewById(R.id.sideBar);
        // Gives the bar a height of 270, so each of the 27 letters gets 10 pixels. y = 35 gives 35
        // × 27 / 270 = 3.5, which truncates to index 3.
        bar.layout(0, 0, 24, 270);
        long now = SystemClock.uptimeMillis();
        // D is the 4th of the 27 letters: y in its tenth of the bar
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 35, 0));
        // Falls back to the first visible row when the list reports no selected position.
        int first = brands.getSelectedItemPosition() >= 0 ? brands.getSelectedItemPosition() : brands.getFirstVisiblePosition();
        assertEquals("D", ((Car) brands.getAdapter().getItem(first)).getCapital());
        assertEquals("D", ((android.widget.TextView) screen.findViewById(R.id.dialog)).getText().toString());
    }
}
