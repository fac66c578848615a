/*
 * Reads and updates a bundled SQLite database of hymns and authors, turning each matching row into
 * a Hino or Autor model object. Callers either list everything, narrow rows with a raw SQL
 * condition they supply, or search by typed text. Text searches fold Portuguese accents and case
 * the same way on the Java side and inside SQL so the two can be compared with LIKE. The only
 * write is the favorito flag of one hymn, via setUpdateQuery.
 */
package com.jalrinix.alesson.harpacrist.Conn;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrinix.alesson.harpacrist.Model.Autor;
import com.jalrinix.alesson.harpacrist.Model.Hino;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the prebuilt "jalrinix.db" that ships with the app through SQLiteAssetHelper. Every method
 * opens its own connection and closes it before returning, so no Cursor outlives a call.
 */
public class DataBase extends SQLiteAssetHelper {
    /**
     * File name SQLiteAssetHelper looks for among the packaged assets and copies into the app's
     * database folder on first open.
     */
    private static final String DATABASE_NAME = "jalrinix.db";
    /**
     * Version passed to SQLiteAssetHelper, which compares it with the installed copy to decide
     * whether an upgrade is needed.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * The name column with its capital accented letters folded, as SQLite's LOWER changes only
     * ASCII letters.
     */
    private static final String NOME_WITHOUT_CAPITAL_ACCENTS = "REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(nome," +
            " 'Ç', 'C'), 'Ú', 'U'), 'Õ', 'O'), 'Ô', 'O'), 'Ó', 'O'), 'Í', 'I'), 'Ê', 'E'), 'É', 'E'), 'Ã', 'A'), 'Á', 'A'), 'À', 'A'), 'Â', 'A')";

    /**
     * A null CursorFactory makes SQLite build plain default cursors.
     */
    public DataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns every hymn in id order, or an empty list when the table has no rows.
     */
    public List<Hino> getAllHinos() {
        List<Hino> hinos = new ArrayList<Hino>();
        String selectQuery = "SELECT * FROM hinos ORDER BY _id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column positions are looked up by name on each row, so the mapping does not
                // depend on the column order of SELECT *.
                int id = cursor.getColumnIndex("_id");
                int nome = cursor.getColumnIndex("nome");
                int hino = cursor.getColumnIndex("hino");
                int autor = cursor.getColumnIndex("autor");
                int favorito = cursor.getColumnIndex("favorito");
                Hino e = new Hino();
                e.setId(cursor.getInt(id));
                e.setAutor(cursor.getString(autor));
                e.setHino(cursor.getString(hino));
                e.setNome(cursor.getString(nome));
                // favorito is read as an int flag rather than a boolean, matching how
                // setUpdateQuery stores it.
                e.setFavorito(cursor.getInt(favorito));
                // Adding hymn to list
                hinos.add(e);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database because it reads from that connection.
        cursor.close();
        db.close();

        return hinos;
    }
    /**
     * Same mapping as the no-argument overload, but only rows passing the caller's condition are
     * returned.
     */
    public List<Hino> getAllHinos(String query) {
        List<Hino> hinos = new ArrayList<Hino>();
        // query is pasted into the WHERE clause verbatim, so it must be a complete SQL boolean
        // expression such as favorito = 1; an empty string leaves "where  ORDER BY" and rawQuery
        // throws a syntax error.
        String selectQuery = "SELECT * FROM hinos where "+query+" ORDER BY _id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getColumnIndex("_id");
                int nome = cursor.getColumnIndex("nome");
                int hino = cursor.getColumnIndex("hino");
                int autor = cursor.getColumnIndex("autor");
                int favorito = cursor.getColumnIndex("favorito");
                Hino e = new Hino();
                e.setId(cursor.getInt(id));
                e.setAutor(cursor.getString(autor));
                e.setHino(cursor.getString(hino));
                e.setNome(cursor.getString(nome));
                e.setFavorito(cursor.getInt(favorito));
                // Adding hymn to list
                hinos.add(e);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return hinos;
    }

