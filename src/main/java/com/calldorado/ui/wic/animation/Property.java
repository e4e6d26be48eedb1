package com.calldorado.ui.wic.animation;

/**
 * A named value of type T that an animation sets on a target object.
 */
public abstract class Property<T> {
    private final Class<T> type;
    private final String name;

    public Property(Class<T> type, String name) {
        this.type = type;
        this.name = name;
    }

    public abstract void set(Object object, T value);
}
