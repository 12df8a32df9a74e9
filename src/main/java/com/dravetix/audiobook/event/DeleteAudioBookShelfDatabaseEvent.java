/*
 * Event payload holding one mutable outBookId string for a shelf-database delete; the id is stored
 * unchecked, so null passes through.
 */
package com.dravetix.audiobook.event;

public class DeleteAudioBookShelfDatabaseEvent {
    String outBookId;

    public DeleteAudioBookShelfDatabaseEvent(String outBookId) {
        this.outBookId = outBookId;
    }

    public String getOutBookId() {
        return outBookId;
    }

    public void setOutBookId(String outBookId) {
        this.outBookId = outBookId;
    }
}
