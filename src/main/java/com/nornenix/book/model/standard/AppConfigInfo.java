/*
 * App configuration holding hot search books, a list of ports and categories.
 */
package com.nornenix.book.model.standard;

import java.util.List;

public class AppConfigInfo {

    public List<CategoriesListItem> hotSearch;
    public List<Integer> ports;
    public List<CategoryMenuItem> categories;
}
