/*
 * Keeps one shared, eagerly created list of change callbacks that components reach through
 * getInstance; notifyListeners calls onChanged on each registered callback in the order added.
 */
package app.core;

import java.util.ArrayList;

class CallbackRegistry {
    private static CallbackRegistry instance = new CallbackRegistry();

    private ArrayList<Callback> listeners = new ArrayList<Callback>();

    public static CallbackRegistry getInstance() {
        return instance;
    }

    /**
     * Null is ignored and duplicates are kept, so a callback added twice is notified twice.
     */
    public void addListener(Callback listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void notifyListeners() {
        for (Callback listener : listeners) {
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    public void removeListener(Callback listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public interface Callback {
        void onChanged();
    }

}
