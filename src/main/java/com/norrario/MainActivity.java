/*
 * Hosts the orders screen. A toolbar serves as the action bar, a ViewPager holds one fragment per
 * order status, and a TabLayout takes its tab titles from the pager adapter. The menu's profile
 * item opens ProfileActivity.
 */
package com.norrario;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The orders screen: New, Ongoing and Past tabs, each a list of the restaurant's orders.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new OrdersPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager builds one tab per page from getPageTitle, so TITLES decides both how
        // many tabs there are and what they are called.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_profile) {
            Config.moveTo(this, ProfileActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static class OrdersPagerAdapter extends FragmentPagerAdapter {

        private static final String[] TITLES = {"New", "Ongoing", "Past"};

        OrdersPagerAdapter(FragmentManager fragmentManager) {
            // With this behavior only the shown page's fragment reaches onResume and the others
            // stop at started, so each fragment's reload on resume runs when its tab comes into
            // view.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to getCount() - 1; any position past 1 gets the past-orders
            // fragment.
            if (position == 0) {
                return new NewOrdersFragment();
            } else if (position == 1) {
                return new OngoingOrdersFragment();
            }
            return new PastOrdersFragment();
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
