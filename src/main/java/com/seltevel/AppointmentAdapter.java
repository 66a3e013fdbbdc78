/*
 * Shows appointments in a RecyclerView, one row per item, and lets the user cancel pending ones.
 * setItems replaces the held list and redraws every row. onBindViewHolder looks up each
 * appointment's vehicle in the map that was passed in, shows its plate, and turns the service type
 * and status into display text. The map reference is kept rather than copied, so vehicles the
 * owner adds to it later show on the next bind. Cancel taps go to the listener along with the
 * row's appointment.
 */
package com.seltevel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> {
    public interface OnCancelListener {
        void onCancel(Appointment appointment);
    }

    /**
     * Holds the adapter's own copy of the list, so later edits to the caller's list change nothing
     * until setItems is called again.
     */
    private final List<Appointment> items = new ArrayList<>();
    private final Map<Integer, Vehicle> vehicleMap;
    private final OnCancelListener cancelListener;

    public AppointmentAdapter(Map<Integer, Vehicle> vehicleMap, OnCancelListener cancelListener) {
        this.vehicleMap = vehicleMap;
        this.cancelListener = cancelListener;
    }

    public void setItems(List<Appointment> appointments) {
        items.clear();
        // A null list simply leaves the adapter empty, with no rows.
        if (appointments != null) {
            items.addAll(appointments);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Appointment item = items.get(position);
        // If the map has no entry for this vehicle id, the plate shows as "-".
        Vehicle vehicle = vehicleMap.get(item.getVehicleId());
        String plate = vehicle != null ? vehicle.getLicensePlate() : "-";
        holder.summary.setText(ServiceTypeMapper.toDisplay(item.getServiceType()) + " - " + plate);
        holder.detail.setText(holder.itemView.getContext().getString(R.string.appointment_time_label, item.getAppointmentTime()));
        holder.status.setText(ServiceTypeMapper.statusDisplay(item.getStatus()));
        // Case-insensitive, so for example "PENDING" shows the button and "cancelled" hides it.
        boolean canCancel = "pending".equalsIgnoreCase(item.getStatus());
        holder.cancelButton.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind because holders are recycled. The lambda
        // captures this position's appointment, so a reused holder never cancels the item it
        // showed before.
        holder.cancelButton.setOnClickListener(v -> cancelListener.onCancel(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated row instead of on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView summary;
        final TextView detail;
        final TextView status;
        final Button cancelButton;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            summary = itemView.findViewById(R.id.appointmentSummary);
            detail = itemView.findViewById(R.id.appointmentDetail);
            status = itemView.findViewById(R.id.appointmentStatus);
            cancelButton = itemView.findViewById(R.id.cancelAppointmentButton);
        }
    }
}
