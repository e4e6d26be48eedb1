package com.calldorado.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.search.contact.ContactApi;
import com.calldorado.search.data_models.Item;
import com.calldorado.search.data_models.Phone;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.SdkStrings;

/**
 * The result of a caller search (the device's contacts, or the search server): the callers found,
 * with the server's response code (101: the search failed). The listeners hear of each finished
 * search on the main thread.
 */
public class Search {
    public static final int RESPONSE_OK = 200;
    public static final int RESPONSE_FAILED = 101;

    public interface Listener {
        void onSearchReady(Search search, boolean isLookUp);
    }

    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private static volatile Search lastSearch;

    private final int responseCode;
    private final List<Item> items;

    public Search(int responseCode, List<Item> items) {
        this.responseCode = responseCode;
        this.items = items;
    }

    /** A search of the number: the name found, or "" for an unknown caller. */
    public static Search forNumber(int responseCode, String number, String name) {
        return new Search(responseCode, Collections.singletonList(
                new Item(name, false, Collections.singletonList(new Phone(number)))));
    }

    /** The contact with the number as a search result, or null when it is not a contact. */
    public static Search fromContact(Context context, String number, String rawNumber, boolean manual) {
        String name = ContactApi.getApi().getContact(context, number);
        if (name == null) {
            return null;
        }
        lastSearch = new Search(RESPONSE_OK, Collections.singletonList(
                new Item(name, true, Collections.singletonList(new Phone(rawNumber)))));
        return lastSearch;
    }

    /** With unique, a listener that is there already is not added again. */
    public static void addListener(Listener listener, boolean unique) {
        if (!unique || !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static Search getLastSearch() {
        return lastSearch;
    }

    /** Forgets the last call's search. */
    public static void clearLastSearch() {
        lastSearch = null;
    }

    /** Hands the last search to the listeners. */
    public static void notifySearchReady(Context context) {
        notifySearchReady(lastSearch, false);
    }

    /** Keeps a search the server answered as the last one and hands it to the listeners. */
    public static void notifySearchReady(Search search, boolean isLookUp) {
        lastSearch = search;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Listener listener : listeners) {
                listener.onSearchReady(search, isLookUp);
            }
        });
    }

    public static boolean hasItems(Search search) {
        return search != null && !search.items.isEmpty();
    }

    /** Null while there is no search, "" for an unknown caller. */
    public static String getName(Search search) {
        return search == null ? null : hasItems(search) ? search.items.get(0).getName() : "";
    }

    public static String getNumber(Search search) {
        return hasItems(search) && !search.items.get(0).getPhones().isEmpty()
                ? search.items.get(0).getPhones().get(0).getNumber() : null;
    }

    public List<Item> getItems() {
        return items;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isIdentified() {
        return !getName(this).isEmpty();
    }

    public boolean isUnknownCaller() {
        return !isIdentified();
    }

    /** The caller's name, or the unknown caller's text. */
    public String getTranslatedDisposition(Context context) {
        return isIdentified() ? getName(this) : SdkStrings.getInstance(context).unknownName;
    }

    @Override
    public String toString() {
        return "Search{code=" + responseCode + ", name=" + getName(this) + ", number=" + getNumber(this) + "}";
    }
}
