/*
 * Activity that returns activity_grid_test as its layout to the base class and gets the gridTest
 * grid through a bind annotation; its init method does no setup.
 */
package com.welriria.aiandroid.activity;

import android.os.Bundle;
import android.widget.GridView;

import butterknife.Bind;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.TagAdapter;

public class GridTestActivity extends BaseActivity {


    @Bind(R.id.gridTest)
    GridView gridView;

    TagAdapter tagPickerAdapter;
    @Override
    protected int getLayout() {
        return R.layout.activity_grid_test;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }
}
