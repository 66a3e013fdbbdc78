package com.seltevel;

public final class R {
    private R() {}

    public static final class color {
        public static int purple_500 = 2131034866;
        public static int purple_700 = 2131034867;
        public static int teal_200 = 2131034880;
        public static int white = 2131034883;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher = 2131165322;

        private drawable() {}
    }

    public static final class id {
        public static int appointmentDetail = 2131231226;
        public static int appointmentProgress = 2131231227;
        public static int appointmentRecycler = 2131231228;
        public static int appointmentStatus = 2131231229;
        public static int appointmentSummary = 2131231230;
        public static int appointmentTimeInput = 2131231231;
        public static int cancelAppointmentButton = 2131231232;
        public static int contactPhoneInput = 2131231233;
        public static int descriptionInput = 2131231234;
        public static int loginButton = 2131230958;
        public static int loginError = 2131230959;
        public static int loginProgress = 2131230960;
        public static int logoutButton = 2131230961;
        public static int passwordInput = 2131231066;
        public static int passwordLayout = 2131231067;
        public static int primaryAction = 2131231077;
        public static int secondaryAction = 2131231111;
        public static int serviceTypeSpinner = 2131231237;
        public static int submitAppointmentButton = 2131231238;
        public static int title = 2131231184;
        public static int userInfo = 2131231204;
        public static int usernameInput = 2131231205;
        public static int usernameLayout = 2131231206;
        public static int vehicleSpinner = 2131231239;
        public static int welcomeTitle = 2131231216;

        private id() {}
    }

    public static final class layout {
        public static int activity_customer_appointment = 2131427435;
        public static int activity_login = 2131427356;
        public static int activity_role_home = 2131427357;
        public static int item_appointment = 2131427436;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131623964;
        public static int appointment_description = 2131624115;
        public static int appointment_form_title = 2131624116;
        public static int appointment_list_title = 2131624117;
        public static int appointment_time_hint = 2131624118;
        public static int appointment_time_label = 2131624119;
        public static int appointment_title = 2131624120;
        public static int cancel_appointment = 2131624121;
        public static int contact_phone = 2131624122;
        public static int error_cancel_appointment = 2131624123;
        public static int error_contact_phone = 2131624124;
        public static int error_load_appointments = 2131624125;
        public static int error_load_customer = 2131624126;
        public static int error_login_failed = 2131624101;
        public static int error_missing_user = 2131624127;
        public static int error_network = 2131624102;
        public static int error_required = 2131624103;
        public static int error_select_time = 2131624128;
        public static int error_select_vehicle = 2131624129;
        public static int error_submit_appointment = 2131624130;
        public static int login = 2131623984;
        public static int login_title = 2131624104;
        public static int logout = 2131623985;
        public static int password = 2131624086;
        public static int primary_action = 2131624105;
        public static int role_admin_primary = 2131624106;
        public static int role_admin_secondary = 2131624107;
        public static int role_customer_primary = 2131624108;
        public static int role_customer_secondary = 2131624109;
        public static int role_home = 2131624092;
        public static int role_staff_primary = 2131624110;
        public static int role_staff_secondary = 2131624111;
        public static int secondary_action = 2131624112;
        public static int select_vehicle = 2131624131;
        public static int submit_appointment = 2131624132;
        public static int success_cancel_appointment = 2131624133;
        public static int success_submit_appointment = 2131624134;
        public static int username = 2131624100;
        public static int welcome_format = 2131624113;
        public static int welcome_title = 2131624114;

        private string() {}
    }

    public static final class style {
        public static int Theme_SelteVel = 2131690017;

        private style() {}
    }
}
