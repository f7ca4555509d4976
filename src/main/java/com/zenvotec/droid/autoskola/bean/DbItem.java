/*
 * Base for each stored bean, holding a Long id that is fixed at construction.
 */
package com.zenvotec.droid.autoskola.bean;

/**
 * Database item, has id.
 */
public class DbItem {

    private Long id;

    public DbItem(Long id) {
        this.id = id;
    }

    public final Long getId() {
        return id;
    }

}
