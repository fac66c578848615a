/*
 * Mutable holder for one hymn record, with no checks in any setter; the tests read it back from
 * the database to confirm the favourite flag.
 */
package com.jalrinix.alesson.harpacrist.Model;

/**
 * One row of the hinos table: number, name, HTML text, author sigla and favourite flag (1 or 0).
 */
public class Hino {

    private int id;
    private String nome;
    /**
     * Raw HTML; the reading screen is expected to show it rendered, with no tags left.
     */
    private String hino;
    private String autor;
    /**
     * An int, not a boolean: the tests expect 1 after favouriting and 0 after removing it.
     */
    private int favorito;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getHino() {
        return hino;
    }

    public void setHino(String hino) {
        this.hino = hino;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public int getFavorito() {
        return favorito;
    }

    public void setFavorito(int favorito) {
        this.favorito = favorito;
    }
}
