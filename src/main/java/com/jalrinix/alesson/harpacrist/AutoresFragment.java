/*
 * Hosts a searchable list of Autor records: onCreateView loads every Autor from DataBase into an
 * AutoresAdapter, and a text watcher on the EditText re-queries as the user types. buscarAutores
 * chooses between a text search and the full list, then installs a fresh AutoresAdapter around the
 * result. It uses db, pesquisar and recyclerView, which are set in onCreateView, so it must not
 * run before the view is created.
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
import com.jalrinix.alesson.harpacrist.Model.Autor;

import java.util.List;

public class AutoresFragment extends Fragment {

    private RecyclerView recyclerView;
    private View view;
    private EditText pesquisar;
    private List<Autor> autors;

    private DataBase db;

    private AutoresAdapter mAdapter;

    public AutoresFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_autores, container, false);

        recyclerView = view.findViewById(R.id.fragment_list_favoritos);
        pesquisar = view.findViewById(R.id.editText);

        db = new DataBase(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Tells RecyclerView its own size does not depend on adapter contents, so list changes
        // need not relayout the RecyclerView itself.
        recyclerView.setHasFixedSize(true);


        autors = db.getAllAutores();


        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AutoresAdapter(autors);
        recyclerView.setAdapter(mAdapter);


        pesquisar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!pesquisar.getText().equals("")) {
                    // Non-empty text searches with op 0; empty text, such as after deleting the
                    // last character, reloads every Autor with op 2.
                    if (pesquisar.getText().toString().length() > 0) {
                        buscarAutores(0);
                    } else {
                        buscarAutores(2);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }

    public void buscarAutores(int op){

        // Any op other than 0 falls through to the full list, so 2 is just one of many values that
        // mean "show all".
        if(op == 0){
            autors = db.getAutorSearch(pesquisar.getText().toString());
        }else{
            autors = db.getAllAutores();
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is built for each query instead of updating the old list in place.
        mAdapter = new AutoresAdapter(autors);
        recyclerView.setAdapter(mAdapter);
    }
}
