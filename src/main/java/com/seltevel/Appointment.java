/*
 * Read-only model of one appointment as the appointment endpoints return it. It exposes only
 * getters, and the adapter and the appointment screen only read from it.
 */
package com.seltevel;

public class Appointment {
    private Integer appointmentId;
    private Integer customerId;
    private Integer vehicleId;
    private String serviceType;
    private String appointmentTime;
    private String contactPhone;
    private String description;
    /**
     * The adapter compares this with "pending" ignoring case, and only that status offers a cancel
     * button.
     */
    private String status;

    public Integer getAppointmentId() {
        return appointmentId;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }
}
