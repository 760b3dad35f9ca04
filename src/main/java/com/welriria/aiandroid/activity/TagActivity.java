/*
 * Lets the user pick one tag per category and hands the picks back to the calling activity.
 * onCreate requests a map of category to tag list, and tagsHandler parses it and calls showTags,
 * which builds one four-column grid per category inside a ViewPager with matching tabs. The click
 * listener records each pick in tags and tagsPosition, keeps one selected item per key and shows
 * the toolbar once every category has a pick. The right toolbar button returns the tags map with
 * result code 1.
 */
package com.welriria.aiandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.TagAdapter;
import com.welriria.aiandroid.adapter.TagPagerAdapter;
import com.welriria.aiandroid.network.HttpRequest;
import com.welriria.aiandroid.network.ResponseCallback;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.view.CJTabLayout;
import com.welriria.aiandroid.view.CJToolBar;
import com.welriria.aiandroid.view.SelectTextView;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TagActivity extends AppCompatActivity{

	CJTabLayout mTlTagPicker;
	ViewPager mVpTagPicker;
	TagPagerAdapter tagPagerAdapter;
	CJToolBar toolbar;
	Map<String, Integer> tagsPosition = new HashMap<>();
	Map<String, String> tags = new HashMap<>(); //(分类, 标签)
	List<String> titles = new ArrayList<>();
	AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * Uses request code 0, so the caller reads the picks in onActivityResult under result code 1
	 * and the "tags" extra.
	 */
	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, TagActivity.class);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag);
		mTlTagPicker = (CJTabLayout) findViewById(R.id.mTl_tag_picker);
		mVpTagPicker = (ViewPager) findViewById(R.id.mVp_tag_picker);
		toolbar = (CJToolBar) findViewById(R.id.tag_select_toolbar);
		// Stays hidden until every category has a pick, which the click listener checks.
		toolbar.hide();
		toolbar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes without setResult, so the caller gets the default cancelled result.
				finish();
			}
		});
		toolbar.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				// HashMap is Serializable, so the map can travel as an Intent extra.
				intent.putExtra("tags", (java.io.Serializable) tags);
				setResult(1, intent);
				finish();
			}
		});
		toolbar.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.putExtra("tags", (java.io.Serializable) tags);
				setResult(1, intent);
				finish();
			}
		});
		// Sends no parameters and asks for the body to be parsed as a map type; the reply arrives
		// through tagsHandler.
		HttpRequest.request(0, tagsHandler, "http://203.0.113.10:9090/example/app/getTagList", null, JsonParser.getMapType());
		// showTags attaches this listener to every grid it builds.
		onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				SelectTextView textView = (SelectTextView) view;
				textView.toggle();
				String key = textView.tag;
				String value = textView.getText().toString();
				// Replaces the current tab's title with the picked value; notifyDataSetChanged
				// makes the tabs redraw that text.
				titles.set(mTlTagPicker.getSelectedTabPosition(), value);
				tagPagerAdapter.notifyDataSetChanged();
				if(mTlTagPicker.getSelectedTabPosition() < titles.size()) {
					// Moves to the next page after a pick, so with three categories a pick on tab
					// 0 shows tab 1.
					mVpTagPicker.setCurrentItem(mTlTagPicker.getSelectedTabPosition() + 1, true);
				}

				if (tagsPosition.containsKey(key)) {
					// For example, if position 2 was picked earlier and position 5 is tapped now,
					// the view at 2 is toggled off and position 5 is stored below.
					int formerPosition = tagsPosition.get(key);
					if(position == formerPosition) { //在之前选中的基础上取消选中
						//do nothing
					}
					else { //在选中的基础上选择该选项
						// getChildAt indexes visible children, so the stored adapter position is
						// offset by the first visible position; an off-screen view is skipped.
						SelectTextView textViewFormer = (SelectTextView) parent.getChildAt(formerPosition - parent.getFirstVisiblePosition());
						if (textViewFormer != null) {
							textViewFormer.toggle();
						}
					}
				}
				// selected already holds the state after toggle, so tapping the picked item again
				// removes its entry.
				if(textView.selected) {
					tags.put(key, value);
					tagsPosition.put(key, position);
				}
				else {
					tags.remove(key);
					tagsPosition.remove(key);
				}

				// With three titles, the toolbar appears only once three keys are stored.
				if(tags.size() == titles.size()) {
					mTlTagPicker.changeToSelectedable();
					toolbar.show();
				}
				else {
					toolbar.hide();
				}
			}
		};
	}

	ResponseCallback<HashMap<String, List<String>>> tagsHandler = new ResponseCallback<HashMap<String, List<String>>>() {
		@Override
		public void success(HashMap<String, List<String>> tags) {
			showTags(tags);
		}

		@Override
		public void handleResponse(String response, JavaType type) {
			ObjectNode root = JsonParser.parseObjectNode(response);
			// Only a response whose code field is "200" is accepted; anything else ends in fail.
			if(root != null && "200".equals(root.get("code").asText())) {
				HashMap<String, List<String>> tags = (HashMap<String, List<String>>) JsonParser.parseValue(root.get("content").toString(),type);
				if(tags != null) {
					showTags(tags);
				}
				else {
					fail(400, "");
				}
			}
			else {
				fail(400, "");
			}
		}
		public void showTags(HashMap<String, List<String>> tags) {
			// Grids and titles are appended in the same pass, so page i and title i name the same
			// category; tab order follows the HashMap's iteration order.
			Iterator iterator = tags.entrySet().iterator();
			List<GridView> gridViews = new ArrayList<>();
			while(iterator.hasNext()) {
				Map.Entry<String, List<String>> map = (Map.Entry) iterator.next();
				GridView gridView = new GridView(TagActivity.this);
				gridView.setNumColumns(4);
				gridView.setVerticalSpacing(36);
				gridView.setHorizontalSpacing(48);
				gridView.setOnItemClickListener(onItemClickListener);
				gridView.setAdapter(new TagAdapter(TagActivity.this, map.getValue(), map.getKey()));
				gridViews.add(gridView);
				titles.add(map.getKey());
			}
			tagPagerAdapter = new TagPagerAdapter(gridViews, titles);
			mVpTagPicker.setAdapter(tagPagerAdapter);
			mTlTagPicker.setupWithViewPager(mVpTagPicker);
		}

		@Override
		public void fail(int code, String msg) {
			// Shows the same short toast whatever code and msg are passed.
			Toast.makeText(TagActivity.this, "fail", Toast.LENGTH_SHORT).show();
		}
	};
}
