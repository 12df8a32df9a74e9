/*
 * Full-screen PopupWindow inflated from pop_delete_book_shelf. ButterKnife binds the four view
 * fields, and the constructor makes each one dismiss the window, with detail and delete then
 * calling the listener.
 */
package com.nornenix.book.utils.pops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornenix.book.R;

/**
 * Bottom sheet of a shelf book: detail, delete from the shelf, cancel. Each choice closes it.
 */
public class DeleteBookShelfPop extends PopupWindow {
    /**
     * Package-private and non-final because ButterKnife.bind assigns them; they are null until the
     * bind in the constructor.
     */
    View viewPopDbsClose;
    TextView tvPopDbsDetail;
    TextView tvPopDbsDelete;
    TextView tvPopDbsCancel;

    public DeleteBookShelfPop(Context context, Listener listener) {
        // The last argument makes the window focusable, so it takes key input such as back while
        // showing.
        super(LayoutInflater.from(context).inflate(R.layout.pop_delete_book_shelf, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ButterKnife.bind(this, getContentView());
        viewPopDbsClose.setOnClickListener(v -> dismiss());
        tvPopDbsCancel.setOnClickListener(v -> dismiss());
        tvPopDbsDetail.setOnClickListener(v -> {
            // Dismiss runs before the callback, so a listener that opens another screen or dialog
            // does so with the sheet already closed.
            dismiss();
            listener.onDetail();
        });
        tvPopDbsDelete.setOnClickListener(v -> {
            dismiss();
            listener.onDelete();
        });
    }

    public interface Listener {
        void onDetail();

        void onDelete();
    }
}
