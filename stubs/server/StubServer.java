/*
 * Serves HTTP on a loopback port from a JSON document read once at construction, and handle routes
 * each request by the shape of its path: PhotoSign/<id>.jpg and Gallery/<album>/<n>.jpg get a
 * generated 64 by 64 JPEG of one colour, and a single *.aspx segment has its body parsed as JSON
 * and passed to answer, which switches on the name without the suffix. The helpers look rows up by
 * linear scans over the document's arrays, and the agents form a tree through each row's
 * introducer field, which below walks depth-first. The update, password and feedback cases change
 * the shared JSONObject that data() hands out, and nothing is written back to the file. Unknown
 * paths or endpoints give 404, and a JSONException or ParseException raised while answering gives
 * 400 with its message.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's server, which is not part of this code: the App….aspx endpoints under
 * base_url, the agents' photos (PhotoSign/&lt;agent id&gt;.jpg) and the gallery's pictures. It works
 * on the data of a JSON file (stubs/data.json unless another is given) and keeps its changes in
 * memory. Each endpoint takes the keys that its screen sends and answers with those it reads.
 */
public class StubServer {

    private static final List<String> PLAN_TYPES = Arrays.asList("DDS6Month180Day", "JFD4Year",
            "JRD1Year", "JRD2Year", "JRD3Year", "JRD5Year");
    private static final String[] PROFILE = {"Father", "Correspondaddr", "Rank", "DOB",
            "mobile", "Gender", "panno", "BankName", "branch", "acno", "IFSCCode"};
    private static final String[] PROFILE_UPDATES = {"Father", "Correspondaddr", "DOB", "Age",
            "Gender", "mobile", "panno", "Email"};

    private final HttpServer http;
    private final JSONObject data;