    /**
     * Fills a single Hino from the first row matching query; with no match the returned object
     * keeps its default field values instead of being null.
     */
    public Hino getHino(String query) {
        Hino hinos = new Hino();
        // There is no ORDER BY, so when several rows match, SQLite decides which one comes first.
        String selectQuery = "SELECT * FROM hinos where "+query;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // reading the first matching row
        if (cursor.moveToFirst()) {
                int id = cursor.getColumnIndex("_id");
                int n = cursor.getColumnIndex("nome");
                int hino = cursor.getColumnIndex("hino");
                int autor = cursor.getColumnIndex("autor");
                int favorito = cursor.getColumnIndex("favorito");
                hinos.setId(cursor.getInt(id));
                hinos.setAutor(cursor.getString(autor));
                hinos.setHino(cursor.getString(hino));
                hinos.setNome(cursor.getString(n));
                hinos.setFavorito(cursor.getInt(favorito));
        }
        cursor.close();
        db.close();

        return hinos;
    }
    /**
     * Finds hymns whose folded name contains texto, or whose id equals texto exactly.
     */
    public List<Hino> getSearch(String texto) {
        // Upper-casing first means only capital accented letters need replacing before lowering;
        // for example "Ação" becomes "AÇÃO", then "ACAO", then "acao".
        texto = texto.toUpperCase().replace("Á","A").replace("À","A").replace("Â","A").replace("Ã","A").replace("É","E").replace("Ê","E")
                .replace("Í","I").replace("Ó","O").replace("Ô","O").replace("Õ","O").replace("Ú","U").replace("Ç","C").toLowerCase();

        List<Hino> hinos = new ArrayList<Hino>();
        // The name column is lowered and stripped of the same accents inside SQL so both sides of
        // LIKE compare in the same folded form, capital accented letters first. printf("%s", _id)
        // turns the numeric id into text so it can be matched against the typed digits.
        String selectQuery = "SELECT * FROM hinos where REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(" + NOME_WITHOUT_CAPITAL_ACCENTS + ")," +
                " 'ç', 'c'), 'ú', 'u'), 'õ', 'o'), 'ô', 'o'), 'ó', 'o'), 'í', 'i'), 'ê', 'e'), 'é', 'e'), 'ã', 'a'), 'á', 'a'), 'à', 'a'), 'â', 'a'), 'ã', 'a') like ?" +
                " or printf(\"%s\", _id) like ? ORDER BY _id";


        SQLiteDatabase db = this.getReadableDatabase();
        // The name pattern is wrapped in % for a substring match, but the id pattern is bound
        // bare, so "15" matches hymn 15 and not 150.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%"+texto+"%", texto});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getColumnIndex("_id");
                int nome = cursor.getColumnIndex("nome");
                int hino = cursor.getColumnIndex("hino");
                int autor = cursor.getColumnIndex("autor");
                int favorito = cursor.getColumnIndex("favorito");
                Hino e = new Hino();
                e.setId(cursor.getInt(id));
                e.setAutor(cursor.getString(autor));
                e.setHino(cursor.getString(hino));
                e.setNome(cursor.getString(nome));
                e.setFavorito(cursor.getInt(favorito));
                // Adding hymn to list
                hinos.add(e);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return hinos;
    }

    /**
     * Like the one-argument search, with the result further narrowed by the caller's raw SQL
     * condition.
     */
    public List<Hino> getSearch(String texto, String query) {
        texto = texto.toUpperCase().replace("Á","A").replace("À","A").replace("Â","A").replace("Ã","A").replace("É","E").replace("Ê","E")
                .replace("Í","I").replace("Ó","O").replace("Ô","O").replace("Õ","O").replace("Ú","U").replace("Ç","C").toLowerCase();
        List<Hino> hinos = new ArrayList<Hino>();
        // The two search alternatives are parenthesised because AND binds tighter than OR; without
        // them the appended condition would restrict only the id match, and name matches would
        // pass unfiltered.
        String selectQuery = "SELECT * FROM hinos where (REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(" + NOME_WITHOUT_CAPITAL_ACCENTS + ")," +
                " 'ç', 'c'), 'ú', 'u'), 'õ', 'o'), 'ô', 'o'), 'ó', 'o'), 'í', 'i'), 'ê', 'e'), 'é', 'e'), 'ã', 'a'), 'á', 'a'), 'à', 'a'), 'â', 'a'), 'ã', 'a') like ?" +
                " or printf(\"%s\", _id) like ?) and "+query + " ORDER BY _id";


        SQLiteDatabase db = this.getReadableDatabase();
        // Bound in the same order as the placeholders: the name pattern with wildcards, then the
        // exact id text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%"+texto+"%", texto});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getColumnIndex("_id");
                int nome = cursor.getColumnIndex("nome");
                int hino = cursor.getColumnIndex("hino");
                int autor = cursor.getColumnIndex("autor");
                int favorito = cursor.getColumnIndex("favorito");
                Hino e = new Hino();
                e.setId(cursor.getInt(id));
                e.setAutor(cursor.getString(autor));
                e.setHino(cursor.getString(hino));
                e.setNome(cursor.getString(nome));
                e.setFavorito(cursor.getInt(favorito));
                // Adding hymn to list
                hinos.add(e);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return hinos;
    }

    /**
     * Searches the authors table with the same accent folding, matching on name or sigla.
     */
    public List<Autor> getAutorSearch(String texto) {
        texto = texto.toUpperCase().replace("Á","A").replace("À","A").replace("Â","A").replace("Ã","A").replace("É","E").replace("Ê","E")
                .replace("Í","I").replace("Ó","O").replace("Ô","O").replace("Õ","O").replace("Ú","U").replace("Ç","C").toLowerCase();
        List<Autor> autors = new ArrayList<Autor>();
        // Unlike the hymn search, the second placeholder matches the sigla column, and printf
        // renders it as text before comparing.
        String selectQuery = "SELECT * FROM autors where REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(" + NOME_WITHOUT_CAPITAL_ACCENTS + ")," +
                " 'ç', 'c'), 'ú', 'u'), 'õ', 'o'), 'ô', 'o'), 'ó', 'o'), 'í', 'i'), 'ê', 'e'), 'é', 'e'), 'ã', 'a'), 'á', 'a'), 'à', 'a'), 'â', 'a'), 'ã', 'a') like ?" +
                " or printf(\"%s\", sigla) like ? ORDER BY _id";


        SQLiteDatabase db = this.getReadableDatabase();
        // Both patterns get wildcards here, so part of a sigla is enough to match, unlike the
        // exact id match in getSearch.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%"+texto+"%", "%"+texto+"%"});
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getColumnIndex("_id");
                int nome = cursor.getColumnIndex("nome");
                int sigla = cursor.getColumnIndex("sigla");
                Autor e = new Autor();
                e.setId(cursor.getInt(id));
                e.setSigla(cursor.getString(sigla));
                e.setNome(cursor.getString(nome));

                autors.add(e);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return autors;
    }

