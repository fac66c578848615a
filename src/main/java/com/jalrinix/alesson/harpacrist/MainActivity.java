/*
 * Sets up the launcher's three-tab pager and reloads the favourites tab on every resume. The
 * adapter hands out fixed fragment instances from an array, so the favourites fragment the pager
 * shows is the same object this field holds, and that is what lets onResume reach it.
 */
package com.jalrinix.alesson.harpacrist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher: the hymns, favourites and authors tabs. Coming back from a hymn reloads the favourites,
 * which the reading screen may have changed.
 */
public class MainActivity extends AppCompatActivity {

    private final FavoritosFragment favoritos = new FavoritosFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both arrays are indexed by pager position and must stay aligned; getCount reads only
        // tabs.length, so titles must be at least as long.
        final Fragment[] tabs = {new HinosFragment(), favoritos, new AutoresFragment()};
        final int[] titles = {R.string.tab_hinos, R.string.tab_favoritos, R.string.tab_autores};
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment's view is null until the fragment has built it, so update runs only once
        // the favourites list exists.
        if (favoritos.getView() != null)
            favoritos.update();
    }
}
