/*
 * Tests the keyword search over kept messages, with StandInRun in place for each test. The path is
 * jump action 7 from a bare Activity, then SearchActivity, where typing a keyword and pressing the
 * keyboard's done key fills the results list, then a tapped row opens BaiduSearchActivity, whose
 * WebView loads the contentUrl it was passed.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.welriria.aiandroid.Jobs;
import com.welriria.aiandroid.StandInRun;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.jump.JumpActionsGuest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final StandInRun standIn = new StandInRun();

    @Test
    public void keptMessagesSearchedByKeywordOpenInTheWebPage() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Jump action 7 only has to start SearchActivity, so any activity serves as the screen it
        // starts from.
        new JumpActionsGuest().dispatch(7, chat);
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, Screens.started(chat, SearchActivity.class)).setup().get();

        EditText keyWord = (EditText) screen.findViewById(R.id.search_key_word);
        keyWord.setText("刹车");
        // The search runs from the keyboard's done action, with no button pressed.
        keyWord.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final RecyclerView results = (RecyclerView) screen.findViewById(R.id.recycle_search);
        // Results arrive asynchronously, so the test waits until the adapter has items.
        Jobs.await(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.swipe_refresh_search).getVisibility());

        // The RecyclerView creates its child rows only after measure and layout, so getChildAt(0)
        // needs this step.
        Screens.layout(results);
        View row = results.getChildAt(0);
        assertEquals("刹车片多久换一次", ((TextView) row.findViewById(R.id.tv_keep_title)).getText().toString());
        row.performClick();
        Intent page = Screens.started(screen, BaiduSearchActivity.class);
        assertEquals("http://203.0.113.10:9090/pages/keep/2", page.getStringExtra("contentUrl"));

        BaiduSearchActivity web = Robolectric.buildActivity(BaiduSearchActivity.class, page).setup().get();
        assertEquals("http://203.0.113.10:9090/pages/keep/2", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
