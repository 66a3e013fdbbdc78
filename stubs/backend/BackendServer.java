/*
 * Stand-in for the car-service shop's REST backend, which can't be had here: a small working server
 * on this machine for the endpoints of the app's ApiService, on its own data in memory, seeded at
 * start. Every reply is HTTP 200 with the envelope {code, message, data}; JSON keys are the field
 * names of the app's model classes. Run alone with the port as its one argument (default 8080).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Pattern CUSTOMER_BY_USER = Pattern.compile("/customers/user/(\\d+)");
    private static final Pattern VEHICLES_BY_CUSTOMER = Pattern.compile("/vehicles/customer/(\\d+)");
    private static final Pattern APPOINTMENTS_BY_CUSTOMER = Pattern.compile("/appointments/customer/(\\d+)");
    private static final Pattern CANCEL_APPOINTMENT = Pattern.compile("/appointments/(\\d+)/cancel");

    private final Gson gson = new Gson();
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, Object>> customers = new ArrayList<>();
    private final List<Map<String, Object>> vehicles = new ArrayList<>();
    private final List<Map<String, Object>> appointments = new ArrayList<>();
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private HttpServer server;

    public BackendServer() {
        addUser(1, "admin", "admin123", "admin");
        addUser(2, "staff", "staff123", "staff");
        addUser(3, "customer", "customer123", "customer");
        // A customer user with no customer record.
        addUser(4, "newcustomer", "newcustomer123", "customer");
        customers.add(record("customerId", 1, "userId", 3, "realName", "张三", "phone", "13800000000"));
        vehicles.add(record("vehicleId", 1, "customerId", 1, "licensePlate", "京A12345", "brand", "丰田", "model", "卡罗拉"));
        vehicles.add(record("vehicleId", 2, "customerId", 1, "licensePlate", "京B67890", "brand", "本田", "model", "思域"));
    }

    /**
     * Starts listening on localhost; port 0 takes a free one. Returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend listening on http://localhost:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        Map<String, Object> reply;
        Matcher matcher;
        if (method.equals("POST") && path.equals("/auth/login")) {
            reply = login(body);
        } else if (method.equals("GET") && (matcher = CUSTOMER_BY_USER.matcher(path)).matches()) {
            Map<String, Object> customer = find(customers, "userId", Integer.parseInt(matcher.group(1)));
            reply = customer != null ? success(customer) : refusal(404, "客户不存在");
        } else if (method.equals("GET") && (matcher = VEHICLES_BY_CUSTOMER.matcher(path)).matches()) {
            reply = success(filter(vehicles, "customerId", Integer.parseInt(matcher.group(1))));
        } else if (method.equals("GET") && (matcher = APPOINTMENTS_BY_CUSTOMER.matcher(path)).matches()) {
            reply = success(filter(appointments, "customerId", Integer.parseInt(matcher.group(1))));
        } else if (method.equals("POST") && path.equals("/appointments")) {
            reply = createAppointment(body);
        } else if (method.equals("PUT") && (matcher = CANCEL_APPOINTMENT.matcher(path)).matches()) {
            reply = cancelAppointment(Integer.parseInt(matcher.group(1)));
        } else {
            reply = refusal(404, "接口不存在");
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> login(JsonObject body) {
        String username = text(body, "username");
        Map<String, Object> user = find(users, "username", username);
        if (user == null || !passwords.get(username).equals(text(body, "password"))) {
            return refusal(401, "用户名或密码错误");
        }
        return success(record("token", UUID.randomUUID().toString(), "userInfo", user));
    }

    private Map<String, Object> createAppointment(JsonObject body) {
        Integer customerId = number(body, "customerId");
        Map<String, Object> vehicle = find(vehicles, "vehicleId", number(body, "vehicleId"));
        if (find(customers, "customerId", customerId) == null || vehicle == null || !vehicle.get("customerId").equals(customerId)) {
            return refusal(400, "客户或车辆不存在");
        }
        String time = text(body, "appointmentTime");
        String phone = text(body, "contactPhone");
        if (time == null || time.isEmpty() || phone == null || phone.isEmpty()) {
            return refusal(400, "预约时间和联系电话不能为空");
        }
        Map<String, Object> appointment = record("appointmentId", appointments.size() + 1, "customerId", customerId,
                "vehicleId", vehicle.get("vehicleId"), "serviceType", text(body, "serviceType"), "appointmentTime", time,
                "contactPhone", phone, "description", text(body, "description"), "status", "pending");
        appointments.add(appointment);
        return success(appointment);
    }

    private Map<String, Object> cancelAppointment(int appointmentId) {
        Map<String, Object> appointment = find(appointments, "appointmentId", appointmentId);
        if (appointment == null) {
            return refusal(404, "预约不存在");
        }
        if (!"pending".equals(appointment.get("status"))) {
            return refusal(400, "只能取消待确认的预约");
        }
        appointment.put("status", "cancelled");
        return success(appointment);
    }

    private void addUser(int userId, String username, String password, String role) {
        users.add(record("userId", userId, "username", username, "role", role));
        passwords.put(username, password);
    }

    private static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    private static Map<String, Object> find(List<Map<String, Object>> table, String key, Object value) {
        List<Map<String, Object>> found = filter(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> table, String key, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table) {
            if (value != null && value.equals(row.get(key))) {
                found.add(row);
            }
        }
        return found;
    }

    private static String text(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static Integer number(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : null;
    }

    private static Map<String, Object> success(Object data) {
        return record("code", 200, "message", "success", "data", data);
    }

    private static Map<String, Object> refusal(int code, String message) {
        return record("code", code, "message", message, "data", null);
    }
}
