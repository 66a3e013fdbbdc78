/*
 * Shows a home screen whose greeting and two action buttons depend on the role and username passed
 * in the launching Intent. Roles "admin" and "staff" get their own labels, and any other role
 * falls through to the customer layout, whose buttons open the appointment screen. Logout clears
 * TokenStore and UserSession before restarting LoginActivity.
 */
package com.seltevel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class RoleHomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_home);

        TextView userInfo = findViewById(R.id.userInfo);
        Button primaryAction = findViewById(R.id.primaryAction);
        Button secondaryAction = findViewById(R.id.secondaryAction);
        Button logoutButton = findViewById(R.id.logoutButton);

        // Both extras may be absent, so they fall back to "unknown" and "user" to keep the
        // greeting format from getting null arguments.
        String role = getIntent().getStringExtra("role");
        String username = getIntent().getStringExtra("username");
        if (role == null) {
            role = "unknown";
        }
        if (username == null) {
            username = "user";
        }

        // welcome_format takes two arguments in this order: username first, then role.
        userInfo.setText(getString(R.string.welcome_format, username, role));

        // The match ignores case, so "Admin" and "ADMIN" both take this branch.
        if ("admin".equalsIgnoreCase(role)) {
            primaryAction.setText(R.string.role_admin_primary);
            secondaryAction.setText(R.string.role_admin_secondary);
            primaryAction.setOnClickListener(v -> {
                // 占位入口。
            });
            secondaryAction.setOnClickListener(v -> {
                // 占位入口。
            });
        } else if ("staff".equalsIgnoreCase(role)) {
            primaryAction.setText(R.string.role_staff_primary);
            secondaryAction.setText(R.string.role_staff_secondary);
            primaryAction.setOnClickListener(v -> {
                // 占位入口。
            });
            secondaryAction.setOnClickListener(v -> {
                // 占位入口。
            });
        } else {
            // Every role that is not admin or staff lands here, including the "unknown" default,
            // so a missing role extra shows the customer actions.
            primaryAction.setText(R.string.role_customer_primary);
            secondaryAction.setText(R.string.role_customer_secondary);
            primaryAction.setOnClickListener(v -> openCustomerAppointment());
            secondaryAction.setOnClickListener(v -> openCustomerAppointment());
        }

        logoutButton.setOnClickListener(v -> {
            // TokenStore is cleared before UserSession, and both run before the new task starts.
            new TokenStore(this).clear();
            new UserSession(this).clear();
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes this screen from the back stack, so Back from the
            // login screen does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }

    private void openCustomerAppointment() {
        // 打开客户预约页。
        startActivity(new Intent(this, CustomerAppointmentActivity.class));
    }
}
