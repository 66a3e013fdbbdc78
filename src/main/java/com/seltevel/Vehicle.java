/*
 * Read-only model that Gson fills for one vehicle. The ids are boxed Integers, so a key missing
 * from the reply leaves them null rather than zero.
 */
package com.seltevel;

/**
 * A customer's vehicle as the server sends it.
 */
public class Vehicle {
    private Integer vehicleId;
    private Integer customerId;
    private String licensePlate;
    private String brand;
    private String model;

    public Integer getVehicleId() {
        return vehicleId;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }
}