    public StubServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server: the port is stub.port (18090), the data file the first argument or stub.data. */
    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("stub.port", 18090);
        new StubServer(port, args.length > 0 ? args[0] : System.getProperty("stub.data", "stubs/data.json"));
        System.out.println("Stand-in server at http://localhost:" + port + "/");
    }

    public void stop() {
        http.stop(0);
    }

    /** The data as changed by the requests so far. */
    public JSONObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        try {
            String image = path.length == 3 && path[0].equals("Gallery") ? image(path[1], path[2]) : null;
            if (path.length == 2 && path[0].equals("PhotoSign") && agent(path[1].replace(".jpg", "")) != null) {
                send(exchange, 200, "image/jpeg", picture(path[1]));
            } else if (image != null) {
                send(exchange, 200, "image/jpeg", picture(path[1] + image));
            } else if (path.length == 1 && path[0].endsWith(".aspx")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                JSONObject answer = answer(path[0].replace(".aspx", ""), request,
                        "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
                if (answer == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | ParseException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String endpoint, JSONObject request, String self) throws JSONException, ParseException {
        JSONObject agent = agent(request.optString("agentid"));
        JSONArray rows = new JSONArray();
        switch (endpoint) {
            case "AppAgentTree":
                for (JSONObject below : below(agent)) {
                    rows.put(copy(below, "AgentId", "AgentCode", "AgentName").put("DownlineCount", introduced(below).size()));
                }
                return list("DataAgentTree", rows);
            case "AppDownlineAgent":
                for (JSONObject introduced : introduced(agent)) {
                    rows.put(copy(introduced, "AgentCode", "AgentName", "CSCCode").put("FName", introduced.get("Father"))
                            .put("introducercode", agent.get("AgentCode")).put("rank", introduced.get("Rank")));
                }
                return list("DataDownlineAgent", rows);
            case "AppTeamCollectionReport":
                return teamCollection(agent, request.getString("FromDate"), request.getString("ToDate"));
            case "AppBusiness":
                int installments = 0, amounts = 0;
                for (JSONObject plan : plans(agent)) {
                    rows.put(copy(plan, "refid", "memid", "membercode", "membername", "jdate", "plantype", "plamt"));
                    installments += plan.getInt("InstAmount");
                    amounts += plan.getInt("plamt");
                }
                return list("DataBusiness", rows).put("TotalInstallmentAmount", installments).put("TotalPlanAmount", amounts);
            case "AppBusinessDetail":
                return businessDetail(request.optString("memberid"), request.optString("refid"));
            case "AppMyprofile":
                agent = signedIn(agent, request);
                return agent == null ? status(false) : copy(agent, PROFILE).put("Agentname", agent.get("AgentName"))
                        .put("status", true);
            case "AppUpdateprofile":
                if (agent == null) {
                    return refuse("Agent not found");
                }
                for (String key : PROFILE_UPDATES) {
                    agent.put(key, request.opt(key));
                }
                return status(true);
            case "AppUpdateBank":
                agent = signedIn(agent, request);
                if (agent == null) {
                    return refuse("Agent not found");
                }
                agent.put("BankName", request.getString("BankName")).put("branch", request.getString("Branch"))
                        .put("acno", request.getString("ACNO")).put("IFSCCode", request.getString("IFSC"));
                return status(true);
            case "AppChangePassword":
                agent = find("agents", "AgentCode", request.optString("MemberId"));
                if (agent == null || !agent.getString("password").equals(request.optString("OldPassword"))) {
                    return status(false);
                }
                agent.put("password", request.getString("NewPassword"));
                return status(true);
            case "AppFeedback":
                if (agent(request.optString("m_Msrno")) == null) {
                    return refuse("Agent not found");
                }
                if (!Arrays.asList("1", "2", "3").contains(request.optString("m_Type"))) {
                    return refuse("Choose the kind of feedback");
                }
                data.getJSONArray("feedback").put(copy(request, "m_Msrno", "m_Type", "m_Title", "m_Description"));
                return status(true);
            case "AppGallery":
                JSONObject album = find("albums", "id", request.optString("m_AlbumId"));
                JSONArray images = album == null ? new JSONArray() : album.getJSONArray("images");
                for (int i = 0; i < images.length(); i++) {
                    rows.put(new JSONObject().put("m_Image", self + "Gallery/" + album.get("id") + "/" + i + ".jpg")
                            .put("m_Album", images.get(i)));
                }
                return list("DataGallery", rows);
            case "AppVedio":
                JSONArray videos = data.getJSONArray("videos");
                for (int i = 0; i < videos.length(); i++) {
                    rows.put(new JSONObject().put("m_Videolink", videos.get(i)));
                }
                return list("DataVedio", rows);
            default:
                return null;
        }
    }

    /**
     * For the agent and each agent below it: its own deposits dated from..to (both days included),
     * split by plan type, and the total of its own and all below it.
     */
    private JSONObject teamCollection(JSONObject agent, String fromDate, String toDate) throws JSONException, ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        format.setLenient(false);
        Date from = format.parse(fromDate), to = format.parse(toDate);
        List<JSONObject> team = below(agent);
        if (agent != null) {
            team.add(0, agent);
        }
        JSONArray rows = new JSONArray();
        for (JSONObject member : team) {
            JSONObject introducer = agent(member.getString("introducer"));
            JSONObject row = copy(member, "AgentId", "AgentCode", "AgentName")
                    .put("IntroducerCode", introducer == null ? "" : introducer.get("AgentCode"));
            int self = 0, total = 0;
            for (String type : PLAN_TYPES) {
                int collected = collected(member, type, from, to, format);
                row.put(type, collected);
                self += collected;
            }
            for (JSONObject below : below(member)) {
                for (String type : PLAN_TYPES) {
                    total += collected(below, type, from, to, format);
                }
            }
            rows.put(row.put("SelfCollection", self).put("TotalCollection", self + total));
        }
        return list("DataTeamCollection", rows);
    }

    private int collected(JSONObject agent, String type, Date from, Date to, SimpleDateFormat format)
            throws JSONException, ParseException {
        int sum = 0;
        for (JSONObject plan : plans(agent)) {
            if (!plan.getString("plantype").equals(type)) {
                continue;
            }
            JSONArray installments = plan.getJSONArray("installments");
            for (int i = 0; i < installments.length(); i++) {
                String deposited = installments.getJSONObject(i).getString("Depositdate");
                Date day = deposited.isEmpty() ? null : format.parse(deposited);
                if (day != null && !day.before(from) && !day.after(to)) {
                    sum += plan.getInt("InstAmount");
                }
            }
        }
        return sum;
    }

    private JSONObject businessDetail(String memberId, String refId) throws JSONException {
        JSONObject plan = null;
        for (JSONObject candidate : all("plans")) {
            if (candidate.getString("memid").equals(memberId) && candidate.getString("refid").equals(refId)) {
                plan = candidate;
            }
        }
        JSONArray rows = new JSONArray();
        JSONArray installments = plan == null ? new JSONArray() : plan.getJSONArray("installments");
        for (int i = 0; i < installments.length(); i++) {
            String deposited = installments.getJSONObject(i).getString("Depositdate");
            rows.put(copy(plan, "membercode", "membername", "plantype", "InstAmount", "maturityamount", "mvy", "mobile")
                    .put("planamount", plan.get("plamt")).put("duedate", installments.getJSONObject(i).get("duedate"))
                    .put("Depositdate", deposited).put("Status", deposited.isEmpty() ? "Due" : "Paid"));
        }
        return list("DataBusinessDetail", rows);
    }

    private JSONObject signedIn(JSONObject agent, JSONObject request) throws JSONException {
        return agent != null && agent.getString("refid").equals(request.optString("agrefid")) ? agent : null;
    }

    private JSONObject agent(String id) throws JSONException {
        return find("agents", "AgentId", id);
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject row : all(table)) {
            if (row.getString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private List<JSONObject> all(String table) throws JSONException {
        JSONArray array = data.getJSONArray(table);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    /** The agents that this one introduced. */
    private List<JSONObject> introduced(JSONObject agent) throws JSONException {
        List<JSONObject> introduced = new ArrayList<>();
        for (JSONObject row : all("agents")) {
            if (agent != null && row.getString("introducer").equals(agent.getString("AgentId"))) {
                introduced.add(row);
            }
        }
        return introduced;
    }

    /** Every agent below this one, at all levels, each followed by those below it. */
    private List<JSONObject> below(JSONObject agent) throws JSONException {
        List<JSONObject> below = new ArrayList<>();
        for (JSONObject introduced : introduced(agent)) {
            below.add(introduced);
            below.addAll(below(introduced));
        }
        return below;
    }

    private List<JSONObject> plans(JSONObject agent) throws JSONException {
        List<JSONObject> plans = new ArrayList<>();
        for (JSONObject plan : all("plans")) {
            if (agent != null && plan.getString("agent").equals(agent.getString("AgentId"))) {
                plans.add(plan);
            }
        }
        return plans;
    }

    private String image(String albumId, String file) throws JSONException {
        JSONObject album = find("albums", "id", albumId);
        JSONArray images = album == null ? new JSONArray() : album.getJSONArray("images");
        int index = file.matches("\\d+\\.jpg") ? Integer.parseInt(file.replace(".jpg", "")) : -1;
        return index >= 0 && index < images.length() ? images.getString(index) : null;
    }

    private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            to.put(key, from.opt(key));
        }
        return to;
    }

    private static JSONObject status(boolean status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static JSONObject refuse(String msg) throws JSONException {
        return status(false).put("msg", msg);
    }

    /** An answer with the rows under key; status false when there are none. */
    private static JSONObject list(String key, JSONArray rows) throws JSONException {
        return status(rows.length() > 0).put(key, rows);
    }

    /** A small JPEG of one colour, which the name decides. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(name.hashCode() & 0xFFFFFF);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
