/*
 * Holds one media file's name and absolute path, which are fixed at construction, plus a selection
 * flag that can change.
 */
package com.brivatix.watools.model;

public class MediaItem {
    private String name;
    private String path;
    /**
     * Package-private, so classes in this package can change it directly as well as through
     * setSelected.
     */
    boolean selected;


    public MediaItem(String name, String path, boolean selected) {
        this.selected = selected;
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