    /**
     * Matches hymns by id only; palavra is neither folded nor wrapped in wildcards, so a caller
     * wanting prefix or substring matches must add % itself.
     */
    public List<Hino> getSearchNumber(String palavra) {
        List<Hino> hinos = new ArrayList<Hino>();
        // printf turns the integer _id into text so LIKE can compare it with the typed digits.
        String selectQuery = "SELECT * FROM hinos where printf(\"%s\", _id) like ? ORDER BY _id";


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{palavra});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getColumnIndex("_id");
                int nome = cursor.getColumnIndex("nome");
                int hino = cursor.getColumnIndex("hino");
                int autor = cursor.getColumnIndex("autor");
                int favorito = cursor.getColumnIndex("favorito");
                Hino e = new Hino();
                e.setId(cursor.getInt(id));
                e.setAutor(cursor.getString(autor));
                e.setHino(cursor.getString(hino));
                e.setNome(cursor.getString(nome));
                e.setFavorito(cursor.getInt(favorito));
                // Adding hymn to list
                hinos.add(e);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return hinos;
    }

    /**
     * Id match combined with the caller's condition through AND; the single LIKE needs no
     * parentheses because there is no OR to group.
     */
    public List<Hino> getSearchNumber(String palavra, String query) {
        List<Hino> hinos = new ArrayList<Hino>();
        String selectQuery = "SELECT * FROM hinos where printf(\"%s\", _id) like ? and "+query+ " ORDER BY _id";


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{palavra});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getColumnIndex("_id");
                int nome = cursor.getColumnIndex("nome");
                int hino = cursor.getColumnIndex("hino");
                int autor = cursor.getColumnIndex("autor");
                int favorito = cursor.getColumnIndex("favorito");
                Hino e = new Hino();
                e.setId(cursor.getInt(id));
                e.setAutor(cursor.getString(autor));
                e.setHino(cursor.getString(hino));
                e.setNome(cursor.getString(nome));
                e.setFavorito(cursor.getInt(favorito));
                // Adding hymn to list
                hinos.add(e);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return hinos;
    }

    /**
     * Lists all authors in id order, with name and sigla filled.
     */
    public List<Autor> getAllAutores() {
        List<Autor> autors = new ArrayList<Autor>();
        String selectQuery = "SELECT * FROM autors ORDER BY _id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getColumnIndex("_id");
                int nome = cursor.getColumnIndex("nome");
                int sigla = cursor.getColumnIndex("sigla");
                Autor e = new Autor();
                e.setId(cursor.getInt(id));
                e.setNome(cursor.getString(nome));
                e.setSigla(cursor.getString(sigla));

                autors.add(e);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return autors;
    }

    /**
     * Returns Autor objects that hold a hymn's id and name together with the author's sigla, one
     * per hymn written by the author with id idAutor.
     */
    public List<Autor> getAllHinosFromAutor(String idAutor) {
        List<Autor> autors = new ArrayList<Autor>();
        // Hymns are joined to authors by LIKE between the hymn's autor text and the author's
        // sigla, so the match ignores ASCII case, and any % or _ in a sigla acts as a wildcard;
        // idAutor is inserted as raw SQL text.
        String selectQuery = "SELECT h._id, h.nome, a.sigla FROM hinos h, autors a where h.autor like a.sigla and a._id = "+idAutor+" ORDER BY h._id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Only h._id, h.nome and a.sigla are selected, so "_id" and "nome" here resolve to
                // the hymn's columns, not the author's.
                int id = cursor.getColumnIndex("_id");
                int nome = cursor.getColumnIndex("nome");
                int sigla = cursor.getColumnIndex("sigla");
                Autor e = new Autor();
                e.setId(cursor.getInt(id));
                e.setNome(cursor.getString(nome));
                e.setSigla(cursor.getString(sigla));

                autors.add(e);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return autors;
    }

    /**
     * Sets the favorito value of the hymn with the given id; the write is immediate and nothing is
     * returned, so an id with no row changes nothing and reports nothing.
     */
    public void setUpdateQuery(String query, int id) {
        SQLiteDatabase db = this.getWritableDatabase();

            // query becomes the SQL value expression for favorito, for example "1" or "0", and id
            // is an int so it always forms a valid number in the WHERE clause.
            String strSQL = "UPDATE hinos SET favorito = "+query+" where _id = "+id;
            db.execSQL(strSQL);
            db.close();
    }
}
