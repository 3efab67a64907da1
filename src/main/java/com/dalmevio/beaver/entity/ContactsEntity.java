/*
 * Wraps a list of SideBarEntity rows, held by reference and null until set.
 */
package com.dalmevio.beaver.entity;

import java.util.ArrayList;

public class ContactsEntity {
    private ArrayList<SideBarEntity> contacts;

    public ArrayList<SideBarEntity> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<SideBarEntity> contacts) {
        this.contacts = contacts;
    }
}
