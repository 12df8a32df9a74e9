/*
 * Event payload holding one mutable outBookId string, used to ask for an audiobook by its shelf
 * id.
 */
package com.dravetix.audiobook.event;

public class QuestAudioBookByShelfEvent {
    String outBookId;

    public QuestAudioBookByShelfEvent(String outBookId) {
        this.outBookId = outBookId;
    }


    public String getOutBookId() {
        return outBookId;
    }

    public void setOutBookId(String outBookId) {
        this.outBookId = outBookId;
    }
}
