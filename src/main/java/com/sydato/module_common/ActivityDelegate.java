package com.sydato.module_common;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands an activity's callbacks on to the views and helpers that registered for them.
 */
public class ActivityDelegate {

    private final List<Observer> observers = new ArrayList<>();

    public void register(Observer observer) {
        observers.add(observer);
    }

    public void unregister(Observer observer) {
        observers.remove(observer);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        for (Observer observer : new ArrayList<>(observers)) observer.onPostCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        for (Observer observer : new ArrayList<>(observers)) observer.onSaveInstanceState(outState);
    }

    /** True when an observer handled the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (Observer observer : new ArrayList<>(observers)) handled |= observer.onActivityResult(requestCode, resultCode, data);
        return handled;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Observer observer : new ArrayList<>(observers)) observer.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static class Observer {
        public void onPostCreate(Bundle savedInstanceState) {
        }

        public void onSaveInstanceState(Bundle savedInstanceState) {
        }

        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }
}
