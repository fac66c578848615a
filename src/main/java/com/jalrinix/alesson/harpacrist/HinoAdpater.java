/*
 * Binds Hino records to cards with name, numeric id and autor, and on a tap starts LeituraActivity
 * with that Hino's id in the "id" extra. Each card's fields and its click both read mListData at
 * the holder's adapter position, so the two stay consistent only while the list is unchanged after
 * being passed in.
 */
package com.jalrinix.alesson.harpacrist;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrinix.alesson.harpacrist.Model.Hino;

import java.util.List;

public class HinoAdpater extends RecyclerView.Adapter<HinoAdpater.MyViewHolder>{
    
    /**
     * Null is allowed here; getItemCount reports zero so no position is ever read from it.
     */
    List<Hino> mListData;
    OnItemClickListener clickListener;

    public HinoAdpater(List<Hino> mListData){
        this.mListData = mListData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(mListData.get(position).getNome());
        // Wrapped in String.valueOf because setText(int) would look the number up as a string
        // resource id.
        holder.numero.setText(String.valueOf(mListData.get(position).getId()));
        holder.autor.setText(mListData.get(position).getAutor());
    }

    @Override
    public int getItemCount() {
        return (mListData == null) ? 0 : mListData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        CardView cardItemLayout;
        TextView title;
        TextView numero;
        TextView autor;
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
            // Taken when the click happens so the index matches the card's current position in
            // mListData.
            int position = getAdapterPosition();
            intent = new Intent(view.getContext(),LeituraActivity.class);
            int id = mListData.get(position).getId();
            // Keyed "id" as an int, the same extra the other list screens pass to LeituraActivity.
            intent.putExtra("id",id);
            view.getContext().startActivity(intent);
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
