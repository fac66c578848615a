package com.jalrinix.alesson.harpacrist;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher under Robolectric and prints its first screen: the tab titles,
 * then each hymn row as "number name author". Not part of the test suite: run it with
 * mvn test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getCount(); i++)
            titles.append("[").append(tabs.getPageTitle(i)).append("] ");
        System.out.println(activity.getTitle() + "\n" + titles);
        for (String row : MainActivityTest.rows((RecyclerView) activity.findViewById(R.id.fragment_list_rv)))
            System.out.println(row);
    }
}
