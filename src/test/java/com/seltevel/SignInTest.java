/*
 * Robolectric tests of signing in and out against a freshly seeded server. Login tests start from
 * the manifest's launcher intent and pump the main looper until the reply is handled. Home-screen
 * tests build RoleHomeActivity directly with role and username extras, so they send no request.
 */
package com.seltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/**
 * Sign in, home by role, opening the appointment page, sign out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends BackendTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private LoginActivity startLogin() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that the manifest's launcher is LoginActivity before building it from that same
        // intent.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private static void signIn(LoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.usernameInput)).setText(username);
        ((EditText) activity.findViewById(R.id.passwordInput)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
    }

    private RoleHomeActivity startHome(String role) {
        Intent intent = new Intent(context, RoleHomeActivity.class).putExtra("role", role).putExtra("username", "someone");
        return Robolectric.buildActivity(RoleHomeActivity.class, intent).setup().get();
    }

    @Test
    public void launcherShowsLoginScreenWithThemeAndStrings() {
        LoginActivity activity = startLogin();

        assertEquals("用户登录", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("登录", ((Button) activity.findViewById(R.id.loginButton)).getText().toString());
        TypedValue primary = new TypedValue();
        // Resolving colorPrimary through the activity's theme checks that it maps to purple_500. A
        // non-null support action bar shows that the theme supplies one.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(activity.getColor(R.color.purple_500), primary.data);
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void signInSavesTokenAndUserAndOpensHome() throws Exception {
        LoginActivity activity = startLogin();

        // The padded username still signs in as user 3, whom the server finds only by exact name.
        // So the activity trims it, and the session below stores the trimmed name.
        signIn(activity, " customer ", "customer123");
        // Finishing the login activity is the success signal. The token is then read straight from
        // auth_prefs, because TokenStore has no getter.
        waitFor(activity::isFinishing);

        assertNotNull(context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE).getString("token", null));
        UserSession session = new UserSession(context);
        assertEquals(3, session.getUserId());
        assertEquals("customer", session.getUsername());
        assertEquals("customer", session.getRole());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoleHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("customer", next.getStringExtra("role"));
        assertEquals("customer", next.getStringExtra("username"));
    }

    @Test
    public void signInRefusalsShowTheirErrors() throws Exception {
        LoginActivity activity = startLogin();
        TextView error = activity.findViewById(R.id.loginError);

        // A blank field is refused before any request: no progress, nothing started.
        signIn(activity, "customer", "   ");
        assertEquals(activity.getString(R.string.error_required), error.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loginProgress).getVisibility());

        // A wrong password gets the server's 401 refusal, and its message is shown unchanged in
        // the error view.
        signIn(activity, "customer", "wrong");
        waitFor(() -> error.getText().toString().equals("用户名或密码错误"));

        // Binding to port 0 and closing the socket leaves a port with nothing listening. ApiClient
        // sees the changed property and rebuilds its service, and stopBackend clears the property
        // afterwards.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://localhost:" + closed.getLocalPort() + "/");
        }
        signIn(activity, "customer", "customer123");
        // A network failure shows the error_network text followed by the failure's own message,
        // which for a refused connection begins Failed to connect.
        waitFor(() -> error.getText().toString().startsWith(activity.getString(R.string.error_network) + "Failed to connect"));
        assertEquals(View.VISIBLE, error.getVisibility());
        // None of the three attempts started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeShowsLabelsByRole() {
        // Each row gives the role extra, then the expected primary and secondary button labels.
        String[][] cases = {
            {"admin", "用户管理", "数据统计"},
            {"staff", "工单处理", "预约确认"},
            {"customer", "预约服务", "我的预约"},
        };
        for (String[] expected : cases) {
            RoleHomeActivity activity = startHome(expected[0]);
            // The greeting joins the username extra and the role, with the role in full-width
            // parentheses.
            assertEquals("欢迎，someone（" + expected[0] + "）", ((TextView) activity.findViewById(R.id.userInfo)).getText().toString());
            assertEquals(expected[1], ((Button) activity.findViewById(R.id.primaryAction)).getText().toString());
            assertEquals(expected[2], ((Button) activity.findViewById(R.id.secondaryAction)).getText().toString());
        }
    }

    @Test
    public void customerButtonsOpenAppointmentPage() {
        RoleHomeActivity activity = startHome("customer");
        // getNextStartedActivity removes the intent it returns, so each pass sees only the intent
        // from its own click.
        for (int button : new int[] {R.id.primaryAction, R.id.secondaryAction}) {
            activity.findViewById(button).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CustomerAppointmentActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void signOutClearsStoresAndReturnsToLogin() {
        // Token and session both live in auth_prefs. An empty file after sign-out therefore proves
        // that both were cleared, not just the token that TokenStore.clear removes.
        new TokenStore(context).saveToken("token");
        new UserSession(context).save(3, "customer", "customer");
        RoleHomeActivity activity = startHome("customer");

        activity.findViewById(R.id.logoutButton).performClick();

        SharedPreferences prefs = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getAll().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // These two flags start the login screen in a new task and clear the old one, which held
        // the home screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
