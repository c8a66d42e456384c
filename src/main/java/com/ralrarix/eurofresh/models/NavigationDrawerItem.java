package com.ralrarix.eurofresh.models;

/**
 * One row of the navigation drawer. The id is what BaseActivity.openActivity switches on; the
 * row's position in the list is not used.
 */
public class NavigationDrawerItem {

    private int id;
    private String title;
    private int icon;
    private boolean selected;

    public NavigationDrawerItem(int id, String title, int icon, boolean selected) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
