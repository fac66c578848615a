/*
 * Lists every Hino from DataBase and lets the user filter it through a search box. onCreateView
 * sets up the RecyclerView, loads all Hino records into a HinoAdpater and registers a watcher that
 * calls buscarHinos on each text change. buscarHinos runs a text search, a number search or a full
 * reload, then installs a new HinoAdpater around the result. It needs db, pesquisar and
 * recyclerView, so it depends on onCreateView having run first.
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

public class HinosFragment extends Fragment {


    private RecyclerView recyclerView;
    private View view;
    private EditText pesquisar;
    private List<Hino> hinos;

    private DataBase db;

    private HinoAdpater mAdapter;

    public HinosFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_hinos, container, false);

        recyclerView = view.findViewById(R.id.fragment_list_rv);
        pesquisar = view.findViewById(R.id.editText);

        db = new DataBase(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Fixed size means adapter changes do not trigger a relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);


        hinos = db.getAllHinos();


        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new HinoAdpater(hinos);
        recyclerView.setAdapter(mAdapter);


        pesquisar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!pesquisar.getText().equals("")) {
                    if (pesquisar.getText().toString().length() > 0) {
                        // Any typed text goes to the text search, op 0; an empty box falls to op
                        // 2, which reloads every Hino.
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

        // op 0 searches by text, op 1 by number, and any other value returns the full list
        // unfiltered.
        if(op == 0){
            hinos = db.getSearch(pesquisar.getText().toString());
        }else if(op == 1){
            hinos = db.getSearchNumber(pesquisar.getText().toString());
        }else{
            hinos = db.getAllHinos();
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each call builds a fresh adapter for the new list instead of notifying the old one.
        mAdapter = new HinoAdpater(hinos);
        recyclerView.setAdapter(mAdapter);
    }
}
