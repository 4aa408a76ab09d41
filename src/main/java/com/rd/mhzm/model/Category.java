package com.rd.mhzm.model;

/**
 * A content category of the home page: its id and shown name (UserTokenKeeper stores a list of
 * them as JSON, StartActivity makes the first one).
 */
public class Category {
    private final int id;
    private final String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
