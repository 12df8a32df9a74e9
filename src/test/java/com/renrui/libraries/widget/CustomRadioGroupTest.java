package com.renrui.libraries.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.renrui.libraries.util.UtilitySecurity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomRadioGroupTest {

    @Test
    public void checkingANestedButtonUnchecksTheOtherAndReportsItsId() {
        Context context = RuntimeEnvironment.getApplication();
        CustomRadioGroup group = new CustomRadioGroup(context);
        RadioButton shelf = tab(context, group, 11);
        RadioButton find = tab(context, group, 12);
        List<Integer> reported = new ArrayList<>();
        group.setOnCheckedChangeListener((g, checkedId) -> reported.add(checkedId));

        UtilitySecurity.setChecked(shelf, true); // from code, as MainActivity.setCurrentTab does
        find.performClick();                     // a tap

        assertFalse(shelf.isChecked());
        assertTrue(find.isChecked());
        assertEquals(Arrays.asList(11, 12), reported);
    }

    /** A RadioButton inside a RelativeLayout tab, as in the bottom bar. */
    private static RadioButton tab(Context context, CustomRadioGroup group, int id) {
        RadioButton button = new RadioButton(context);
        button.setId(id);
        RelativeLayout tab = new RelativeLayout(context);
        tab.addView(button);
        group.addView(tab);
        return button;
    }
}
