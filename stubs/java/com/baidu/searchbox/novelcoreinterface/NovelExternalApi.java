package com.baidu.searchbox.novelcoreinterface;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the unserved content SDK's novel reader (stubs/): opening a book shows a plain
 * dialog naming it; the stand-in keeps no shelf and sends no extra info.
 */
public class NovelExternalApi {

    public static void openReaderFromHistory(Context context, NovelBookInfo book) {
        TextView view = new TextView(context);
        view.setText(book.name);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.show();
    }

    public static void onReadHistoryClick() {
    }

    public static void setExtInfoService(ExtInfoService service) {
    }

    public static void setExtInfo(String key, String value) {
    }

    public static void getBookInfoListByType(Context context, String type, IBookInfoListService service, int count) {
        // Answers at once with an empty list, ignoring type and count.
        service.onBookInfoList(Collections.<NovelBookInfo>emptyList());
    }

    public interface ExtInfoService {
        Map<String, String> getExtInfo();
    }

    public interface IBookInfoListService {
        void onBookInfoList(List<NovelBookInfo> books);
    }
}
