/*
 * Reports album browsing and exposure statistics through the SDK's request calls. Browse records
 * queue in a static Vector and go out in batches of five; isSubmitting allows one batch upload at
 * a time, and a successful upload drops the sent records from the front and sends again if five or
 * more remain. Each exposure is reported once when it starts with zero seconds and again with its
 * length when it ends, and open exposures stay in a static list between the two. release sends any
 * queued browse records and ends every open exposure.
 */
package com.dravetix.audiobook.utils;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.xxoo.net.net.util.GsonUtil;
import com.dravetix.audiobook.entity.AlbumBrowse;
import com.dravetix.audiobook.entity.SingleExposureRecordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class XmlyStatisHelper {

    /**
     * True while a batch upload is in flight; set before sending and cleared by either callback.
     */
    private boolean isSubmitting;
    /**
     * Created on the first addAlbumBrowse call, which submitAlbumBrowseData treats like an empty
     * list until then.
     */
    private static List<AlbumBrowse> mAlbumBrowseList;
    private final int MAX_SIZE = 5;
    /**
     * Open exposures in start order; singleExposureRecordEnd removes each one as it reports it.
     */
    private static final List<SingleExposureRecordInfo> singleExposureRecordInfos = new ArrayList<>();

    private XmlyStatisHelper() {
    }

    public static XmlyStatisHelper getInstance() {
        return XmlyStatisHelperHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * then.
     */
    private static class XmlyStatisHelperHolder {
        private static final XmlyStatisHelper instance = new XmlyStatisHelper();
    }

    public void addAlbumBrowse(long albumId) {
        AlbumBrowse browse = new AlbumBrowse();
        browse.albumId = albumId;
        browse.browsed_at = System.currentTimeMillis();
        if (mAlbumBrowseList == null) {
            mAlbumBrowseList = new Vector<>();
        }

        mAlbumBrowseList.add(browse);

        // From the fifth record on, each add tries to submit; while a batch is in flight, new
        // records just stay queued.
        if (mAlbumBrowseList.size() >= MAX_SIZE) {
            submitAlbumBrowseData();
        }
    }

    private void submitAlbumBrowseData() {

        if (mAlbumBrowseList == null || mAlbumBrowseList.isEmpty()) {
            return;
        }

        if (isSubmitting) {
            return;
        }

        isSubmitting = true;
        List<AlbumBrowse> subList;

        // At most five records go per request: with 7 queued, the first 5 are sent and 2 remain.
        if (mAlbumBrowseList.size() > MAX_SIZE) {
            subList = mAlbumBrowseList.subList(0, MAX_SIZE);
        } else {
            subList = mAlbumBrowseList;
        }

        // Kept so success removes exactly the records sent, even if more were added to the end
        // meanwhile.
        final int size = subList.size();

        final String json = GsonUtil.toJson(subList);
        System.out.println("--------" + json);

        LogUtils.e("ExposureData", "albumBrowseRecords:" + json);

        Map<String, String> map = new HashMap<>();
        map.put("browse_records", json);
        CommonRequest.albumBrowseRecords(map, new IDataCallBack<PostResponse>() {
            @Override
            public void onSuccess(PostResponse postResponse) {
                int index = 0;
                // Removes records from the front one at a time and stops after the sent count.
                for (Iterator<AlbumBrowse> iterator = mAlbumBrowseList.iterator(); iterator.hasNext(); ) {
                    iterator.next();
                    iterator.remove();
                    index++;
                    if (index >= size) {
                        break;
                    }
                }
                LogUtils.e("ExposureData", "albumBrowseRecords onSuccess:" + mAlbumBrowseList.size());
                isSubmitting = false;
                // A backlog of five or more is sent straight away instead of waiting for the next
                // add.
                if (mAlbumBrowseList.size() >= MAX_SIZE) {
                    submitAlbumBrowseData();
                }
            }

            @Override
            public void onError(int i, String msg) {
                // Failed records stay queued and go out with the next submission.
                isSubmitting = false;
                LogUtils.e("ExposureData", "albumBrowseRecords onError:" + msg);
            }
        });
    }

    public void singleExposureRecordStart(long albumId) {
        long currentTimeMillis = System.currentTimeMillis();
        // Kept locally so the end report can send the same start time and the elapsed seconds.
        singleExposureRecordInfos.add(new SingleExposureRecordInfo(albumId, currentTimeMillis));

        Map<String, String> exposureMap = new HashMap<>();
        exposureMap.put("album_id", "" + albumId);
        exposureMap.put("exposure_at", "" + currentTimeMillis);
        exposureMap.put("exposure_secs", "0");
        exposureMap.put("position", "" + 3);

        LogUtils.e("ExposureData", "singleExposureRecordStart:" + exposureMap.toString());
        CommonRequest.singleExposureRecord(exposureMap, new IDataCallBack<PostResponse>() {
            @Override
            public void onSuccess(PostResponse postResponse) {
                LogUtils.e("ExposureData", "singleExposureRecordStart onSuccess");
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.e("ExposureData", "singleExposureRecordStart onError:" + msg);
            }
        });
    }

    /**
     * Ends the oldest open exposure of the album, since the search takes the first match in start
     * order.
     */
    public synchronized void singleExposureRecordEnd(long albumId) {
        if (singleExposureRecordInfos == null || singleExposureRecordInfos.size() == 0) {
            return;
        }

        SingleExposureRecordInfo singleExposureRecordInfo = null;
        for (int i = 0; i < singleExposureRecordInfos.size(); i++) {
            SingleExposureRecordInfo info = singleExposureRecordInfos.get(i);
            if (info.getAlbum_id() == albumId) {
                singleExposureRecordInfo = info;
                break;
            }
        }
        if (singleExposureRecordInfo == null) {
            return;
        }
        // Removed at once, so a second end for the album ends its next open record. A failed end
        // report is not sent again.
        clearSingleExposureRecord(singleExposureRecordInfo);

        // Elapsed time as fractional seconds: 2500 ms open gives 2.5.
        double seconds = (System.currentTimeMillis() - singleExposureRecordInfo.getExposure_at_record()) / 1000.0;

        final Map<String, String> exposureMap = new HashMap<>();
        exposureMap.put("album_id", "" + albumId);
        exposureMap.put("exposure_at", "" + singleExposureRecordInfo.getExposure_at_record());
        exposureMap.put("exposure_secs", "" + seconds); // 曝光时间，秒
        exposureMap.put("position", "" + 3);

        LogUtils.e("ExposureData", "singleExposureRecordEnd:" + exposureMap.toString());
        CommonRequest.singleExposureRecord(exposureMap, new IDataCallBack<PostResponse>() {
            @Override
            public void onSuccess(PostResponse postResponse) {
                LogUtils.e("ExposureData", "singleExposureRecordEnd onSuccess");
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.e("ExposureData", "singleExposureRecordEnd onError:" + msg);
            }
        });
    }

    private void clearSingleExposureRecord(SingleExposureRecordInfo info) {
        singleExposureRecordInfos.remove(info);
    }

    /**
     * Sends at most one batch of queued browse records, then reports every open exposure as ended.
     */
    public void release() {
        submitAlbumBrowseData();
        singleExposureRecordRelease();
    }

    public void singleExposureRecordRelease() {
        // A copy, since ending a record removes it from the list.
        for (SingleExposureRecordInfo info : new ArrayList<>(singleExposureRecordInfos)) {
            singleExposureRecordEnd(info.getAlbum_id());
        }
    }
}
