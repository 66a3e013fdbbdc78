/*
 * Declares the Retrofit endpoints the app calls: login, customer lookup by user id, vehicle and
 * appointment lists by customer id, and creating and cancelling an appointment. Each method
 * returns a Call wrapping an ApiResult envelope, which callers enqueue and then check for HTTP
 * success, a body, a code and data.
 */
package com.seltevel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ApiService {
    @POST("auth/login")
    Call<ApiResult<LoginResponse>> login(@Body LoginRequest request);

    @GET("customers/user/{userId}")
    Call<ApiResult<Customer>> getCustomerByUserId(@Path("userId") int userId);

    @GET("vehicles/customer/{customerId}")
    Call<ApiResult<List<Vehicle>>> getVehiclesByCustomerId(@Path("customerId") int customerId);

    @GET("appointments/customer/{customerId}")
    Call<ApiResult<List<Appointment>>> getAppointmentsByCustomerId(@Path("customerId") int customerId);

    @POST("appointments")
    Call<ApiResult<Appointment>> createAppointment(@Body AppointmentCreateRequest request);

    /**
     * The appointment id fills the {id} path segment, and this PUT sends no body.
     */
    @PUT("appointments/{id}/cancel")
    Call<ApiResult<Appointment>> cancelAppointment(@Path("id") int appointmentId);
}
