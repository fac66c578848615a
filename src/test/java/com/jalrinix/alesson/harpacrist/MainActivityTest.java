package com.jalrinix.alesson.harpacrist;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startListsShippedHymns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_list_rv);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.listitem_name);
        assertEquals("Coração Agradecido", name.getText().toString());
    }
}
