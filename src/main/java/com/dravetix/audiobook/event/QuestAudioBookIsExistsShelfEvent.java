/*
 * Event payload pairing an outBookId with a flag for whether that book is on the shelf; under
 * JavaBeans naming, isExists and setExists expose the flag as a property named exists.
 */
package com.dravetix.audiobook.event;

public class QuestAudioBookIsExistsShelfEvent {
    String outBookId;

    boolean isExists;

    public QuestAudioBookIsExistsShelfEvent(String outBookId, boolean isExists) {
        this.outBookId = outBookId;
        this.isExists = isExists;
    }

    public String getOutBookId() {
        return outBookId;
    }

    public void setOutBookId(String outBookId) {
        this.outBookId = outBookId;
    }

    public boolean isExists() {
        return isExists;
    }

    public void setExists(boolean exists) {
        isExists = exists;
    }
}
