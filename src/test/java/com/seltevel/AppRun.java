/*
 * Drives the launcher activity in Robolectric and prints every visible text view's text, or its
 * hint in brackets when empty, by walking the window's view tree depth first. Sign-in waits for
 * its reply by idling the main looper through BackendTest.waitFor.
 */
package com.seltevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here, Robolectric, against the backend at seltevel.api.url: the
 * launcher activity, LoginActivity, whose screen it prints. Given app.username and app.password,
 * it signs in and prints the screen that opens. Not one of the tests: the README runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        print(login);
        String username = System.getProperty("app.username");
        if (username == null) {
            return;
        }
        ((EditText) login.findViewById(R.id.usernameInput)).setText(username);
        ((EditText) login.findViewById(R.id.passwordInput)).setText(System.getProperty("app.password", ""));
        login.findViewById(R.id.loginButton).performClick();
        // The click only sends the request and the reply's callback runs on the main looper, so
        // the wait ends on either outcome: finishing on success, a visible error on refusal.
        BackendTest.waitFor(() -> login.isFinishing() || login.findViewById(R.id.loginError).getVisibility() == View.VISIBLE);
        Intent next = shadowOf(login).getNextStartedActivity();
        // No started intent means the login screen stayed, so it is printed again with its error;
        // otherwise the intent is built as RoleHomeActivity whatever component it names.
        print(next == null ? login : Robolectric.buildActivity(RoleHomeActivity.class, next).setup().get());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here also skips the hidden view's whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons are TextViews too, so their labels print; an empty field with no hint prints
            // [null].
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
