/*
 * Lists the schedule entries of one radio day, each row showing the programme name, start-stop
 * time, announcer nicknames and a status label of replay, live or not started. The type given to
 * the constructor picks the status rule: 0 marks every row as replay, 2 marks every row as not
 * started, and any other value compares each row's start and end times with the current clock. The
 * status setters style the row and store a status code (0 replay, 1 live, 2 not started) as the
 * status view's tag. onBindViewHolder then reads that tag back and passes it, with the schedule,
 * to the click listener.
 */
package com.dravetix.audiobook.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.utils.CommonUtils;

import java.util.Calendar;
import java.util.List;

public class RadioProgrammeListAdapter extends RecyclerView.Adapter<RadioProgrammeListAdapter.ViewHolder> {

    private List<Schedule> list;
    private int type;
    private OnItemClickListener mOnItemClickListener;

    public RadioProgrammeListAdapter(int type, OnItemClickListener listener) {
        this.type = type;
        this.mOnItemClickListener = listener;
    }

    public void setList(List<Schedule> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_radio_programme, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Schedule mSchedule = list.get(position);
        Program program = mSchedule.getRelatedProgram();
        // 直播开始时间
        String start = mSchedule.getStartTime();
        // 直播结束时间
        String stop = mSchedule.getEndTime();
        holder.mTvName.setText(program.getProgramName());
        holder.mTvTime.setText(start + "-" + stop);
        List<LiveAnnouncer> liveAnnouncers = program.getAnnouncerList();
        String name = "";
        if (liveAnnouncers != null && !program.getAnnouncerList().isEmpty()) {
            for (int i = 0; i < program.getAnnouncerList().size(); i++) {
                // Each nickname is followed by a space, so two announcers A and B give "A B " with
                // a trailing space.
                name += program.getAnnouncerList().get(i).getNickName() + " ";
            }
            holder.mTvLiveAnnouncer.setText(name);
        } else {
            holder.mTvLiveAnnouncer.setText("");
        }

        if (type == 0) {
            setStatusText(holder.mTvName, holder.mTvStatus, "回听", Color.parseColor("#878787"), Color.BLACK, 0);
        } else if (type == 2) {
            setStatusText(holder.mTvName, holder.mTvStatus, "未开始", Color.parseColor("#878787"), Color.parseColor("#878787"), 2);
        } else {
            setTodayStatus(holder.mTvName, holder.mTvStatus, start, stop);
        }

        // Every branch above ends in setStatusText or setLiveStatusText, so the tag is always set
        // as an Integer before this cast. It is read once here and captured, so a click reports
        // the status shown at bind time.
        final int scheduleType = (int) holder.mTvStatus.getTag();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mSchedule, scheduleType);
                }
            }
        });
    }

    /**
     * 设置今天状态
     *
     * @param tvName
     * @param tvStatus
     * @param startStr
     * @param stopStr
     */
    private void setTodayStatus(TextView tvName, TextView tvStatus, String startStr, String stopStr) {
        // Compares the current hour first and looks at minutes only when the hours are equal. An
        // end hour of 0 is treated as midnight at the end of the day, so such a programme counts
        // as live once its start has passed. For example, start 23:00 and end 00:00 at 23:30: the
        // hours are equal, minute 30 >= 0, and hour 23 > end hour 0, so live. Start 09:00 and end
        // 10:00 at 10:00: the hour is past the start and equal to the end, and minute 0 >= 0, so
        // replay.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        int[] startTimeTmp = parseTime(startStr);
        int[] stopTimeTmp = parseTime(stopStr);
        // An unparseable start or end falls back to replay, so the row still gets a tag for the
        // click handler.
        if (startTimeTmp == null || stopTimeTmp == null) {
            setStatusText(tvName, tvStatus, "回听", Color.parseColor("#878787"), Color.BLACK, 0);
            return;
        }

        if (hour > startTimeTmp[0]) { // 当前时>开始时
            if (hour > stopTimeTmp[0]) { // 当前时>结束时
                if (stopTimeTmp[0] != 0) { // 不是0点结束的
                    setStatusText(tvName, tvStatus, "回听", Color.parseColor("#878787"), Color.BLACK, 0);
                } else { // 0点结束的，说明开始时肯定是24点之前，就是在直播中
                    setLiveStatusText(tvName, tvStatus, "直播中", Color.WHITE, Color.BLACK);
                }
            } else if (hour < stopTimeTmp[0]) { // 当前时<结束时
                setLiveStatusText(tvName, tvStatus, "直播中", Color.WHITE, Color.BLACK);
            } else {  // 当前时=结束时
                if (minute >= stopTimeTmp[1]) { // 当前分>=结束分
                    setStatusText(tvName, tvStatus, "回听", Color.parseColor("#878787"), Color.BLACK, 0);
                } else { // 当前分<结束分
                    setLiveStatusText(tvName, tvStatus, "直播中", Color.WHITE, Color.BLACK);
                }
            }
        } else if (hour < startTimeTmp[0]) {  // 当前时<开始时
            setStatusText(tvName, tvStatus, "未开始", Color.parseColor("#878787"), Color.parseColor("#878787"), 2);
        } else {  // 当前时=开始时
            if (minute < startTimeTmp[1]) { // 当前分<开始分
                setStatusText(tvName, tvStatus, "未开始", Color.parseColor("#878787"), Color.parseColor("#878787"), 2);
            } else { // 当前分>=开始分
                if (hour < stopTimeTmp[0]) { // 当前时<结束时
                    setLiveStatusText(tvName, tvStatus, "直播中", Color.WHITE, Color.BLACK);
                } else if (hour > stopTimeTmp[0]) { // 当前时>结束时
                    if (stopTimeTmp[0] == 0) { // 0点结束的，说明开始时肯定是24点之前，就是在直播中
                        setLiveStatusText(tvName, tvStatus, "直播中", Color.WHITE, Color.BLACK);
                    } else { // stopTimeTmp[0] != 0 // 直播在当前之前结束，已经是回听了
                        setStatusText(tvName, tvStatus, "回听", Color.parseColor("#878787"), Color.BLACK, 0);
                    }
                } else {  // hour = stopTimeTmp[0] // 当前时=结束时
                    if (minute < stopTimeTmp[1]) { // 当前分<结束分
                        setLiveStatusText(tvName, tvStatus, "直播中", Color.WHITE, Color.BLACK);
                    } else { // 当前分>=结束分
                        setStatusText(tvName, tvStatus, "回听", Color.parseColor("#878787"), Color.BLACK, 0);
                    }
                }
            }
        }
    }

    private void setLiveStatusText(TextView tvName, TextView tvStatus, String text, int textColor, int nameColor) {
        tvName.setTextColor(nameColor);
        tvStatus.setText(text);
        tvStatus.setTextColor(textColor);
        // Live rows get 5 dp of horizontal padding, converted to pixels, and a rounded background.
        // setStatusText clears both, since a recycled row may have been live at its previous bind.
        int padding = CommonUtils.dip2px(tvName.getContext(), 5);
        tvStatus.setPadding(padding, 0, padding, 0);
        tvStatus.setBackgroundResource(R.drawable.red_round_background);
        tvStatus.setTag(1);
    }

    private void setStatusText(TextView tvName, TextView tvStatus, String text, int textColor, int nameColor, int type) {
        tvName.setTextColor(nameColor);
        tvStatus.setText(text);
        tvStatus.setTextColor(textColor);
        tvStatus.setPadding(0, 0, 0, 0);
        tvStatus.setBackgroundColor(Color.TRANSPARENT);
        tvStatus.setTag(type);
    }

    private int[] parseTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return null;
        }
        // Expects exactly "hour:minute", for example "08:30" gives {8, 30}. An empty string, a
        // value with more or fewer colon parts such as "08:30:00", or a non-numeric part gives
        // null.
        String[] times = timeStr.split(":");
        if (times == null || times.length != 2) {
            return null;
        }
        int[] timeTmp = new int[]{0, 0};
        try {
            timeTmp[0] = convertInteger(times[0]);
            timeTmp[1] = convertInteger(times[1]);
        } catch (NumberFormatException e) {
            timeTmp = null;
        }
        return timeTmp;
    }

    private int convertInteger(String value) throws NumberFormatException {
        return Integer.parseInt(value);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvStatus;
        private TextView mTvLiveAnnouncer;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mTvLiveAnnouncer = itemView.findViewById(R.id.tv_live_announcers);
        }
    }

    public interface OnItemClickListener {
        /**
         * type is the status code read from the row's tag: 0 replay, 1 live, 2 not started.
         */
        void onItemClick(Schedule schedule, int type);
    }
}
