package com.nornenix.book.model.standard;

/**
 * 发现页书籍：一本书，字段同分类列表书籍，可直接交给 OpenBookUtil.openPreview
 */
public class FindItemBookItemModel extends CategoriesListItem {
}
