/*
 * Immutable body for the create-appointment POST, built by the appointment screen from the form
 * and the chosen vehicle. It has no getters, so it only carries these values into the request.
 */
package com.seltevel;

public class AppointmentCreateRequest {
    private final Integer customerId;
    private final Integer vehicleId;
    private final String serviceType;
    private final String appointmentTime;
    private final String contactPhone;
    private final String description;

    public AppointmentCreateRequest(Integer customerId, Integer vehicleId, String serviceType, String appointmentTime, String contactPhone, String description) {
        this.customerId = customerId;
        this.vehicleId = vehicleId;
        this.serviceType = serviceType;
        this.appointmentTime = appointmentTime;
        this.contactPhone = contactPhone;
        this.description = description;
    }
}
