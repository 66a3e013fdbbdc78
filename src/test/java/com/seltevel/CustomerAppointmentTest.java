/*
 * Robolectric tests of CustomerAppointmentActivity, each against a freshly seeded server. A test
 * first puts data on the server synchronously through the app's own ApiService. It then saves a
 * user in UserSession, builds the page and waits for its load to finish. Only then does it read
 * the vehicle spinner, the RecyclerView rows and the latest toast. Clicks that reach the server
 * are followed by waitFor, because their replies land on the main looper.
 */
package com.seltevel;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The appointment page loads, books and cancels against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerAppointmentTest extends BackendTest {
    private CustomerAppointmentActivity activity;

    /** Books through the app's own service, as the page does. */
    private static Appointment book(int vehicleId, String serviceType) throws Exception {
        // execute runs on the test thread, so the appointment exists before any page loads.
        // Customer 1 is the record the seeded server links to user 3, and the time and phone are
        // fixed so rows can be checked literally.
        return ApiClient.getService().createAppointment(
                new AppointmentCreateRequest(1, vehicleId, serviceType, "2027-01-05T09:30:00", "13800000000", "")).execute().body().getData();
    }

    private void open(int userId) throws Exception {
        // The page takes its user from UserSession, so the session is saved before the activity is
        // built; open(0) and open(4) rely on this to reach the page's error paths.
        new UserSession(RuntimeEnvironment.getApplication()).save(userId, "customer", "customer");
        activity = Robolectric.buildActivity(CustomerAppointmentActivity.class).setup().get();
        // Loading is asynchronous; the progress view turning GONE is the sign that the replies
        // were handled and the spinner and rows are filled.
        waitFor(() -> activity.findViewById(R.id.appointmentProgress).getVisibility() == View.GONE);
    }

    private RecyclerView rows() {
        return activity.findViewById(R.id.appointmentRecycler);
    }

    private String rowText(int position, int viewId) {
        // getChildAt indexes laid-out children, so position matches the adapter position only
        // while every row is on screen, as with the one or two rows here.
        return ((TextView) rows().getChildAt(position).findViewById(viewId)).getText().toString();
    }

    private void waitForToast(int resId) throws InterruptedException {
        // Only the latest toast is compared, so an earlier toast with the same text would end the
        // wait at once.
        waitFor(() -> activity.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pageLoadsVehiclesAndAppointments() throws Exception {
        // Appointment 1 stays pending on vehicle 1, and appointment 2 on vehicle 2 is cancelled at
        // once, so the list shows both status texts and both cancel-button states.
        book(1, "maintenance");
        ApiClient.getService().cancelAppointment(book(2, "beauty").getAppointmentId()).execute();

        open(3);

        Spinner vehicles = activity.findViewById(R.id.vehicleSpinner);
        // Three entries: a leading prompt item, then customer 1's two seeded vehicles, each
        // formatted as plate, dash, brand and model.
        assertEquals(3, vehicles.getCount());
        assertEquals("选择车辆", vehicles.getItemAtPosition(0));
        assertEquals("京B67890 - 本田 思域", vehicles.getItemAtPosition(2));
        // Rows follow the server's order, appointment 1 then 2, so index 0 is the maintenance
        // booking.
        assertEquals(2, rows().getChildCount());
        assertEquals("保养 - 京A12345", rowText(0, R.id.appointmentSummary));
        assertEquals("预约时间：2027-01-05T09:30:00", rowText(0, R.id.appointmentDetail));
        assertEquals("状态：待确认", rowText(0, R.id.appointmentStatus));
        assertEquals(View.VISIBLE, rows().getChildAt(0).findViewById(R.id.cancelAppointmentButton).getVisibility());
        assertEquals("美容 - 京B67890", rowText(1, R.id.appointmentSummary));
        assertEquals("状态：已取消", rowText(1, R.id.appointmentStatus));
        assertEquals(View.GONE, rows().getChildAt(1).findViewById(R.id.cancelAppointmentButton).getVisibility());
    }

    @Test
    public void bookingThroughThePickersAddsAPendingRow() throws Exception {
        // The selections after loading pick spinner position 2, the second vehicle since 0 is the
        // prompt, and service position 1, which ServiceTypeMapperTest maps to repair.
        open(3);
        ((Spinner) activity.findViewById(R.id.vehicleSpinner)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.serviceTypeSpinner)).setSelection(1);
        EditText time = activity.findViewById(R.id.appointmentTimeInput);
        EditText phone = activity.findViewById(R.id.contactPhoneInput);
        EditText description = activity.findViewById(R.id.descriptionInput);

        // Clicking the time field opens a date picker, and confirming it opens a time picker.
        // Month 0 is January, because DatePickerDialog counts months from zero.
        time.performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(2027, 0, 5);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker appears only after the date button's handler runs, so the looper is
        // idled until it is the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> time.getText().length() > 0);
        // Date 2027, month 0, day 5 and time 9:30 give 2027-01-05T09:30:00, with the seconds fixed
        // at 00.
        assertEquals("2027-01-05T09:30:00", time.getText().toString());
        phone.setText("13900000000");
        description.setText("异响");
        activity.findViewById(R.id.submitAppointmentButton).performClick();

        // A single row means the new appointment has reached the list. The three fields are then
        // checked empty in one assertion by concatenating them.
        waitFor(() -> rows().getChildCount() == 1);
        assertEquals(activity.getString(R.string.success_submit_appointment), ShadowToast.getTextOfLatestToast());
        assertEquals("", time.getText().toString() + phone.getText() + description.getText());
        assertEquals("维修 - 京B67890", rowText(0, R.id.appointmentSummary));
        assertEquals("状态：待确认", rowText(0, R.id.appointmentStatus));
    }

    @Test
    public void cancellingAPendingRowShowsItCancelled() throws Exception {
        book(1, "repair");
        open(3);

        // Only the repair booking exists, so row 0 is it and still pending.
        rows().getChildAt(0).findViewById(R.id.cancelAppointmentButton).performClick();

        // The status text changes only after the cancel reply is handled, so the toast is checked
        // only once that reply has been handled.
        waitFor(() -> rowText(0, R.id.appointmentStatus).equals("状态：已取消"));
        assertEquals(activity.getString(R.string.success_cancel_appointment), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rows().getChildAt(0).findViewById(R.id.cancelAppointmentButton).getVisibility());
    }

    @Test
    public void loadErrorsShowTheirMessages() throws Exception {
        // User id 0 makes the page report a missing user. open has already waited, so the toast is
        // read directly.
        open(0);
        assertEquals(activity.getString(R.string.error_missing_user), ShadowToast.getTextOfLatestToast());

        // User 4 is a customer user with no customer record.
        open(4);
        // The seeded server has no customer record for user 4, so the lookup is refused and the
        // page reports its load error.
        waitForToast(R.string.error_load_customer);
    }

    @Test
    public void incompleteBookingsAndRefusedCancelsSendNothing() throws Exception {
        Appointment pending = book(1, "repair");
        open(3);
        Spinner vehicles = activity.findViewById(R.id.vehicleSpinner);
        EditText time = activity.findViewById(R.id.appointmentTimeInput);
        View submit = activity.findViewById(R.id.submitAppointmentButton);

        // Each click stops at the first missing field, in the order vehicle, time, phone. The
        // toast is asserted without waiting, so these checks run within the click.
        submit.performClick();
        assertEquals(activity.getString(R.string.error_select_vehicle), ShadowToast.getTextOfLatestToast());
        vehicles.setSelection(1);
        submit.performClick();
        assertEquals(activity.getString(R.string.error_select_time), ShadowToast.getTextOfLatestToast());
        time.setText("2027-01-05T09:30:00");
        submit.performClick();
        assertEquals(activity.getString(R.string.error_contact_phone), ShadowToast.getTextOfLatestToast());
        // Only the appointment booked at the start exists, so none of the refused submits reached
        // the server.
        assertEquals(1, ApiClient.getService().getAppointmentsByCustomerId(1).execute().body().getData().size());

        // The server refuses to cancel what is no longer pending.
        ApiClient.getService().cancelAppointment(pending.getAppointmentId()).execute();
        // The page still shows that row as pending with its cancel button, so the click reaches
        // the server, and the refusal must surface as the cancel-error toast.
        rows().getChildAt(0).findViewById(R.id.cancelAppointmentButton).performClick();
        waitForToast(R.string.error_cancel_appointment);
    }
}
