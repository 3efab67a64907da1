/*
 * Pairs a list of contacts with a contacts_version string.
 */
package com.dalmevio.beaver.entity;

import java.util.ArrayList;

public class ContactResultEntity {
    /**
     * Returned and stored by reference; null until set.
     */
    private ArrayList<ContactEntity> contacts;
    private String contacts_version;

    public ArrayList<ContactEntity> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<ContactEntity> contacts) {
        this.contacts = contacts;
    }

    public String getContacts_version() {
        return contacts_version;
    }

    public void setContacts_version(String contacts_version) {
        this.contacts_version = contacts_version;
    }
}
