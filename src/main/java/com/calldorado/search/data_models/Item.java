package com.calldorado.search.data_models;

import java.util.List;

/** One person or business a caller search found: its name ("" when unknown) and phones. */
public class Item {
    private final String name;
    private final boolean fromContacts;
    private final List<Phone> phones;

    public Item(String name, boolean fromContacts, List<Phone> phones) {
        this.name = name;
        this.fromContacts = fromContacts;
        this.phones = phones;
    }

    public String getName() {
        return name;
    }

    public boolean isFromContacts() {
        return fromContacts;
    }

    public List<Phone> getPhones() {
        return phones;
    }
}
