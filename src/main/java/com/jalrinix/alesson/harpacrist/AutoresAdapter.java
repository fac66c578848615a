/*
 * Shows Autor records as cards and, when a card is tapped, opens a dialog listing the rows
 * DataBase returns for that Autor's id. onBindViewHolder fills each card from mListData. The view
 * holder's click handler reads the same list by adapter position, queries DataBase and builds an
 * ArrayAdapter for the dialog. Picking a dialog row starts LeituraActivity with that row's id in
 * the "id" extra.
 */
package com.jalrinix.alesson.harpacrist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalrinix.alesson.harpacrist.Conn.DataBase;
import com.jalrinix.alesson.harpacrist.Model.Autor;

import java.util.List;

public class AutoresAdapter extends RecyclerView.Adapter<AutoresAdapter.MyViewHolder> {

    /**
     * Backing list, indexed by both binding and click handling; it may be null, in which case
     * getItemCount reports zero and nothing binds.
     */
    List<Autor> mListData;
    OnItemClickListener clickListener;

    public AutoresAdapter(List<Autor> mListData){
        this.mListData = mListData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the Hino adapters
        // inflate the same list_item layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(mListData.get(position).getNome());
        // An Autor has no number, so the number slot shows a bold music-note glyph enlarged to 32
        // dip, and the lower line shows the sigla instead of an author.
        holder.numero.setText(Html.fromHtml("<b>♫</b>"));
        holder.numero.setTextSize(TypedValue.COMPLEX_UNIT_DIP,32);
        holder.autor.setText(mListData.get(position).getSigla());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing in size().
        return (mListData == null) ? 0 : mListData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        CardView cardItemLayout;
        TextView title;
        TextView numero;
        TextView autor;
        /**
         * hinos and context are filled on each click and read later by the dialog's getView and
         * row listener, so they must be assigned before the dialog is shown.
         */
        List<Autor> hinos;
        Context context;
        Intent intent;


        public MyViewHolder(View itemView) {
            super(itemView);
            cardItemLayout = itemView.findViewById(R.id.cardlist_item);
            title = itemView.findViewById(R.id.listitem_name);
            numero = itemView.findViewById(R.id.numero);
            autor = itemView.findViewById(R.id.listitem_autor);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Position is read at click time, not captured at bind time, so it matches the row's
            // current place in mListData.
            int position = getAdapterPosition();
            final int id = mListData.get(position).getId();


            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(mListData.get(position).getNome());

            DataBase db = new DataBase(view.getContext());
            // The int id is turned into a String by concatenation because getAllHinosFromAutor
            // takes a String; each returned row is an Autor whose id, name and sigla fill the
            // dialog rows.
            hinos = db.getAllHinosFromAutor(mListData.get(position).getId()+"");
            context = view.getContext();
            ListAdapter adapter = new ArrayAdapter<Autor>(view.getContext(),R.layout.list_item_leitura ,hinos ){
                // One holder reference shared by every getView call; it is reassigned on each
                // call, so it only points at the row currently being bound.
                ViewHolder holder;

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    LayoutInflater mInflater = (LayoutInflater)context
                            .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                    // A recycled convertView already carries its ViewHolder in its tag, so
                    // findViewById only runs for newly inflated rows.
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.list_item_leitura, null);

                        holder = new ViewHolder();
                        holder.title = convertView
                                .findViewById(R.id.listitemNome);
                        holder.sigla = convertView
                                .findViewById(R.id.listitemSigla);

                        convertView.setTag(holder);
                    } else {

                        // view already defined, retrieve view holder
                        holder = (ViewHolder) convertView.getTag();
                    }

                    // Row text joins id and name, e.g. id 12 with name "X" gives "12 - X".
                    holder.title.setText(hinos.get(position).getId() +" - "+ hinos.get(position).getNome());
                    holder.sigla.setText(hinos.get(position).getSigla());

                    return convertView;
                }
                
                class ViewHolder{
                    TextView title;
                    TextView sigla;
                }
            };


            // item is the dialog row index, which matches an index into hinos because the
            // ArrayAdapter was built on that same list.
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    intent = new Intent(context,LeituraActivity.class);
                    int id = hinos.get(item).getId();
                    intent.putExtra("id",id);
                    context.startActivity(intent);

                    // Dismissed after starting the activity so the dialog does not stay open when
                    // the user returns.
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();


            // Logs the Autor's id and card position, not the dialog row chosen.
            Log.d("d","Selected id: " + id + " position: " + position);

        }
    }

    public interface OnItemClickListener{
        public void onItemClick(View v, int pos);
    }

    public void SetOnItemClickListener(final OnItemClickListener itemClickListener){
        this.clickListener = itemClickListener;
    }
}
