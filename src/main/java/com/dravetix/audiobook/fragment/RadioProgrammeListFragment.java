/*
 * Shows one radio station's programme schedule for yesterday, today or tomorrow and plays the
 * entry the user picks. The arguments supply the day type and the Radio. Pull-to-refresh, and an
 * automatic refresh once the views exist, call requestData, which maps the type to a weekday and
 * fetches schedules through XmlyCommonRequest. A tapped item is played as an audio track or as the
 * live stream, after which the host activity receives the schedule type as an OK result and
 * finishes.
 */
package com.dravetix.audiobook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.ModelUtil;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.RadioProgrammeListAdapter;
import com.dravetix.audiobook.base.BaseFragment;
import com.dravetix.audiobook.utils.PayUtil;
import com.dravetix.audiobook.utils.ToastUtils;
import com.dravetix.audiobook.utils.XmlyCommonRequest;
import com.dravetix.audiobook.utils.XmlyPlayerHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电台节目单Fragment.
 */
public class RadioProgrammeListFragment extends BaseFragment implements RadioProgrammeListAdapter.OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Day selector from the "type" argument: 0 is yesterday, 1 today and 2 tomorrow, per
     * getWeekDay; the adapter also receives it.
     */
    private int type;
    private long dataId;
    private Radio mRadio;
    private RadioProgrammeListAdapter mAdapter;
    /**
     * Set while a schedule request is pending and cleared in both callbacks, so a refresh during a
     * pending request is ignored.
     */
    private boolean isRequesting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        // initData must run first because initViews hands type to the adapter; the arguments must
        // carry "type" and a "radio" Parcelable.
        initData();
        initViews(view);
        return view;
    }

    private void initData() {
        Bundle args = getArguments();
        type = args.getInt("type");
        mRadio = args.getParcelable("radio");
        dataId = mRadio.getDataId();
    }

    private void initViews(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RadioProgrammeListAdapter(type, this);
        recyclerView.setAdapter(mAdapter);

        // Starts the first load only after the adapter exists, since handleData writes into it.
        mSmartRefreshLayout.autoRefresh();
    }

    private void requestData() {
        if (isRequesting) return;
        isRequesting = true;
        int weekDay = getWeekDay();
        Map<String, String> params = new HashMap<>();
        params.put("radio_id", String.valueOf(dataId));
        params.put("weekday", String.valueOf(weekDay));
        XmlyCommonRequest.getSchedules(params, new IDataCallBack<ScheduleList>() {

            @Override
            public void onSuccess(ScheduleList scheduleList) {
                handleData(scheduleList);
            }

            @Override
            public void onError(int i, String s) {
                isRequesting = false;
                mSmartRefreshLayout.finishRefresh();
                ToastUtils.showToast("请求数据失败，请重试");
            }
        });
    }

    private void handleData(ScheduleList scheduleList) {
        isRequesting = false;
        mSmartRefreshLayout.finishRefresh();
        // A null or empty result shows a prompt and leaves the previous list in place.
        if (scheduleList != null && scheduleList.getmScheduleList() != null && !scheduleList.getmScheduleList().isEmpty()) {
            mAdapter.setList(scheduleList.getmScheduleList());
        } else {
            ToastUtils.showToast("暂无数据");
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to the weekday sent in the request,
     * numbered from Sunday 0 to Saturday 6 as the today case shows. For example, on Monday (2),
     * type 0 gives 0, type 1 gives 1 and type 2 gives 2. Any other type yields -1.
     */
    private int getWeekDay() {
        Calendar calendar = Calendar.getInstance(); //获取当前日期
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (type) {
            case 0:
                /**
                 * 昨日节目单：今日-2
                 * 1->6    2->0    3->1
                 * 4->2    5->3    6->4
                 */
                if (day == 1) {
                    return 6;
                } else {
                    return day - 2;
                }
            case 1:
                /**
                 * 今日节目单：今日-1
                 * 1->0    2->1    3->2
                 * 4->3    5->4    6->5
                 */
                return day - 1;
            case 2:
                /**
                 * 明日节目单：今日
                 * 1->1    2->2    3->3
                 * 4->4    5->5    6->6
                 */
                if (day == 7) {
                    return 0;
                } else {
                    return day;
                }
        }
        return -1;
    }

    @Override
    public void onItemClick(Schedule schedule, int scheduleType) {
        // The switch runs inside the callback handed to PayUtil.checkNeedRead.
        PayUtil.checkNeedRead(context, () -> {
            switch (scheduleType) {
                case 0: // 音频
                    // The single schedule is wrapped in a one-item list and given the station
                    // name, then converted to a track list and played from index 0.
                    List<Schedule> list = new ArrayList<>(1);
                    schedule.setRadioName(mRadio.getRadioName());
                    list.add(schedule);
                    List<Track> mPlayList = ModelUtil.toTrackList(list);
                    XmlyPlayerHelper.getInstance().playTrack(mPlayList, 0, null);
                    setResultData(scheduleType);
                    break;
                case 1: // 直播
                    Program program = schedule.getRelatedProgram();
                    // Copies the related program's stream URLs and name onto the shared mRadio
                    // before playing it, so mRadio keeps those values afterwards.
                    mRadio.setRate24AacUrl(program.getRate24AacUrl());
                    mRadio.setRate24TsUrl(program.getRate24TsUrl());
                    mRadio.setRate64AacUrl(program.getRate64AacUrl());
                    mRadio.setRate64TsUrl(program.getRate64TsUrl());
                    mRadio.setProgramName(program.getProgramName());
                    XmlyPlayerHelper.getInstance().playRadio(mRadio);
                    setResultData(scheduleType);
                    break;
                case 2: // 暂未开播
                    // For a programme that has not aired yet, only a toast appears; no result is
                    // set and the activity stays open.
                    ToastUtils.showToast("该节目尚未开播");
                    break;
            }
        });
    }

    /**
     * Returns the chosen schedule type under "scheduleType" with RESULT_OK and closes the host
     * activity.
     */
    private void setResultData(int scheduleType) {
        Intent intent = new Intent();
        intent.putExtra("scheduleType", scheduleType);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

}
