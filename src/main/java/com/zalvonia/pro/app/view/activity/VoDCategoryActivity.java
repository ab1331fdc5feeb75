/*
 * Reads the movie categories from the local database on the main thread during onCreate, lists
 * their names, and opens VodSeriesMoreActivity for a clicked category. The names are built from
 * the categories list in order, so a click position indexes both. The progress bar is hidden right
 * away because the read has already finished when the list is set up.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.v3api.activities.VodSeriesListActivity;
import com.zalvonia.pro.app.v3api.activities.VodSeriesMoreActivity;
import com.zalvonia.pro.app.view.adapter.TitleListAdapter;

import java.util.ArrayList;

/**
 * The unlocked movie categories (the "tab" VOD layout, see Utils.set_layout_vod); a category opens
 * its movies in VodSeriesMoreActivity.
 */
public class VoDCategoryActivity extends AppCompatActivity {
    @BindView(R.id.appbar_toolbar) AppBarLayout appbarToolbar;
    @BindView(R.id.content_drawer) RelativeLayout contentDrawer;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.my_recycler_view) RecyclerView myRecyclerView;
    @BindView(R.id.nav_view) NavigationView navView;
    @BindView(R.id.pb_loader) ProgressBar pbLoader;
    @BindView(R.id.rl_vod_layout) RelativeLayout rl_vod_layout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_header_title) ImageView tvHeaderTitle;
    @BindView(R.id.tv_no_record_found) TextView tvNoRecordFound;
    @BindView(R.id.tv_noStream) TextView tvNoStream;
    @BindView(R.id.tv_view_provider) TextView tvViewProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_category);
        ButterKnife.bind(this);
        // Captured by the click lambda below, which reads the category id from it by position.
        ArrayList<LiveStreamCategoryIdDBModel> categories = new LiveStreamDBHandler(this).getLockingVODCategories(true);
        ArrayList<String> titles = new ArrayList<>();
        for (LiveStreamCategoryIdDBModel category : categories) {
            titles.add(category.getLiveStreamCategoryName());
        }
        pbLoader.setVisibility(View.GONE);
        // An empty database result shows the no-record label and an empty list.
        tvNoRecordFound.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
        // Each click passes three extras: the VOD action, the position as selected category, and
        // the database category id read from the same categories entry.
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // selectedCat is the category's index in this same list, as VodSeriesMoreActivity expects.
        myRecyclerView.setAdapter(new TitleListAdapter(titles, position -> startActivity(
                new Intent(this, VodSeriesMoreActivity.class)
                        .putExtra(VodSeriesListActivity.KEY_ACTION, VodSeriesListActivity.ACTION_VOD)
                        .putExtra(VodSeriesMoreActivity.KEY_SELECTED_CAT, position)
                        .putExtra(VodSeriesMoreActivity.KEY_CATEGORY_ID, categories.get(position).getLiveStreamCategoryID()))));
    }
}
