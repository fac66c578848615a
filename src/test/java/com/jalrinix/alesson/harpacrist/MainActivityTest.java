/*
 * Robolectric tests of the launcher's three tabs: hymn list, favourites and authors, each with a
 * search box. The static helpers list bound rows, tap a laid-out row and open the reading screen
 * from the recorded intent, and other tests reuse them. The controller is kept so tests can pause
 * the launcher while reading screens change favourites and then resume it, which runs its
 * favourites reload.
 */
package com.jalrinix.alesson.harpacrist;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so pause and resume can bracket reading-screen changes and set off the favourites
     * reload.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Shows the tab at that position and answers its fragment's view. */
    private View tab(int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Jumping without animation and then idling lets the pager attach the fragment, so its
        // view exists.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // getItem returns the same fragment instance the pager shows, so this is the on-screen
        // view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Each row as the list binds it: "number name author". */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds every position into a fresh holder of view type 0 without layout, so rows off
            // screen are included too; it assumes a single view type.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(text(holder.itemView, R.id.numero) + " " + text(holder.itemView, R.id.listitem_name)
                    + " " + text(holder.itemView, R.id.listitem_autor));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row at that position, as laid out on the screen. */
    static void tap(RecyclerView list, int position) {
        // A RecyclerView creates holders only after measure and layout; 480 by 4000 pixels is tall
        // enough for every row these tests tap, and any row outside it would give a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the hymn that the main screen asked for, as Android would. */
    static LeituraActivity open(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each tap should be followed by
        // exactly one open.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LeituraActivity.class, intent).setup().get();
    }

    @Test
    public void startShowsThreeTabsAndEveryHymn() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals("Hinos", pager.getAdapter().getPageTitle(0));
        assertEquals("Favoritos", pager.getAdapter().getPageTitle(1));
        assertEquals("Autores", pager.getAdapter().getPageTitle(2));
        // Rows come in numeric order: 1, 2, 3, 12, 112.
        assertEquals(Arrays.asList("1 Coração Agradecido JMS", "2 Luz da Manhã ALP", "3 Caminho de Paz JMS",
                "12 Canção do Peregrino PR", "112 Esperança Viva ALP"),
                rows((RecyclerView) tab(0).findViewById(R.id.fragment_list_rv)));
    }

    @Test
    public void searchFoldsCaseAndAccentsMatchesWholeNumbersAndClears() {
        View hinos = tab(0);
        EditText box = (EditText) hinos.findViewById(R.id.editText);
        RecyclerView list = (RecyclerView) hinos.findViewById(R.id.fragment_list_rv);

        // "CORACAO" finds the accented, mixed-case title, so case and accents are folded; "12"
        // finds only hymn 12, not 1 or 112.
        box.setText("CORACAO");
        assertEquals(Arrays.asList("1 Coração Agradecido JMS"), rows(list));
        box.setText("12");
        assertEquals(Arrays.asList("12 Canção do Peregrino PR"), rows(list));
        box.setText("xyz");
        assertEquals(0, rows(list).size());
        box.setText("");
        assertEquals(5, rows(list).size());
    }

    @Test
    public void favouritesTabFollowsTheReadingScreenAndSearchesWithinIt() {
        RecyclerView hinos = (RecyclerView) tab(0).findViewById(R.id.fragment_list_rv);
        View favoritos = tab(1);
        RecyclerView list = (RecyclerView) favoritos.findViewById(R.id.fragment_list_favoritos);
        assertEquals(0, rows(list).size());

        // Pausing before and resuming after makes the launcher reload the favourites the reading
        // screens changed.
        controller.pause();
        tap(hinos, 1);
        open(main).findViewById(R.id.btnfavorito).performClick();
        tap(hinos, 3);
        open(main).findViewById(R.id.btnfavorito).performClick();
        controller.resume();
        // Favourites also come back in numeric order, not in the order they were added.
        assertEquals(Arrays.asList("2 Luz da Manhã ALP", "12 Canção do Peregrino PR"), rows(list));

        EditText box = (EditText) favoritos.findViewById(R.id.editTextFavorito);
        box.setText("luz");
        assertEquals(Arrays.asList("2 Luz da Manhã ALP"), rows(list));
        // Search covers favourites only: hymn 1 matches the text but is not a favourite.
        box.setText("coracao");
        assertEquals(0, rows(list).size());
        box.setText("");

        controller.pause();
        tap(hinos, 1);
        open(main).findViewById(R.id.btnfavoritochecked).performClick();
        controller.resume();
        assertEquals(Arrays.asList("12 Canção do Peregrino PR"), rows(list));

        tap(list, 0);
        assertEquals("12 - Canção do Peregrino", open(main).getTitle());
    }

    @Test
    public void authorsSearchAndOpenTheirHymns() {
        View autores = tab(2);
        RecyclerView list = (RecyclerView) autores.findViewById(R.id.fragment_list_favoritos);
        // Author rows read as note sign, name, sigla; "lp" matching ALP shows the search also
        // looks inside siglas.
        assertEquals(Arrays.asList("♫ João Marques JMS", "♫ Ana Lúcia Pereira ALP", "♫ Paulo Ribeiro PR"), rows(list));

        EditText box = (EditText) autores.findViewById(R.id.editText);
        box.setText("joao");
        assertEquals(Arrays.asList("♫ João Marques JMS"), rows(list));
        box.setText("lp");
        assertEquals(Arrays.asList("♫ Ana Lúcia Pereira ALP"), rows(list));
        box.setText("");
        assertEquals(3, rows(list).size());

        tap(list, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter hymns = dialog.getListView().getAdapter();
        // The first author has hymns 1 and 3, listed in numeric order, each with the author's
        // sigla.
        assertEquals(2, hymns.getCount());
        View row = hymns.getView(1, null, dialog.getListView());
        assertEquals("3 - Caminho de Paz", text(row, R.id.listitemNome));
        assertEquals("JMS", text(row, R.id.listitemSigla));
        assertEquals("1 - Coração Agradecido", text(hymns.getView(0, null, dialog.getListView()), R.id.listitemNome));

        // Choosing a hymn in the dialog starts the reading screen for it.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("3 - Caminho de Paz", open(main).getTitle());
    }
}
