/*
 * Mutable holder for one author record, with no checks: a numeric id, a display name and the short
 * sigla that Hino's autor field carries to tie a hymn to its author.
 */
package com.jalrinix.alesson.harpacrist.Model;

/**
 * One row of the autors table: id, name and sigla.
 */
public class Autor {

    private int id;
    private String nome;
    private String sigla;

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

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }
}
