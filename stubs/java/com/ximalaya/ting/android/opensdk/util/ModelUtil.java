/* Replacement for the unserved audio SDK (stubs/): conversions between radios, schedules and
 * the tracks the player holds. A radio track keeps the radio id as dataId; a schedule track keeps
 * the radio id and name, the programme name as title and its picture as cover. */
package com.ximalaya.ting.android.opensdk.util;

import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public class ModelUtil {

    public static Track radioToTrack(Radio radio, boolean isActivity) {
        Track track = new Track();
        track.setKind("radio");
        track.setDataId(radio.getDataId());
        track.setRadioId(radio.getDataId());
        track.setRadioName(radio.getRadioName());
        track.setTrackTitle(radio.getRadioName());
        track.setCoverUrlLarge(radio.getCoverUrlLarge());
        track.setPlayUrl(radio.getRate64AacUrl() != null ? radio.getRate64AacUrl() : radio.getRate24AacUrl());
        return track;
    }

    public static Radio trackToRadio(Track track) {
        Radio radio = new Radio();
        radio.setDataId(track.getRadioId());
        radio.setRadioName(track.getRadioName());
        radio.setCoverUrlLarge(track.getCoverUrlLarge());
        radio.setRate64AacUrl(track.getPlayUrl());
        return radio;
    }

    public static List<Track> toTrackList(List<Schedule> schedules) {
        List<Track> tracks = new ArrayList<>();
        for (Schedule schedule : schedules) {
            Program program = schedule.getRelatedProgram();
            Track track = new Track();
            track.setKind("schedule");
            track.setDataId(schedule.getDataId());
            track.setRadioId(schedule.getRadioId());
            track.setRadioName(schedule.getRadioName());
            if (program != null) {
                track.setTrackTitle(program.getProgramName());
                track.setCoverUrlLarge(program.getBackPicUrl());
                track.setPlayUrl(program.getRate64AacUrl());
            }
            tracks.add(track);
        }
        return tracks;
    }

    /** For the player: the Schedule a "schedule" track stands for (getCurrSound). */
    public static Schedule trackToSchedule(Track track) {
        Schedule schedule = new Schedule();
        schedule.setDataId(track.getDataId());
        schedule.setRadioId(track.getRadioId());
        schedule.setRadioName(track.getRadioName());
        Program program = new Program();
        program.setProgramName(track.getTrackTitle());
        program.setBackPicUrl(track.getCoverUrlLarge());
        program.setRate64AacUrl(track.getPlayUrl());
        schedule.setRelatedProgram(program);
        return schedule;
    }
}
