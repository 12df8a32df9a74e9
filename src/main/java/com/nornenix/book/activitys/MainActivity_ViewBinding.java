/*
 * Fills the seventeen view fields of MainActivity from the layout by id and expected type, and
 * sets each one back to null in unbind. The constructor that takes only the activity searches its
 * window's decor view, so the activity's content view must be set before binding. unbind may be
 * called once; after that the binding holds no activity.
 */
package com.nornenix.book.activitys;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.book.R;
import com.renrui.libraries.widget.CustomRadioGroup;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields are filled. A null value after unbind is how a repeated
     * unbind is detected.
     */
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws with the quoted field name when the id is absent or the view has another
     * type. A layout change that drops or retypes one of these views therefore fails here, at bind
     * time, not later inside MainActivity.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.rgMaGroup = Utils.findRequiredViewAsType(source, R.id.rgMaGroup, "field 'rgMaGroup'", CustomRadioGroup.class);
        target.rlMaBookShelf = Utils.findRequiredViewAsType(source, R.id.rlMaBookShelf, "field 'rlMaBookShelf'", RelativeLayout.class);
        target.rbMaBookShelf = Utils.findRequiredViewAsType(source, R.id.rbMaBookShelf, "field 'rbMaBookShelf'", RadioButton.class);
        target.tvMaBookShelf = Utils.findRequiredViewAsType(source, R.id.tvMaBookShelf, "field 'tvMaBookShelf'", TextView.class);
        target.rlMaFind = Utils.findRequiredViewAsType(source, R.id.rlMaFind, "field 'rlMaFind'", RelativeLayout.class);
        target.rbMaFind = Utils.findRequiredViewAsType(source, R.id.rbMaFind, "field 'rbMaFind'", RadioButton.class);
        target.tvMaFind = Utils.findRequiredViewAsType(source, R.id.tvMaFind, "field 'tvMaFind'", TextView.class);
        target.rlMaBookCity = Utils.findRequiredViewAsType(source, R.id.rlMaBookCity, "field 'rlMaBookCity'", RelativeLayout.class);
        target.rbMaBookCity = Utils.findRequiredViewAsType(source, R.id.rbMaBookCity, "field 'rbMaBookCity'", RadioButton.class);
        target.tvMaBookCity = Utils.findRequiredViewAsType(source, R.id.tvMaBookCity, "field 'tvMaBookCity'", TextView.class);
        target.rlAudioBook = Utils.findRequiredViewAsType(source, R.id.rlAudioBook, "field 'rlAudioBook'", RelativeLayout.class);
        target.rbAudioBook = Utils.findRequiredViewAsType(source, R.id.rbAudioBook, "field 'rbAudioBook'", RadioButton.class);
        target.tvAudioBook = Utils.findRequiredViewAsType(source, R.id.tvAudioBook, "field 'tvAudioBook'", TextView.class);
        target.rlMe = Utils.findRequiredViewAsType(source, R.id.rlMe, "field 'rlMe'", RelativeLayout.class);
        target.rbMe = Utils.findRequiredViewAsType(source, R.id.rbMe, "field 'rbMe'", RadioButton.class);
        target.tvMe = Utils.findRequiredViewAsType(source, R.id.tvMe, "field 'tvMe'", TextView.class);
        target.htMaTabHost = Utils.findRequiredViewAsType(source, R.id.htMaTabHost, "field 'htMaTabHost'", TabHost.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Copying into a local and clearing the field before nulling the views makes a second call
        // throw instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, dropping the activity's references to its views.
        target.rgMaGroup = null;
        target.rlMaBookShelf = null;
        target.rbMaBookShelf = null;
        target.tvMaBookShelf = null;
        target.rlMaFind = null;
        target.rbMaFind = null;
        target.tvMaFind = null;
        target.rlMaBookCity = null;
        target.rbMaBookCity = null;
        target.tvMaBookCity = null;
        target.rlAudioBook = null;
        target.rbAudioBook = null;
        target.tvAudioBook = null;
        target.rlMe = null;
        target.rbMe = null;
        target.tvMe = null;
        target.htMaTabHost = null;
    }
}
