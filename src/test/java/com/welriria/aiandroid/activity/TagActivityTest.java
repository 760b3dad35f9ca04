/*
 * Tests TagActivity's three-group tag picker. On each visible page the test picks the second tag;
 * each pick pages on to the next group, until every group has a choice. The right-hand toolbar
 * button stays disabled until then. Done finishes with result code 1 and a "tags" extra that maps
 * each group to the chosen tag's text.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;

import com.welriria.aiandroid.Jobs;
import com.welriria.aiandroid.StandInRun;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.view.SelectTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {
    @Rule
    public final StandInRun standIn = new StandInRun();

    @Test
    public void oneTagPerGroupThenDoneReturnsTheChoices() throws Exception {
        TagActivity screen = Robolectric.buildActivity(TagActivity.class).setup().get();
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.mVp_tag_picker);
        // The pager is filled after the tags load, and three pages are expected, one per group.
        Jobs.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        Button done = Screens.rightButton((android.view.ViewGroup) screen.findViewById(R.id.tag_select_toolbar));

        // each choice pages on to the next group; choose the second tag of every group as it comes up
        Map<String, String> chosen = new HashMap<>();
        // The map is keyed by group, so picking again in an already chosen group does not grow it
        // and the loop goes on.
        while (chosen.size() < 3) {
            assertFalse(done.isEnabled());
            // the page on screen: laid out at the current item's offset
            Screens.layout(pager);
            GridView grid = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Screens.layout gives the pager a width of 480, so the visible page is the child
                // whose left edge equals currentItem times 480; for item 1 that is left 480.
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) grid = (GridView) pager.getChildAt(i);
            }
            SelectTextView tag = (SelectTextView) Screens.row(grid, 1);
            grid.performItemClick(tag, 1, 1);
            // Paging on to the next group runs from the main looper, so it is idled before the
            // next pass.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(tag.selected);
            chosen.put(tag.tag, tag.getText().toString());
        }

        assertTrue(done.isEnabled());
        done.performClick();
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(chosen, shadowOf(screen).getResultIntent().getSerializableExtra("tags"));
        // In the groups the server provides, the second tag of the 驾龄 group is 1-3年.
        assertEquals("1-3年", chosen.get("驾龄"));
    }
}
