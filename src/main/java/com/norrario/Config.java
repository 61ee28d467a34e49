/*
 * Starts an activity class from a context with a plain explicit intent and no extras.
 */
package com.norrario;

import android.content.Context;
import android.content.Intent;

public class Config {

    public static void moveTo(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }
}
