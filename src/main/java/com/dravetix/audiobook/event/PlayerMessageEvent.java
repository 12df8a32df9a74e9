/*
 * Groups player-related event types as static nested classes, each either a plain public-field
 * payload or an empty marker whose type alone is the signal; DeletePlayHistoryMessageEvent carries
 * the list of HistoryInfo entries being removed.
 */
package com.dravetix.audiobook.event;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.dravetix.audiobook.entity.HistoryInfo;

import java.util.List;

public class PlayerMessageEvent {

    public static class SoundSwitchMessageEvent { // 切换声音
         public PlayableModel playableModel;
    }

    public static class LoadTrackPageMessageEvent { // 加载章节列表页
        public int page;

        public int totalCount;
    }

    public static class ChangeEditStatusMessageEvent { // 改变编辑状态
        public boolean isEdit;

        public int type;
    }

    public static class PlayerStatusChangeMessageEvent {

    }

    public static class PlayHistoryMessageEvent {

    }


    public static class DeletePlayHistoryMessageEvent {

        public List<HistoryInfo> deleteList;
    }
}
