/*
 * Carries one shelf row, addTbBookShelf, with the shelf-change notification.
 */
package com.nornenix.book.model.eventBus;

import com.nornenix.book.database.tb.TbBookShelf;

/**
 * 书架变化通知
 */
public class OnBookShelfChangeEvent {
    public TbBookShelf addTbBookShelf;
}
