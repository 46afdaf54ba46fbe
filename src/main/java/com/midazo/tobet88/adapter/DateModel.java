package com.midazo.tobet88.adapter;

public class DateModel {
    private final String name;

    public DateModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
