/*
 * Opens screens of the host app by class name. Each method loads an activity class with
 * Class.forName and starts it with an explicit intent. Any failure, such as a missing class, is
 * printed rather than rethrown.
 */
package com.dravetix.audiobook.utils;

import android.content.Context;
import android.content.Intent;

public class EnterAppActivity {
    public static void gotoSearchMergeActivity(Context context){
        try {
            Class myClass = Class.forName("com.nornenix.book.activitys.SearchMergeActivity");
            Intent intent =new Intent(context, myClass);
            // The search screen receives the extra "TYPE" = 1.
            intent.putExtra("TYPE", 1);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void gotoPayActivity(Context context){
        try {
            Class myClass = Class.forName("com.nornenix.book.activitys.PayActivity");
            Intent intent =new Intent(context, myClass);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void gotoLoginActivity(Context context){
        try {
            Class myClass = Class.forName("com.nornenix.book.activitys.LoginActivity");
            Intent intent =new Intent(context, myClass);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
