/*
 * Holds a class entry's id and display name, read and written through plain getters and setters.
 */
package com.bralavel.cbseclass11.model;

public class ClassModel {

    String id, name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
