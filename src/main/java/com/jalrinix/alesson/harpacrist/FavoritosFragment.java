/*
 * Shows the Hino records selected by the filter string " favorito = 1", with a search box that
 * narrows that set as the user types. onCreateView, update and buscarHinos each load a list from
 * DataBase and install a fresh FavoritosAdpater around it. buscarHinos picks a text search, a
 * number search or the whole filtered list, and every query passes the same filter string.
 */
package com.jalrinix.alesson.harpacrist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalrinix.alesson.harpacrist.Conn.DataBase;
import com.jalrinix.alesson.harpacrist.Model.Hino;

import java.util.List;

public class FavoritosFragment extends Fragment {


    private RecyclerView recyclerView;
    private View view;
    private EditText pesquisar;
    private List<Hino> hinos;

    private DataBase db;

    private FavoritosAdpater mAdapter;

    public FavoritosFragment() {
        // Required empty public constructor
    }

    /**
     * Repeats the load from onCreateView so callers can refresh the list; db and recyclerView are
     * only set there, so this must not run before the view exists.
     */
    public void update(){
        hinos = db.getAllHinos(" favorito = 1");
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new FavoritosAdpater(hinos);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favoritos, container, false);
        // Inflate the layout for this fragment

        recyclerView = view.findViewById(R.id.fragment_list_favoritos);
        pesquisar = view.findViewById(R.id.editTextFavorito);

        db = new DataBase(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The RecyclerView's own size is declared independent of its contents, so swapping lists
        // does not relayout it.
        recyclerView.setHasFixedSize(true);


        hinos = db.getAllHinos(" favorito = 1");


        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new FavoritosAdpater(hinos);
        recyclerView.setAdapter(mAdapter);


        pesquisar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!pesquisar.getText().equals("")) {
                    // Non-empty text searches by text with op 0; empty text restores the full
                    // filtered list with op 2.
                    if (pesquisar.getText().toString().length() > 0) {
                        buscarHinos(0);
                    } else {
                        buscarHinos(2);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }

    public void buscarHinos(int op){

        // op 0 matches text, op 1 matches a number string, and any other value reloads the full
        // filtered list.
        if(op == 0){
            hinos = db.getSearch(pesquisar.getText().toString(), " favorito = 1");
        }else if(op == 1){
            hinos = db.getSearchNumber(pesquisar.getText().toString(), " favorito = 1");
        }else{
            hinos = db.getAllHinos(" favorito = 1");
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Replaces the adapter outright rather than changing the old list, so the new results bind
        // from scratch.
        mAdapter = new FavoritosAdpater(hinos);
        recyclerView.setAdapter(mAdapter);
    }
}
