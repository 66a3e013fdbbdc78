/*
 * Lets a logged-in customer book service appointments and cancel pending ones. Loading runs as a
 * chain of requests. The stored user id fetches the customer, and its customerId fetches the
 * vehicles. The vehicles fill the spinner and the vehicleMap shared with the adapter, and only
 * then are the appointments fetched into the list. Submitting checks customerId and the spinner
 * before it sends anything. A successful create or cancel reloads only the appointment list. The
 * progress bar is shown when a request starts and hidden wherever that request path ends.
 */
package com.seltevel;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerAppointmentActivity extends AppCompatActivity {
    private Spinner vehicleSpinner;
    private Spinner serviceTypeSpinner;
    private EditText appointmentTimeInput;
    private EditText contactPhoneInput;
    private EditText descriptionInput;
    private ProgressBar progressBar;

    private AppointmentAdapter adapter;
    /**
     * Holds the date and time being picked. It starts at the current moment and keeps the last
     * choice, so reopening the pickers starts from that choice.
     */
    private final Calendar appointmentCalendar = Calendar.getInstance();
    /**
     * Produces local date-time text with no zone: a four-digit year, two-digit month and day, a
     * literal T, then 24-hour time with seconds.
     */
    private final SimpleDateFormat appointmentFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);

    /**
     * Kept in the same order as the spinner minus its placeholder, so spinner position p maps to
     * index p - 1.
     */
    private final List<Vehicle> vehicles = new ArrayList<>();
    /**
     * The adapter holds this exact map, so it is cleared and refilled in place and never replaced.
     */
    private final Map<Integer, Vehicle> vehicleMap = new HashMap<>();
    /**
     * Stays null until the customer lookup succeeds; the vehicle and appointment loads and the
     * submit check all test it.
     */
    private Integer customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_appointment);

        vehicleSpinner = findViewById(R.id.vehicleSpinner);
        serviceTypeSpinner = findViewById(R.id.serviceTypeSpinner);
        appointmentTimeInput = findViewById(R.id.appointmentTimeInput);
        contactPhoneInput = findViewById(R.id.contactPhoneInput);
        descriptionInput = findViewById(R.id.descriptionInput);
        progressBar = findViewById(R.id.appointmentProgress);
        Button submitButton = findViewById(R.id.submitAppointmentButton);
        RecyclerView recyclerView = findViewById(R.id.appointmentRecycler);

        // The map is still empty at this point. Plates appear once the vehicle response fills it,
        // which happens before appointments are loaded.
        adapter = new AppointmentAdapter(vehicleMap, this::cancelAppointment);
        recyclerView.setAdapter(adapter);

        // submitAppointment turns the selected position back into a service value with
        // getServiceTypeValue, so the position is the only link between the two.
        serviceTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, ServiceTypeMapperOptions.getServiceTypes()));
        appointmentTimeInput.setOnClickListener(v -> openDatePicker());
        // Opening on focus covers the first tap, which may only focus the field without sending a
        // click.
        appointmentTimeInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                openDatePicker();
            }
        });
        submitButton.setOnClickListener(v -> submitAppointment());

        loadCustomerContext();
    }

    private void loadCustomerContext() {
        // The bar stays visible across the whole chain, and each failure branch or the final
        // appointment response hides it.
        setLoading(true);
        UserSession session = new UserSession(this);
        int userId = session.getUserId();
        // A stored id of 0 means there is no user; LoginActivity saves 0 when the login reply has
        // no user id.
        if (userId == 0) {
            toast(R.string.error_missing_user);
            setLoading(false);
            return;
        }

        ApiClient.getService().getCustomerByUserId(userId).enqueue(new Callback<ApiResult<Customer>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<Customer>> call, @NonNull Response<ApiResult<Customer>> response) {
                // A failed HTTP status, a missing body or missing data all stop the chain here.
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    toast(R.string.error_load_customer);
                    setLoading(false);
                    return;
                }
                // If the record has no id this stays null, and loadVehiclesAndAppointments then
                // just hides the bar.
                customerId = response.body().getData().getCustomerId();
                loadVehiclesAndAppointments();
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<Customer>> call, @NonNull Throwable t) {
                // The network error text is followed directly by the exception's message.
                toast(getString(R.string.error_network) + t.getMessage());
                setLoading(false);
            }
        });
    }

    private void loadVehiclesAndAppointments() {
        if (customerId == null) {
            setLoading(false);
            return;
        }

        ApiClient.getService().getVehiclesByCustomerId(customerId).enqueue(new Callback<ApiResult<List<Vehicle>>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<List<Vehicle>>> call, @NonNull Response<ApiResult<List<Vehicle>>> response) {
                // Both are cleared before the response is checked. A failed or empty reply then
                // leaves only the placeholder in the spinner, and appointments still load.
                vehicles.clear();
                vehicleMap.clear();
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    vehicles.addAll(response.body().getData());
                }
                for (Vehicle vehicle : vehicles) {
                    // Vehicles without an id still appear in the spinner, but no appointment row
                    // can find them through the map.
                    if (vehicle.getVehicleId() != null) {
                        vehicleMap.put(vehicle.getVehicleId(), vehicle);
                    }
                }

                // The first entry is a placeholder prompt, so vehicle entries are offset by one.
                List<String> names = new ArrayList<>();
                names.add(getString(R.string.select_vehicle));
                for (Vehicle vehicle : vehicles) {
                    names.add(vehicle.getLicensePlate() + " - " + vehicle.getBrand() + " " + vehicle.getModel());
                }
                // A new adapter starts the selection again at the placeholder entry.
                vehicleSpinner.setAdapter(new ArrayAdapter<>(CustomerAppointmentActivity.this, android.R.layout.simple_spinner_dropdown_item, names));

                // Appointments load after vehicles so rows can show plates. A network failure on
                // vehicles ends the chain before this point.
                loadAppointments();
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<List<Vehicle>>> call, @NonNull Throwable t) {
                toast(getString(R.string.error_network) + t.getMessage());
                setLoading(false);
            }
        });
    }

    private void loadAppointments() {
        if (customerId == null) {
            setLoading(false);
            return;
        }

        ApiClient.getService().getAppointmentsByCustomerId(customerId).enqueue(new Callback<ApiResult<List<Appointment>>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<List<Appointment>>> call, @NonNull Response<ApiResult<List<Appointment>>> response) {
                // This is the last request in the chain, so the bar is hidden whatever the
                // outcome.
                setLoading(false);
                if (!response.isSuccessful() || response.body() == null) {
                    toast(R.string.error_load_appointments);
                    return;
                }
                // Null data clears the rows, because setItems treats null as empty.
                adapter.setItems(response.body().getData());
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<List<Appointment>>> call, @NonNull Throwable t) {
                setLoading(false);
                toast(getString(R.string.error_network) + t.getMessage());
            }
        });
    }

    private void submitAppointment() {
        if (customerId == null) {
            toast(R.string.error_load_customer);
            return;
        }

        // Position 0 is the placeholder, and -1 means nothing is selected, for example when the
        // spinner has no adapter yet.
        if (vehicleSpinner.getSelectedItemPosition() <= 0) {
            toast(R.string.error_select_vehicle);
            return;
        }

        // Null text is read as empty so that the checks below reject it.
        String appointmentTime = appointmentTimeInput.getText() != null ? appointmentTimeInput.getText().toString().trim() : "";
        String contactPhone = contactPhoneInput.getText() != null ? contactPhoneInput.getText().toString().trim() : "";
        String description = descriptionInput.getText() != null ? descriptionInput.getText().toString().trim() : "";

        if (TextUtils.isEmpty(appointmentTime)) {
            toast(R.string.error_select_time);
            return;
        }
        // The description may stay empty; only the time and the phone are required.
        if (TextUtils.isEmpty(contactPhone)) {
            toast(R.string.error_contact_phone);
            return;
        }

        // The minus one skips the placeholder: selecting position 3 sends vehicles.get(2).
        Vehicle selectedVehicle = vehicles.get(vehicleSpinner.getSelectedItemPosition() - 1);
        String serviceType = ServiceTypeMapperOptions.getServiceTypeValue(serviceTypeSpinner.getSelectedItemPosition());

        setLoading(true);
        AppointmentCreateRequest request = new AppointmentCreateRequest(
                customerId,
                selectedVehicle.getVehicleId(),
                serviceType,
                appointmentTime,
                contactPhone,
                description
        );

        ApiClient.getService().createAppointment(request).enqueue(new Callback<ApiResult<Appointment>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<Appointment>> call, @NonNull Response<ApiResult<Appointment>> response) {
                setLoading(false);
                // Success needs an envelope code of 200 as well as a successful HTTP status; any
                // other code shows the submit error.
                if (!response.isSuccessful() || response.body() == null || response.body().getCode() != 200) {
                    toast(R.string.error_submit_appointment);
                    return;
                }
                // The text fields are cleared only on success, so a failed submit keeps what the
                // user typed. Both spinners keep their selection.
                appointmentTimeInput.setText("");
                contactPhoneInput.setText("");
                descriptionInput.setText("");
                toast(R.string.success_submit_appointment);
                loadAppointments();
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<Appointment>> call, @NonNull Throwable t) {
                setLoading(false);
                toast(getString(R.string.error_network) + t.getMessage());
            }
        });
    }

    private void cancelAppointment(Appointment appointment) {
        // Without an id the appointment can't be put into the cancel path, so the tap does
        // nothing.
        if (appointment.getAppointmentId() == null) {
            return;
        }
        setLoading(true);
        ApiClient.getService().cancelAppointment(appointment.getAppointmentId()).enqueue(new Callback<ApiResult<Appointment>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<Appointment>> call, @NonNull Response<ApiResult<Appointment>> response) {
                setLoading(false);
                if (!response.isSuccessful() || response.body() == null || response.body().getCode() != 200) {
                    toast(R.string.error_cancel_appointment);
                    return;
                }
                toast(R.string.success_cancel_appointment);
                // The list is fetched again, so the row's status and its cancel button follow what
                // the server now reports.
                loadAppointments();
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<Appointment>> call, @NonNull Throwable t) {
                setLoading(false);
                toast(getString(R.string.error_network) + t.getMessage());
            }
        });
    }

    /**
     * Only shows or hides the bar; it does not disable any input.
     */
    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * The date is picked first and its callback opens the time picker. The field text is written
     * only after a time is chosen, so dismissing either dialog keeps the old text. A date already
     * chosen stays in appointmentCalendar.
     */
    private void openDatePicker() {
        // The month is zero-based on both sides, as Calendar and DatePickerDialog both count
        // months from 0.
        DatePickerDialog dialog = new DatePickerDialog(
                this,
                (view, year, month, dayOfMonth) -> {
                    appointmentCalendar.set(Calendar.YEAR, year);
                    appointmentCalendar.set(Calendar.MONTH, month);
                    appointmentCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    openTimePicker();
                },
                appointmentCalendar.get(Calendar.YEAR),
                appointmentCalendar.get(Calendar.MONTH),
                appointmentCalendar.get(Calendar.DAY_OF_MONTH)
        );
        dialog.show();
    }

    private void openTimePicker() {
        TimePickerDialog dialog = new TimePickerDialog(
                this,
                (view, hourOfDay, minute) -> {
                    appointmentCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    appointmentCalendar.set(Calendar.MINUTE, minute);
                    // Seconds are set to zero so the text ends in ":00"; the pattern does not show
                    // milliseconds.
                    appointmentCalendar.set(Calendar.SECOND, 0);
                    appointmentTimeInput.setText(appointmentFormat.format(appointmentCalendar.getTime()));
                },
                appointmentCalendar.get(Calendar.HOUR_OF_DAY),
                appointmentCalendar.get(Calendar.MINUTE),
                true
        );
        dialog.show();
    }

    /**
     * Shows a short toast from a string resource.
     */
    private void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast from composed text, such as the network error plus the exception
     * message.
     */
    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
