/*
 * Collects a username and password, posts them to the login endpoint and, on success, stores the
 * token and user details. It then opens RoleHomeActivity and finishes itself. Empty fields,
 * rejected replies and network failures are all shown in the inline error text, not in toasts.
 * CustomerAppointmentActivity later reads the user id saved here through UserSession, and the id
 * is 0 when the reply has none.
 */
package com.seltevel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private TextInputEditText usernameInput;
    private TextInputEditText passwordInput;
    private ProgressBar loginProgress;
    private TextView loginError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        usernameInput = findViewById(R.id.usernameInput);
        passwordInput = findViewById(R.id.passwordInput);
        loginProgress = findViewById(R.id.loginProgress);
        loginError = findViewById(R.id.loginError);
        Button loginButton = findViewById(R.id.loginButton);

        loginButton.setOnClickListener(v -> attemptLogin());
    }

    private void attemptLogin() {
        String username = textOf(usernameInput);
        String password = textOf(passwordInput);

        // Both values are trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showError(getString(R.string.error_required));
            return;
        }

        // setLoading also hides any earlier error, so a new attempt starts without the old
        // message.
        setLoading(true);
        LoginRequest request = new LoginRequest(username, password);
        ApiClient.getService().login(request).enqueue(new Callback<ApiResult<LoginResponse>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<LoginResponse>> call, @NonNull Response<ApiResult<LoginResponse>> response) {
                setLoading(false);
                // A failed HTTP status or a missing body gets the generic login-failed text.
                if (!response.isSuccessful() || response.body() == null) {
                    showError(getString(R.string.error_login_failed));
                    return;
                }

                ApiResult<LoginResponse> body = response.body();
                // A reply can succeed over HTTP yet carry a code other than 200 or no data. The
                // server's message is shown then, or the generic text if there is no message.
                if (body.getCode() != 200 || body.getData() == null) {
                    String message = body.getMessage() != null ? body.getMessage() : getString(R.string.error_login_failed);
                    showError(message);
                    return;
                }

                LoginResponse data = body.getData();
                // The token is saved before the next screen is started.
                new TokenStore(LoginActivity.this).saveToken(data.getToken());

                // If the user info is missing, the role becomes "unknown", the name falls back to
                // the typed username, and the user id becomes 0.
                String role = data.getUserInfo() != null ? data.getUserInfo().getRole() : "unknown";
                String displayName = data.getUserInfo() != null ? data.getUserInfo().getUsername() : username;
                int userId = (data.getUserInfo() != null && data.getUserInfo().getUserId() != null) ? data.getUserInfo().getUserId() : 0;
                new UserSession(LoginActivity.this).save(userId, displayName, role);

                // Role and name go along as extras as well as being saved in the session.
                Intent intent = new Intent(LoginActivity.this, RoleHomeActivity.class);
                intent.putExtra("role", role);
                intent.putExtra("username", displayName);
                startActivity(intent);
                // Finishing removes the login screen, so Back from the home screen does not return
                // to it.
                finish();
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<LoginResponse>> call, @NonNull Throwable t) {
                setLoading(false);
                // The network error text is followed directly by the exception's message.
                showError(getString(R.string.error_network) + t.getMessage());
            }
        });
    }

    /**
     * Trims the input and turns null text into an empty string, so callers only test for
     * emptiness.
     */
    private String textOf(TextInputEditText input) {
        if (input.getText() == null) {
            return "";
        }
        return input.getText().toString().trim();
    }

    private void setLoading(boolean loading) {
        loginProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Any change of loading state hides the error. For that reason every callback calls
        // showError only after setLoading(false).
        loginError.setVisibility(View.GONE);
    }

    private void showError(String message) {
        loginError.setText(message);
        loginError.setVisibility(View.VISIBLE);
    }
}
