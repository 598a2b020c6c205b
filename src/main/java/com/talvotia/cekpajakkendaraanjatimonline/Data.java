/*
 * Holds three strings, id, kode and ket, with an empty constructor, a constructor that sets all
 * three, and a getter and setter for each; no value is checked, so any may be null.
 */
package com.talvotia.cekpajakkendaraanjatimonline;

public class Data {
    private String id,kode, ket;

    public Data() {
    }

    public Data(String id, String kode, String ket) {
        this.id = id;
        this.kode = kode;
        this.ket = ket;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getkode() {
        return kode;
    }

    public void setkode(String kode) {
        this.kode = kode;
    }

    public String getket() {
        return ket;
    }

    public void setket(String ket) {
        this.ket = ket;
    }
}
