/*
 * Walks from the launcher intent through every screen that finishes itself to the first one that
 * stays, and prints its visible text.
 */
package com.norrario;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start: launches the app's launcher activity against the backend stand-in, follows the
 * screens that it opens, and prints the one that shows. Run with mvn test -Dtest=StartApp.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity screen = launch(launcher);
        // A finishing screen has handed over to another, so the loop launches the intent it
        // started until one stays open.
        while (screen.isFinishing()) {
            screen = launch(nextStarted());
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is GONE or INVISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is tested first, so a Button or an EditText prints as text. An empty field
        // prints its hint in brackets, so an empty EditText with hint "Mobile" shows "EditText:
        // [Mobile]".
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
