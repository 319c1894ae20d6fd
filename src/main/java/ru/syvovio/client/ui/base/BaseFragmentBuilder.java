/*
 * Fluent builder that collects BuilderItem entries along with a start fragment position and a
 * reset flag. Each mutator returns this so calls can be chained, and the getters expose the
 * gathered state to the code that consumes the builder.
 */
package ru.syvovio.client.ui.base;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentBuilder {

    private List<BuilderItem> items;
    /**
     * Stays -1 unless setStartFragmentPosition is called.
     */
    private int startFragmentPosition = -1;
    private boolean reset;

    public BaseFragmentBuilder() {
        this.items = new ArrayList<>();
    }

    public BaseFragmentBuilder add(BuilderItem item) {
        items.add(item);
        return this;
    }

    public BaseFragmentBuilder add(List<BuilderItem> items) {
        // Copies the given elements into the internal list; passing a null list throws
        // NullPointerException.
        this.items.addAll(items);
        return this;
    }

    public BaseFragmentBuilder setStartFragmentPosition(int startFragmentPosition) {
        this.startFragmentPosition = startFragmentPosition;
        return this;
    }

    public BaseFragmentBuilder reset() {
        // The flag can only be set, never cleared, on a given builder.
        this.reset = true;
        return this;
    }


    public List<BuilderItem> getItems() {
        // Returns the live internal list, so changes made by the caller also change the builder.
        return items;
    }

    public int getStartFragmentPosition() {
        return startFragmentPosition;
    }

    public boolean isReset() {
        return reset;
    }
}
