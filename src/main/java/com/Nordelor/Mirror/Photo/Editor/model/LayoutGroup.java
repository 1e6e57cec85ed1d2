/*
 * Holds cells in insertion order. getCells returns the live list rather than a copy, so changes
 * made through it alter the group itself.
 */
package com.Nordelor.Mirror.Photo.Editor.model;

import java.util.ArrayList;

/**
 * One collage layout: its cells in the order they were added.
 */
public class LayoutGroup {
    private int id;
    private final ArrayList<LayoutCell> cells = new ArrayList<LayoutCell>();

    public void setId(int id) {
        this.id = id;
    }

    public void addCell(LayoutCell cell) {
        cells.add(cell);
    }

    public ArrayList<LayoutCell> getCells() {
        return cells;
    }
}
