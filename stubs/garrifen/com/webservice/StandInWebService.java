package garrifen.com.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the company's PHP web service, which this machine cannot reach. It answers the
 * scripts that the app posts to (R.string.postreceiverurl plus a script name, e.g.
 * http://127.0.0.1:8765/service/test_sync.php) on 127.0.0.1:8765, with the JDK's HTTP server.
 *
 * It keeps what it is sent: every table is a list of rows, each row the key/value map it came as
 * (the posted form, or a row of a sync upload). The server owns its own columns: "id" and, for a
 * row that came without one, "userid_timestamp" (given when a row is first stored), and
 * "modified_date" (each time it is stored; a synced clocking keeps the time it was made on the
 * device). Every answer is built from those rows, with the keys
 * that the app's callers read; where nothing was sent the answer is the empty one the callers
 * handle. Table and key names come from the callers (Service_SyncWithWebDB and FullSyncActivity
 * name the sync tables and their columns).
 *
 * The rows live in memory; with -Dstandin.store=FILE they are also kept in that JSON file.
 * Tests call start() and stop() (stop forgets the rows); main() runs it alone.
 */
public final class StandInWebService {

    public static final int PORT = 8765;

    /** An answer to one script: a JSONObject, or text (XML, HTML, plain). */
    interface Script {
        Object answer(Map<String, String> p) throws JSONException;
    }

    private static HttpServer server;
    private static final Map<String, List<JSONObject>> TABLES = new HashMap<String, List<JSONObject>>();
    private static int lastId;
    private static final Map<String, Script> SCRIPTS = new HashMap<String, Script>();
    /** The list of business types, read at start, relative to the project's directory. */
    private static final String TYPES_FILE = "stubs/garrifen/com/webservice/business_types.txt";
    private static final List<String> BUSINESS_TYPES = new ArrayList<String>();
    /** The keys that the sync downloads read from each table's rows. */
    private static final Map<String, String> FIELDS = new HashMap<String, String>();

    private StandInWebService() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        load();
        businessTypes();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + PORT + " is taken", e);
        }
        server.createContext("/", StandInWebService::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        synchronized (TABLES) {
            TABLES.clear();
            lastId = 0;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("Stand-in web service on http://127.0.0.1:" + PORT + "/service/");
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String script = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = new LinkedHashMap<String, String>();
        form(ex.getRequestURI().getRawQuery(), "UTF-8", p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(ex.getRequestBody());
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            int cs = type == null ? -1 : type.indexOf("charset=");
            form(new String(body, "ISO-8859-1"), cs < 0 ? "UTF-8" : type.substring(cs + 8).trim(), p);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(new String(body, "ISO-8859-1"), type.substring(type.indexOf("boundary=") + 9), p);
        }
        Script s = SCRIPTS.get(script);
        int code = 200;
        String text;
        try {
            synchronized (TABLES) {
                Object answer = s == null ? null : s.answer(p);
                save();
                text = answer == null ? null : answer.toString();
            }
            if (text == null) {
                code = 404;
                text = new JSONObject().put("data", "No such script: " + script).toString();
            }
        } catch (Exception e) {
            code = 500;
            text = "{\"data\":" + JSONObject.quote(e.toString()) + "}";
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        String ctype = text.startsWith("<?xml") ? "text/xml" : text.startsWith("<") ? "text/html"
                : text.startsWith("{") ? "application/json" : "text/plain";
        ex.getResponseHeaders().set("Content-Type", ctype + "; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    private static void form(String text, String charset, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), charset),
                        URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }
    }

    /**
     * A multipart/form-data body: each field as posted (UTF-8), and each file under its field's
     * name as Base64, with its file name under that name plus "_name".
     */
    private static void multipart(String body, String boundary, Map<String, String> p) throws IOException {
        String mark = "--" + boundary;
        for (int at = body.indexOf(mark), next; at >= 0; at = next) {
            next = body.indexOf(mark, at + mark.length());
            int head = body.indexOf("\r\n\r\n", at);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = body.substring(at, head);
            String name = attribute(headers, "name"), file = attribute(headers, "filename");
            byte[] data = body.substring(head + 4, next - 2).getBytes("ISO-8859-1");
            if (file == null) {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                p.put(name, Base64.getEncoder().encodeToString(data));
                p.put(name + "_name", file);
            }
        }
    }

    /** The quoted value of an attribute of a part's headers (e.g. name="..."), or null. */
    private static String attribute(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        i += key.length() + 4;
        return headers.substring(i, headers.indexOf('"', i));
    }

    // ---------------------------------------------------------------- store

    private static void load() {
        String file = System.getProperty("standin.store");
        if (file == null || !new File(file).exists()) {
            return;
        }
        try {
            JSONObject all = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()),
                    StandardCharsets.UTF_8));
            synchronized (TABLES) {
                for (Iterator<String> it = all.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONArray rows = all.getJSONArray(name);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        table(name).add(row);
                        lastId = Math.max(lastId, row.optInt("id"));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    /** The business types that the server offers, one a line in TYPES_FILE ('#' starts a comment). */
    private static void businessTypes() {
        try {
            BUSINESS_TYPES.clear();
            for (String line : Files.readAllLines(new File(TYPES_FILE).toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    BUSINESS_TYPES.add(line.trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + TYPES_FILE, e);
        }
    }

    private static void save() throws IOException, JSONException {
        String file = System.getProperty("standin.store");
        if (file != null) {
            JSONObject all = new JSONObject();
            for (Map.Entry<String, List<JSONObject>> t : TABLES.entrySet()) {
                all.put(t.getKey(), new JSONArray(t.getValue()));
            }
            Files.write(new File(file).toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static List<JSONObject> table(String name) {
        List<JSONObject> rows = TABLES.get(name);
        if (rows == null) {
            rows = new ArrayList<JSONObject>();
            TABLES.put(name, rows);
        }
        return rows;
    }

    /**
     * The app's columns that its sync uploads send under other names than the sync downloads read
     * them: per table, pairs "key=column" (the download's key, the app's column).
     */
    private static final Map<String, String> SENT_AS = new HashMap<String, String>();

    static {
        SENT_AS.put("projects", "project=project1 lead=lead1 status=status1");
        SENT_AS.put("team_data", "lead=teamleader");
        SENT_AS.put("container_data", "container_size=container");
        SENT_AS.put("jobcards", "creatby=create_by issueupdate=issuedate last_update_by=last_updated_by "
                + "jobcard_no=jobcardidno ticket_no=txttickitno");
        SENT_AS.put("users", "lat=lattitude lng=logitude 1dbarcode=barcode1d 2dbarcode=barcode2d "
                + "manger_id_no=manager_id_no household_people=househole_people "
                + "dependant_people=dependent_people childrens=childerns");
    }

    /** Moves the values of the app's columns in a row to the keys that the downloads give (SENT_AS). */
    private static void named(String table, JSONObject row) throws JSONException {
        String pairs = SENT_AS.get(table);
        for (String pair : pairs == null ? new String[0] : pairs.split(" ")) {
            String[] keyColumn = pair.split("=");
            if (row.has(keyColumn[1]) && !row.has(keyColumn[0])) {
                row.put(keyColumn[0], row.remove(keyColumn[1]));
            }
        }
    }

    /**
     * Stores a row in a table: a row with the userid_timestamp of a stored one (the key the app
     * gives each row, by which the sync finds its copy) updates it; any other is added with a new
     * id, and a userid_timestamp when it came without one. The app's columns are kept under the
     * keys that the downloads give them.
     */
    private static JSONObject store(String table, JSONObject row) throws JSONException {
        named(table, row);
        String key = v(row, "userid_timestamp");
        JSONObject stored = key.isEmpty() ? null : first(table, "userid_timestamp", key);
        if (stored == null) {
            stored = new JSONObject().put("id", String.valueOf(++lastId));
            if (key.isEmpty()) {
                stored.put("userid_timestamp", now("yyyy-MM-dd HH:mm:ss") + "-" + lastId);
            }
            table(table).add(stored);
        }
        return update(stored, row);
    }

    /** Updates a stored row in place with the given keys (a null value leaves the key as it was). */
    private static JSONObject update(JSONObject stored, JSONObject changes) throws JSONException {
        for (Iterator<String> it = changes.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("id") && !changes.isNull(k)) {
                stored.put(k, changes.get(k));
            }
        }
        return stored.put("modified_date", now("yyyy-MM-dd HH:mm:ss"));
    }

    /** A row's value for a key, also found under the same name in other case or without '_'. */
    private static String v(JSONObject row, String key) {
        if (row.has(key)) {
            return row.optString(key);
        }
        String want = key.replace("_", "").toLowerCase(Locale.ROOT);
        for (Iterator<String> it = row.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.replace("_", "").toLowerCase(Locale.ROOT).equals(want)) {
                return row.optString(k);
            }
        }
        return "";
    }

    private static JSONObject first(String table, String key, String value) {
        for (JSONObject row : table(table)) {
            if (!value.isEmpty() && v(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject row : table(table)) {
            if (v(row, key).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** A copy of the row holding just the given keys ("" where the row has none). */
    private static JSONObject pick(JSONObject row, String keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys.split(" ")) {
            out.put(k, v(row, k));
        }
        return out;
    }

    /** The row as stored, plus each of the given keys that it lacks. */
    private static JSONObject fill(JSONObject row, String keys) throws JSONException {
        JSONObject out = new JSONObject(row.toString());
        if (keys != null) {
            for (String k : keys.split(" ")) {
                if (!out.has(k)) {
                    out.put(k, v(row, k));
                }
            }
        }
        return out;
    }

    /** The posted form as a row, with some keys renamed (pairs: posted name, row name). */
    private static JSONObject row(Map<String, String> p, String... renames) throws JSONException {
        JSONObject row = new JSONObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            row.put(e.getKey(), e.getValue());
        }
        for (int i = 0; i + 1 < renames.length; i += 2) {
            if (p.containsKey(renames[i])) {
                row.remove(renames[i]);
                row.put(renames[i + 1], p.get(renames[i]));
            }
        }
        return row;
    }

    /** The rows in a posted value: a JSON array of rows, or rows each followed by "#". */
    private static List<JSONObject> rows(String text) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        text = text.trim();
        if (text.startsWith("[")) {
            JSONArray a = new JSONArray(text);
            for (int i = 0; i < a.length(); i++) {
                if (a.optJSONObject(i) != null) {
                    rows.add(a.getJSONObject(i));
                }
            }
        } else if (text.startsWith("{")) {
            // one row, or the app's rows each followed by "#"
            for (String row : text.endsWith("#") ? text.split("#") : new String[]{text}) {
                rows.add(new JSONObject(row));
            }
        }
        return rows;
    }

    /** The records of the app's offline text: fields split by '*', records by '#'. */
    private static List<String[]> records(String text) {
        List<String[]> out = new ArrayList<String[]>();
        for (String r : (text == null ? "" : text).split("#")) {
            if (!r.trim().isEmpty()) {
                out.add((r + "*end").split("\\*"));
            }
        }
        return out;
    }

    private static String get(Map<String, String> p, String... names) {
        for (String n : names) {
            String value = p.get(n);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    private static JSONObject reply(String key, Object value) throws JSONException {
        return new JSONObject().put(key, value);
    }

    private static JSONArray array(List<JSONObject> rows, String keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            out.put(pick(row, keys));
        }
        return out;
    }

    // ---------------------------------------------------------------- people and companies

    private static final String[] ACCOUNTS = {"users", "managers", "admins"};

    /** The account (users, managers or admins row) that a sign-in name or id number names. */
    private static JSONObject account(String who) {
        for (String t : ACCOUNTS) {
            for (JSONObject row : table(t)) {
                for (String k : new String[]{"Number", "EmailId", "Email", "Mobile", "ContactNo"}) {
                    if (!who.isEmpty() && v(row, k).equalsIgnoreCase(who)) {
                        return row;
                    }
                }
            }
        }
        return null;
    }

    private static String kind(JSONObject account) {
        return table("admins").contains(account) ? "Admin"
                : table("managers").contains(account) ? "Manager" : "User";
    }

    private static String nameOf(String number) {
        JSONObject a = account(number);
        if (a == null) {
            return "";
        }
        String name = (v(a, "Fname") + v(a, "FirstName") + " " + v(a, "Lname") + v(a, "LastName")).trim();
        return name.isEmpty() ? v(a, "name") : name;
    }

    /** Adds a new account to users, managers or admins; null when its sign-in name is taken. */
    private static JSONObject signUp(String table, JSONObject row, String number, String login)
            throws JSONException {
        if (account(login) != null || account(number) != null) {
            return null;
        }
        return numbered(table, store(table, row), number);
    }

    /**
     * Gives a stored account its numbers: Number (the number given, else its id), and in users its
     * UserID, in managers its ManagerId.
     */
    private static JSONObject numbered(String table, JSONObject stored, String number) throws JSONException {
        String id = number.isEmpty() ? stored.getString("id") : number;
        stored.put("Number", id);
        if (table.equals("users")) {
            stored.put("UserID", stored.getString("id"));
        } else if (table.equals("managers")) {
            stored.put("ManagerId", id);
        }
        return stored;
    }

    /**
     * The companies a person belongs to, as (company, role, id) rows: the company of each of their
     * accounts, the roles given to them (role_data, with the number the role signs in under) and
     * the companies they added.
     */
    private static List<String[]> companiesOf(String number) {
        List<String[]> out = new ArrayList<String[]>();
        String[] roles = {"user", "manager", "companyadmin"};
        for (int i = 0; i < ACCOUNTS.length; i++) {
            for (JSONObject row : where(ACCOUNTS[i], "Number", number)) {
                String company = v(row, "companyname");
                if (!company.isEmpty() && !company.equals("Private")) {
                    out.add(new String[]{company, roles[i], v(row, "id")});
                }
            }
        }
        for (JSONObject row : rolesOf(number)) {
            // the account made with the role (AddRole gives it the role's role_id as its
            // userid_timestamp) is the one the role signs in as
            JSONObject made = null;
            for (String t : ACCOUNTS) {
                made = made == null ? first(t, "userid_timestamp", v(row, "role_id")) : made;
            }
            out.add(new String[]{v(row, "company"), v(row, "role"), v(row, "id"),
                    made == null ? number : v(made, "Number")});
        }
        for (JSONObject row : where("company", "added_by", number)) {
            out.add(new String[]{v(row, "company"), "companyadmin", v(row, "id")});
        }
        return out;
    }

    /**
     * The roles given to a person (role_data): those whose userid is their number, or the id of
     * one of their accounts (AddRole names a synced person by the id the download gave them).
     */
    private static List<JSONObject> rolesOf(String number) {
        Set<String> keys = new LinkedHashSet<String>();
        keys.add(number);
        for (String t : ACCOUNTS) {
            for (JSONObject account : where(t, "Number", number)) {
                keys.add(v(account, "id"));
            }
        }
        keys.remove("");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject role : table("role_data")) {
            if (keys.contains(v(role, "userid"))) {
                out.add(role);
            }
        }
        return out;
    }

    /** The sign-in answer: "id,type,company" (or "Invalid User") and the person's companies per role. */
    private static JSONObject signIn(JSONObject account) throws JSONException {
        JSONObject out = new JSONObject().put("success", "Invalid User");
        String[][] keys = {{"user", "user"}, {"manager", "manager"}, {"Admin", "companyadmin"},
                {"Team Lead", "team leader"}, {"Agent", "agent"}};
        String number = account == null ? "" : v(account, "Number");
        for (String[] k : keys) {
            StringBuilder list = new StringBuilder();
            for (String[] c : account == null ? new ArrayList<String[]>() : companiesOf(number)) {
                if (c[1].equalsIgnoreCase(k[1]) || (k[1].equals("user") && c[1].equals("1"))) {
                    list.append(list.length() > 0 ? "," : "").append(c[0]).append("???")
                            .append(c.length > 3 ? c[3] : number);
                }
            }
            out.put(k[0], list.toString());
        }
        if (account != null) {
            String company = v(account, "companyname");
            out.put("success", number + "," + kind(account) + "," + (company.isEmpty() ? "Private" : company));
        }
        return out;
    }

    /**
     * The people of a company in one account table: by their account's company, a role or having
     * added the company (as companiesOf counts them).
     */
    private static List<JSONObject> members(String table, String company) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : table(table)) {
            boolean in = company.isEmpty() || v(row, "companyname").equals(company);
            for (JSONObject role : rolesOf(v(row, "Number"))) {
                in |= v(role, "company").equals(company);
            }
            for (JSONObject added : where("company", "added_by", v(row, "Number"))) {
                in |= v(added, "company").equals(company);
            }
            if (in) {
                out.add(row);
            }
        }
        return out;
    }

    private static void history(Map<String, String> p, String company, String user, String change)
            throws JSONException {
        StringBuilder fields = new StringBuilder();
        for (String k : p.keySet()) {
            fields.append(fields.length() > 0 ? ", " : "").append(k);
        }
        store("history", new JSONObject().put("company", company).put("user_id", user)
                .put("change_type", change).put("changed_by", get(p, "userid", "lastupdatedby"))
                .put("change_user_type", get(p, "UserType", "usertype"))
                .put("fields_changed", fields.toString())
                .put("changed_time", now("yyyy-MM-dd HH:mm:ss")));
    }

    // ---------------------------------------------------------------- clockings

    /** Stores a clocking in sessioninfodata, the clock sessions that the sync brings down. */
    private static JSONObject clocking(JSONObject row, String number, String date, String time, String inOut)
            throws JSONException {
        row.put("device", v(row, "Status"));
        row.put("UserID", number).put("Number", number).put("Status", inOut.toUpperCase(Locale.ROOT))
                .put("StatusDate", date.isEmpty() ? now("yyyy-MM-dd") : date)
                .put("StatusTime", time.isEmpty() ? now("HH:mm:ss") : time)
                .put("Type", v(row, "type"));
        return store("sessioninfodata", row);
    }

    private static Script clockIn(final String key) {
        return p -> {
            clocking(row(p), get(p, "UserId"), get(p, "cdate"), get(p, "ctime"),
                    get(p, "clockstatus", "Status"));
            return reply(key, "Success");
        };
    }

    /** The app's offline clockings: ID*idnumber*lat*log*date*time*type*device*company*inout. */
    private static void offlineClockings(String text) throws JSONException {
        for (String[] r : records(text)) {
            if (r.length > 10) {
                JSONObject row = new JSONObject().put("Latitude", r[2]).put("Longiude", r[3])
                        .put("type", r[6]).put("Status", r[7]).put("company", r[8]);
                clocking(row, r[1], r[4], r[5], r[9]);
            }
        }
    }

    /**
     * Stores the rows of tbl_sessioninfo that the sync sends as clocking() stores a clocking, from
     * their userid, statusdate, statustime and status (IN or OUT); the device (which clocking()
     * takes from Status) is the row's model, the company the one its company_id names. Each keeps
     * as its modified_date the time it was made on the device (its sqlite_modified_date), by which
     * the sync's download knows it as the device's own. Answers how many it stored.
     */
    private static int syncedClockings(String text) throws JSONException {
        List<JSONObject> rows = rows(text);
        for (JSONObject row : rows) {
            String inOut = v(row, "status");
            JSONObject company = first("company", "id", v(row, "company_id"));
            row.put("Status", v(row, "model")).put("company", company == null ? "" : v(company, "company"));
            clocking(row, v(row, "userid"), v(row, "statusdate"), v(row, "statustime"), inOut)
                    .put("modified_date", v(row, "sqlite_modified_date"));
        }
        return rows.size();
    }

    /** The clockings of a company and user (number or name) between two dates, oldest first. */
    private static List<JSONObject> clockings(Map<String, String> p) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        String company = get(p, "company"), user = get(p, "username", "userid");
        String from = get(p, "startdate"), to = get(p, "enddate");
        for (JSONObject c : table("sessioninfodata")) {
            String number = v(c, "Number"), date = v(c, "StatusDate");
            if ((company.isEmpty() || v(c, "company").equals(company))
                    && (user.isEmpty() || number.equals(user) || nameOf(number).equals(user))
                    && (from.isEmpty() || date.compareTo(from) >= 0)
                    && (to.isEmpty() || date.compareTo(to) <= 0)) {
                out.add(c);
            }
        }
        return out;
    }

    /** A clocking's status, Manual Clock's reasons "Clock IN" and "Clock OUT" counted as the IN and OUT they are. */
    private static String inOut(JSONObject clocking) {
        return v(clocking, "Status").replaceFirst("^CLOCK (IN|OUT)$", "$1");
    }

    private static JSONObject withPerson(JSONObject clocking) throws JSONException {
        String number = v(clocking, "Number");
        JSONObject person = account(number);
        return fill(clocking, null).put("Name", nameOf(number))
                .put("StaffNumber", person == null ? "" : v(person, "StaffNumber"));
    }

    private static String hours(String date, String in, String out) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
            long minutes = (f.parse(date + " " + out).getTime() - f.parse(date + " " + in).getTime()) / 60000;
            return minutes < 0 ? "" : String.format(Locale.ROOT, "%d:%02d", minutes / 60, minutes % 60);
        } catch (Exception e) {
            return "";
        }
    }

    /** Counts of dates per period: this and the last five weeks, this and last month. */
    private static JSONObject periods(List<String> dates) throws JSONException {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        String[] weekStart = new String[7];
        for (int w = 0; w < 7; w++) {
            weekStart[w] = f.format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, -7);
        }
        String month = now("yyyy-MM");
        c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(c.getTime());
        int[] week = new int[6];
        int thisMonth = 0, before = 0;
        for (String d : dates) {
            for (int w = 0; w < 6; w++) {
                if (d.compareTo(weekStart[w]) >= 0 && (w == 0 || d.compareTo(weekStart[w - 1]) < 0)) {
                    week[w]++;
                }
            }
            thisMonth += d.startsWith(month) ? 1 : 0;
            before += d.startsWith(lastMonth) ? 1 : 0;
        }
        JSONObject out = new JSONObject().put("current_week", "" + week[0])
                .put("current_month", "" + thisMonth).put("last_month", "" + before);
        for (int w = 1; w < 6; w++) {
            out.put("week" + w, "" + week[w]);
        }
        return out;
    }

    // ---------------------------------------------------------------- availability and search

    private static JSONObject availability(String number) {
        return first("availability", "Number", number);
    }

    /** A person's profile as the search screens read it, with where they are available. */
    private static JSONObject profile(JSONObject user) throws JSONException {
        JSONObject a = availability(v(user, "Number"));
        return pick(user, "Fname Lname Email Mobile Date_Of_Birth Other_Job_Type Closest_City Area Address "
                + "Main_Skill Year_Experience_Skill Have_Job_Now Job_Looking_For Current_Job_Title "
                + "Year_In_Current_Job LastJob LastJobYear Work_History Experience_And_Skill Qualification_And_Certificates Reference "
                + "SelfiPicture").put("fname", v(user, "Fname")).put("UserID", v(user, "Number"))
                .put("Latitude", a == null ? "" : v(a, "lat")).put("Longitude", a == null ? "" : v(a, "log"));
    }

    /** Users whose values hold the searched text; with onlyAvailable, only those available now. */
    private static JSONObject search(String text, boolean onlyAvailable) throws JSONException {
        return search("", text, onlyAvailable);
    }

    /**
     * Users a value of whom holds the searched text, the value that the search type names: "Job
     * Type" (or JobType) their job type, "Skill" their main skill, "Area" their area,
     * "BusinessType" the type of their business profile; any other type, every value of their
     * profile. With onlyAvailable, only those available now.
     */
    private static JSONObject search(String type, String text, boolean onlyAvailable) throws JSONException {
        JSONArray out = new JSONArray();
        String named = type.replace(" ", "").toLowerCase(Locale.ROOT);
        for (JSONObject user : table("users")) {
            JSONObject a = availability(v(user, "Number"));
            boolean available = a != null && !v(a, "flag").equals("I");
            JSONObject profile = profile(user);
            List<String> values = new ArrayList<String>();
            if (named.equals("jobtype")) {
                values.add(v(user, "Job_Type"));
            } else if (named.equals("skill")) {
                values.add(v(user, "Main_Skill"));
            } else if (named.equals("area")) {
                values.add(v(user, "Area"));
            } else if (named.equals("businesstype")) {
                for (JSONObject b : where("business", "idnumber", v(user, "Number"))) {
                    values.add(v(b, "business_type"));
                }
            } else {
                for (Iterator<String> it = profile.keys(); it.hasNext(); ) {
                    values.add(profile.optString(it.next()));
                }
            }
            boolean match = false;
            for (String value : values) {
                match |= value.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
            }
            if ((!onlyAvailable || available) && match) {
                out.put(profile);
            }
        }
        return reply("userinfo", out);
    }

    private static void setAvailability(Map<String, String> p, String status, String flag) throws JSONException {
        String number = get(p, "idnumber", "userid");
        JSONObject a = availability(number);
        if (a == null) {
            a = store("availability", new JSONObject().put("Number", number));
        }
        update(a, new JSONObject().put("lat", get(p, "lat")).put("log", get(p, "log"))
                .put("availablestatus", status).put("company", get(p, "companyname")).put("flag", flag)
                .put("date", get(p, "date")).put("time", get(p, "time")));
    }

    // ---------------------------------------------------------------- job cards

    /** Stores a step of a job card (progress, accept, reject) and brings the card's status up to date. */
    private static void progress(JSONObject row) throws JSONException {
        store("jobcardprogress", row);
        for (JSONObject card : where("jobcards", "id", v(row, "mainid"))) {
            update(card, new JSONObject().put("status", v(row, "status")));
            if (!v(row, "percent").isEmpty()) {
                card.put("per_complete", v(row, "percent"));
            }
        }
    }

    private static boolean mine(JSONObject card, String user) {
        return user.equals(v(card, "assignto")) || user.equals(v(card, "created_by_id"))
                || user.equals(v(card, "creatby"));
    }

    private static JSONObject lastStep(String mainid) {
        List<JSONObject> steps = where("jobcardprogress", "mainid", mainid);
        return steps.isEmpty() ? null : steps.get(steps.size() - 1);
    }

    // ---------------------------------------------------------------- the scripts

    /** A sync upload: stores the rows of the posted JSON in one table. */
    private static Script upload(final String table) {
        return p -> {
            int stored = 0;
            for (String value : p.values()) {
                for (JSONObject row : rows(value)) {
                    store(table, row);
                    stored++;
                }
            }
            // a post without rows is the screens' connection check
            return reply("data", stored > 0 ? "Success" : "success");
        };
    }

    /** Keeps the posted form as a row of a table and answers key: value. */
    private static Script keep(final String table, final String key, final String value) {
        return p -> {
            store(table, row(p));
            return reply(key, value);
        };
    }

    /** A sync download: every row of each table, with the keys the sync reads. */
    private static Script download(final String... tables) {
        return p -> {
            JSONObject out = new JSONObject();
            for (String t : tables) {
                JSONArray rows = new JSONArray();
                for (JSONObject row : table(t)) {
                    rows.put(fill(row, FIELDS.get(t)));
                }
                out.put(t, rows);
            }
            return out;
        };
    }

    /**
     * The users download: the people of each company that the posted role_data names (one
     * "role*company*id*" per record, records ended by "@" after the last '*', so an '@' inside a
     * company name stays in it), each with their name, and the roles given in those companies.
     */
    private static Script people() {
        return p -> {
            Set<String> companies = new LinkedHashSet<String>();
            for (String role : get(p, "role_data").split("(?<=\\*)@")) {
                String[] fields = role.split("\\*");
                if (fields.length > 1 && !fields[1].isEmpty()) {
                    companies.add(fields[1]);
                }
            }
            Set<JSONObject> people = new LinkedHashSet<JSONObject>();
            JSONArray users = new JSONArray(), roles = new JSONArray();
            for (String company : companies) {
                people.addAll(members("users", company));
                for (JSONObject role : where("role_data", "company", company)) {
                    roles.put(fill(role, FIELDS.get("role_data")));
                }
            }
            for (JSONObject user : people) {
                String name = v(user, "Name").isEmpty() ? (v(user, "Fname") + " " + v(user, "Lname")).trim()
                        : v(user, "Name");
                users.put(fill(user, FIELDS.get("users")).put("Name", name));
            }
            return new JSONObject().put("users", users).put("role_data", roles);
        };
    }

    /** Deletes rows of an account table named by the posted ids or rows, and notes each deletion. */
    private static Script deleteAccounts(final String table, final String type) {
        return p -> {
            Set<String> ids = new LinkedHashSet<String>();
            for (String value : p.values()) {
                for (JSONObject row : rows(value)) {
                    ids.add(v(row, "userid_timestamp"));
                    ids.add(v(row, "Number"));
                    ids.add(v(row, "deleted_id"));
                }
                if (rows(value).isEmpty()) {
                    for (String id : value.split("[,#*@\\s]+")) {
                        ids.add(id);
                    }
                }
            }
            ids.remove("");
            for (Iterator<JSONObject> it = table(table).iterator(); it.hasNext(); ) {
                JSONObject row = it.next();
                if (ids.contains(v(row, "userid_timestamp")) || ids.contains(v(row, "Number"))) {
                    it.remove();
                    store("deleted_data", new JSONObject().put("type", type).put("table_id", v(row, "id")));
                }
            }
            return reply("data", "Success");
        };
    }

    private static final Map<String, String> DELETED_TYPES = new HashMap<String, String>();

    static {
        String[] deleted = {"user", "users", "manager", "managers", "admin", "admins", "jobcard", "jobcards",
                "company", "company", "project", "projects", "assettag", "assettag_data",
                "stocktag", "stocktag_data", "patroltag", "patroltag_data", "equipment", "equipment_data",
                "team", "team_data"};
        for (int i = 0; i < deleted.length; i += 2) {
            DELETED_TYPES.put(deleted[i], deleted[i + 1]);
        }

        // Sync uploads, one table each (the names the downloads give them)
        String[] uploads = {
                "offline_companypermission_service.php", "companypermission_data",
                "offline_team_service.php", "team_data",
                "offline_stockequipment_service.php", "stockequipment_data",
                "offline_custommanage_service.php", "custommanage_data",
                "offline_users_service.php", "users",
                "offline_manager_service.php", "managers",
                "offline_admin_service.php", "admins",
                "offline_vehicle_service.php", "vehicle_data",
                "offline_vehicleinspection_service.php", "vehicleinspection_data",
                "offline_customer_service.php", "customer_data",
                "offline_site_service.php", "site_data",
                "offline_jobcards_service.php", "jobcards",
                "offline_jobcard_signature_service.php", "jobcardsignatures",
                "offline_role_service.php", "role_data",
                "offline_equipmentcheck_service.php", "equipmentcheck_data",
                "offline_chemical_service.php", "chemical_data",
                "offline_container_service.php", "container_data",
                "offline_mix_chemical_service.php", "mix_chemical_data",
                "offline_clockwithtask_service.php", "clockwithtask_data",
                "offline_vehiclefillup_service.php", "vehiclefillup_data",
                "offline_perimeterhistory_service.php", "perimeterhistory_data",
                "offline_areahistory_service.php", "areahistory_data",
                "offline_clockwithtask_activity_service.php", "clockwithtaskactivity_data",
                "offline_fieldrecord_service.php", "fieldrecord_data",
                "offline_patroltags_service.php", "patroltag_data",
                "offline_assettags_service.php", "assettag_data",
                "offline_stocktags_service.php", "stocktag_data",
                "offline_equipment_service.php", "equipment_data",
                "offline_vehiclelicensedisk_service.php", "vehiclelicensedisk_data",
                "offline_vehicleissue_service.php", "vehicleissue_data",
                "offline_vehicleapprovedlitres_service.php", "vehicleapprove_data",
                "offline_rica_service.php", "rica_data",
                "offline_barcodehistory_service.php", "barcodescanhistory_data",
                "offline_storagetank_service.php", "storagetank_data",
                "offline_storagelevel_service.php", "storagelevel_data",
                "offline_fuelstorage_service.php", "fuelstorage_data",
                "offline_vehiclelicense_service.php", "vehiclelicense_data",
                "offline_vehicleservice_service.php", "vehicleservice_data",
                "offline_project_service.php", "projects",
                "offline_nfchistory_service.php", "nfcscanhistory_data",
                "login_logout_service.php", "login_data",
                "sync_log_service.php", "sync_data",
                "add_rating.php", "rating_data",
        };
        for (int i = 0; i < uploads.length; i += 2) {
            SCRIPTS.put(uploads[i], upload(uploads[i + 1]));
        }
        // The accounts that the sync sends get their numbers as a sign-up gives them
        String[] accounts = {"offline_users_service.php", "users", "offline_manager_service.php", "managers",
                "offline_admin_service.php", "admins"};
        for (int i = 0; i < accounts.length; i += 2) {
            final Script upload = SCRIPTS.get(accounts[i]);
            final String table = accounts[i + 1];
            SCRIPTS.put(accounts[i], p -> {
                Object answer = upload.answer(p);
                String id = table.equals("users") ? "UserID" : table.equals("managers") ? "ManagerId" : "Number";
                for (JSONObject row : table(table)) {
                    String number = v(row, "Number");
                    if (number.isEmpty() || v(row, id).isEmpty()) {
                        numbered(table, row, number.isEmpty() && table.equals("users") ? v(row, "Id_Number") : number);
                    }
                }
                return answer;
            });
        }
        // The clockings that the sync sends are kept as clocking() keeps one
        SCRIPTS.put("offline_clockin_service.php", p -> {
            int stored = 0;
            for (String value : p.values()) {
                stored += syncedClockings(value);
            }
            return reply("data", stored > 0 ? "Success" : "success");
        });
        SCRIPTS.put("license_disk_service.php", keep("licensedisk_data", "data", "Success"));
        SCRIPTS.put("send_notification.php", keep("notifications", "data", "success"));
        SCRIPTS.put("update_role_job_service.php", keep("rolejobstatus", "data", "success"));
        SCRIPTS.put("offline_delete_user.php", deleteAccounts("users", "user"));
        SCRIPTS.put("offline_delete_manager.php", deleteAccounts("managers", "manager"));
        SCRIPTS.put("offline_deleted_data.php", p -> {
            for (JSONObject d : rows(get(p, "deleted_data"))) {
                String table = DELETED_TYPES.get(v(d, "type"));
                if (table != null) {
                    table(table).removeAll(where(table, "id", v(d, "table_id")));
                }
                store("deleted_data", d);
            }
            return reply("data", "Success");
        });

        // Sync downloads
        SCRIPTS.put("send_deleted_data.php", download("deleted_data"));
        SCRIPTS.put("send_company_data_service.php", download("company"));
        SCRIPTS.put("send_user_data_service.php", people());
        SCRIPTS.put("send_user_data_service_04-Oct-21.php", people());
        SCRIPTS.put("send_vehicle_data_service.php", download("vehicle_data", "vehicleinspection_data"));
        SCRIPTS.put("send_manager_data_service.php", download("managers"));
        SCRIPTS.put("send_admin_data_service.php", download("admins"));
        SCRIPTS.put("send_jobcard_data_service.php", download("jobcards", "jobcardprogress", "jobcardsignatures"));
        SCRIPTS.put("send_sessioninfo_data_service.php", download("sessioninfodata"));
        SCRIPTS.put("send_custommanage_data_service.php", download("custommanage_data"));
        SCRIPTS.put("send_data_service.php", download("jobcards", "company"));
        SCRIPTS.put("send_all_data_service.php", download("projects", "team_data", "chemical_data",
                "container_data", "customer_data", "site_data", "clockwithtask_data", "perimeterhistory_data",
                "clockwithtaskactivity_data", "fieldrecord_data", "assettag_data", "stocktag_data",
                "patroltag_data", "equipment_data", "storagetank_data", "fuelstorage_data", "storagelevel_data",
                "vehicleissue_data", "vehicleapprove_data", "companypermission_data", "stockequipment_data"));

        // The module screens' "test sync": the server knows the user
        SCRIPTS.put("test_sync.php", p ->
                reply("data", account(get(p, "userid")) != null ? "Success" : "Invalid User"));

        // The people of a company with their card and fingerprints, as the XML that XmlParase reads
        SCRIPTS.put("sendxmldata_25_March_2016.php", p -> {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<persons>\n");
            for (JSONObject u : members("users", get(p, "company"))) {
                String[][] fields = {{"id", v(u, "Number")}, {"name", (v(u, "Fname") + " " + v(u, "Lname")).trim()},
                        {"gender", v(u, "gender")}, {"ident", v(u, "Identity")}, {"type", v(u, "type")},
                        {"phone", v(u, "Mobile")}, {"photo", v(u, "SelfiPicture")}, {"cardsn", v(u, "card")},
                        {"barcode1d", v(u, "1dbarcode")}, {"barcode2d", v(u, "2dbarcode")}};
                xml.append("  <person>");
                for (String[] f : fields) {
                    xml.append(element(f[0], f[1]));
                }
                for (int i = 1; i <= 10; i++) {
                    String t = v(u, "fingerprint" + i);
                    xml.append(element("template" + i, t.isEmpty() ? v(u, "finger" + i) : t));
                }
                xml.append("</person>\n");
            }
            return xml.append("</persons>\n").toString();
        });

        // Sign up
        SCRIPTS.put("garrifen_signup_service.php", p -> {
            String company = get(p, "orgsname");
            JSONObject user = row(p, "username", "EmailId", "password", "Password", "firstname", "Fname",
                    "lastname", "Lname", "phone", "Mobile", "dateofbirth", "Date_Of_Birth", "id_number", "Id_Number",
                    "street", "Address", "area", "Area").put("Email", get(p, "username"))
                    .put("companyname", company.isEmpty() ? "Private" : company).put("type", "user");
            if (signUp("users", user, get(p, "id_number"), get(p, "username")) == null) {
                return reply("data", "dup");
            }
            // a new business gets its company, as add_organization_service.php makes one
            if (!company.isEmpty() && first("company", "company", company) == null) {
                store("company", new JSONObject().put("company", company).put("status", "A"));
            }
            return reply("data", "success");
        });
        SCRIPTS.put("user_registration_service.php", p -> {
            JSONObject user = row(p, "fname", "Fname", "lname", "Lname", "email", "EmailId", "mob", "Mobile",
                    "dob", "Date_Of_Birth", "pass", "Password", "fullname", "FullName")
                    .put("Email", get(p, "email")).put("companyname", "Private").put("type", "user");
            JSONObject stored = signUp("users", user, "", get(p, "email"));
            return reply("userid", stored == null ? "failed" : v(stored, "Number"));
        });
        SCRIPTS.put("add_general_user_service.php", p -> {
            JSONObject user = row(p, "fname", "Fname", "lname", "Lname", "email", "EmailId", "contact", "Mobile",
                    "address", "Address", "password", "Password")
                    .put("Email", get(p, "email")).put("companyname", "Private").put("type", "user");
            return reply("status", signUp("users", user, "", get(p, "email")) == null ? "Invalid User" : "success");
        });
        SCRIPTS.put("add_manager_service.php", p -> {
            JSONObject m = signUp("managers", row(p, "company", "companyname", "status", "Status"), "",
                    get(p, "EmailId"));
            if (m != null) {
                history(p, get(p, "company"), v(m, "Number"), "Manager added");
            }
            return reply("data", m == null ? "dup" : "success").put("manager_id", m == null ? "" : v(m, "ManagerId"));
        });
        SCRIPTS.put("add_admin_service.php", p -> {
            JSONObject a = signUp("admins", row(p, "company", "companyname"), "", get(p, "email"));
            if (a != null) {
                history(p, get(p, "company"), v(a, "Number"), "Admin added");
            }
            return reply("data", a == null ? "dup" : "success");
        });
        SCRIPTS.put("add_role_service.php", p -> {
            String user = get(p, "userid"), company = get(p, "company"), role = get(p, "role");
            for (JSONObject r : where("role_data", "userid", user)) {
                if (v(r, "company").equals(company) && v(r, "role").equals(role)) {
                    return reply("success", "already");
                }
            }
            store("role_data", row(p).put("type", "user"));
            history(p, company, user, "Role " + role + " given");
            return reply("success", "success");
        });
        SCRIPTS.put("check_number.php", p -> reply("status", account(get(p, "Number")) == null ? "0" : "1"));

        // Sign in
        final Script passwordSignIn = p -> {
            JSONObject a = account(get(p, "email", "emailId", "number"));
            return signIn(a != null && v(a, "Password").equals(get(p, "password")) ? a : null);
        };
        SCRIPTS.put("user_registration_login_service.php", passwordSignIn);
        SCRIPTS.put("company_user_login_service.php", p -> {
            String success = new JSONObject(passwordSignIn.answer(p).toString()).getString("success");
            return reply("success_msg", success.split(",")[0]);
        });
        SCRIPTS.put("service.php", p -> {
            String success = new JSONObject(passwordSignIn.answer(p).toString()).getString("success");
            return reply("success", success.split(",")[0]);
        });
        SCRIPTS.put("fingerprint_login_service.php", p -> signIn(account(get(p, "number"))));
        SCRIPTS.put("user_thirdpatry_login_service.php", p -> {
            String email = get(p, "email");
            if (account(email) == null) {
                signUp("users", new JSONObject().put("EmailId", email).put("Email", email)
                        .put("Fname", get(p, "firstname")).put("Lname", get(p, "lastname"))
                        .put("companyname", "Private").put("type", "user"), "", email);
            }
            return signIn(account(email));
        });
        SCRIPTS.put("forgot_password_service.php", p ->
                reply("status", account(get(p, "email")) == null ? "Email id not found" : "success"));
        SCRIPTS.put("user_invite_service.php", p -> {
            String email = get(p, "email");
            if (account(email) != null || first("invites", "email", email) != null) {
                return reply("data", "already exist");
            }
            return keep("invites", "data", "success").answer(p);
        });

        // Accounts and companies
        SCRIPTS.put("get_Company.php", p -> {
            JSONArray out = new JSONArray();
            JSONObject a = account(get(p, "email"));
            for (String[] c : a == null ? new ArrayList<String[]>() : companiesOf(v(a, "Number"))) {
                out.put(new JSONObject().put("company", c[0]).put("role", c[1]).put("id", c[2])
                        .put("userid", v(a, "Number")));
            }
            return reply("company", out);
        });
        Script companyList = p -> {
            JSONArray out = new JSONArray();
            boolean adminOnly = p.containsKey("adminid");
            for (String[] c : companiesOf(get(p, "userid", "adminid"))) {
                if (!adminOnly || c[1].equals("companyadmin")) {
                    out.put(new JSONObject().put("company", c[0]));
                }
            }
            return reply("data", out);
        };
        SCRIPTS.put("send_company_service.php", companyList);
        SCRIPTS.put("get_admin_service.php", companyList);
        SCRIPTS.put("get_company_users_service.php", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject u : members("users", get(p, "company"))) {
                out.put(new JSONObject().put("Name", nameOf(v(u, "Number"))).put("Number", v(u, "Number")));
            }
            return reply("data", out);
        });
        SCRIPTS.put("get_user_from_company_job_card.php", p ->
                reply("data", array(members("users", get(p, "company")), "Number Fname Lname")));
        Script people = p -> {
            String who = get(p, "requestFor");
            String table = who.equals("Admin") ? "admins" : who.equals("Manager") ? "managers" : "users";
            // the posted company, or else the companies of the poster
            Set<String> companies = new LinkedHashSet<String>();
            companies.add(get(p, "cmpname", "currentcompany"));
            if (companies.contains("")) {
                companies.clear();
                for (String[] c : companiesOf(get(p, "managerid"))) {
                    companies.add(c[0]);
                }
                companies.remove("");
            }
            Set<JSONObject> found = new LinkedHashSet<JSONObject>();
            for (String company : companies) {
                found.addAll(members(table, company));
            }
            JSONArray out = new JSONArray();
            for (JSONObject u : found) {
                out.put(new JSONObject().put("Number", v(u, "Number")).put("name", nameOf(v(u, "Number"))));
            }
            return reply("data", out);
        };
        SCRIPTS.put("get_manager_service.php", people);
        SCRIPTS.put("get_all_user_service.php", people);
        SCRIPTS.put("send_admin_service.php", p -> reply("data", array(members("admins", get(p, "company")),
                "id name email mobile password status country_code")));
        SCRIPTS.put("get_admin_profile_service.php", p -> reply("data", array(where("admins", "Number",
                get(p, "userid")), "email name mobile companyname password country_code status")));
        SCRIPTS.put("update_admin_profile_service.php", p -> {
            JSONObject a = first("admins", "Number", get(p, "userid"));
            if (a == null) {
                return reply("data", "failed");
            }
            update(a, row(p, "company", "companyname", "userid", "Number"));
            history(p, v(a, "companyname"), v(a, "Number"), "Admin profile updated");
            return reply("data", "success");
        });
        SCRIPTS.put("get_manager_profile_service.php", p -> {
            JSONArray out = array(where("managers", "ManagerId", get(p, "userid")), "FirstName LastName "
                    + "Address Password EmailId DOB ContactNo country_code manager_type Status Gender");
            for (int i = 0; i < out.length(); i++) {
                out.getJSONObject(i).put("company",
                        v(first("managers", "ManagerId", get(p, "userid")), "companyname"));
            }
            return reply("data", out);
        });
        SCRIPTS.put("update_manager_service.php", p -> {
            JSONObject m = first("managers", "ManagerId", get(p, "ManagerId"));
            if (m == null) {
                return reply("data", "failed");
            }
            update(m, row(p, "status", "Status"));
            history(p, v(m, "companyname"), v(m, "Number"), "Manager updated");
            return reply("data", "success");
        });
        SCRIPTS.put("deletemanager.php", p -> {
            JSONObject m = first("managers", "Number", get(p, "idnumber"));
            if (m == null) {
                return reply("data", "Not found");
            }
            table("managers").remove(m);
            store("deleted_data", new JSONObject().put("type", "manager").put("table_id", v(m, "id")));
            history(p, get(p, "companyname"), get(p, "idnumber"), "Manager deleted");
            return reply("data", "Success");
        });
        SCRIPTS.put("check_company_service.php", p ->
                reply("success", first("company", "company", get(p, "cmpname")) == null ? "Success" : "Exists"));
        SCRIPTS.put("add_organization_service.php", p -> {
            JSONObject c = row(p, "orgsname", "company", "c1name", "c1_name", "c2name", "c2_name",
                    "c1phone", "c1_phone", "c2phone", "c2_phone", "c1email", "c1_email", "c2email", "c2_email",
                    "facebooklink", "fblink", "linkedinlink", "lnklink", "combinedyearsexperience", "combined_yr_exp",
                    "mainservice", "main_service", "aboutcompany", "about_company", "idnumber", "added_by");
            JSONObject old = first("company", "id", get(p, "company_id"));
            if (old != null) {
                update(old, c);
            } else if (first("company", "company", get(p, "orgsname")) != null) {
                return reply("update", "Company exists");
            } else {
                store("company", c.put("status", "A"));
            }
            return reply("update", "Success");
        });
        SCRIPTS.put("get_organization_service.php", p -> {
            List<JSONObject> c = where("company", "company", get(p, "cmpname"));
            JSONArray out = new JSONArray();
            for (JSONObject row : c) {
                out.put(fill(row, FIELDS.get("company")));
            }
            return reply("userinfo", out);
        });
        SCRIPTS.put("business_profile_service.php", p -> {
            JSONObject b = row(p, "c1name", "c1_name", "c2name", "c2_name", "c1phone", "c1_phone",
                    "c2phone", "c2_phone", "c1email", "c1_email", "c2email", "c2_email", "Image", "image");
            JSONObject old = first("business", "idnumber", get(p, "idnumber"));
            if (old == null) {
                store("business", b);
            } else {
                update(old, b);
            }
            return reply("update", "Success");
        });
        SCRIPTS.put("get_business_profile.php", p -> reply("userinfo", array(where("business", "idnumber",
                get(p, "idnumber")), "business_name slogan phone email website c1_name c2_name c1_phone c2_phone "
                + "c1_email c2_email facebook_link linkedin_link services_offered business_description address "
                + "area city business_type image")));
        // A user's own profile (manageuserprofile), posted under the users' column names
        final String profile = "Fname Lname FullName Email Mobile Date_Of_Birth Job_Type Other_Job_Type "
                + "Closest_City Area Address Main_Skill Have_Job_Now Job_Looking_For Current_Job_Title Last_Job "
                + "Year_In_Last_job Work_History Experience_And_Skill Qualification_And_Certificates Reference "
                + "Medical_Type Medical_Number Medical_Expiry SelfiPicture";
        SCRIPTS.put("get_profile_service.php", p -> reply("userinfo", array(where("users", "Number",
                get(p, "idnumber")), profile)));
        SCRIPTS.put("manage_profile_service.php", p -> {
            JSONObject u = first("users", "Number", get(p, "idnumber"));
            if (u == null) {
                return reply("update", "failed");
            }
            JSONObject changes = row(p);
            changes.remove("idnumber");
            update(u, changes);
            return reply("update", "Success");
        });
        SCRIPTS.put("send_type_service.php", p -> {
            boolean business = get(p, "type").equals("business");
            Set<String> types = new LinkedHashSet<String>(business ? BUSINESS_TYPES : new ArrayList<String>());
            for (JSONObject row : table(business ? "business" : "users")) {
                types.add(v(row, business ? "business_type" : "Job_Type"));
            }
            types.remove("");
            return reply("data", new JSONArray(types));
        });
        SCRIPTS.put("send_history_report_service.php", paid("user_id", p -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            String user = get(p, "userid"), from = get(p, "startdate"), to = get(p, "enddate") + "~";
            for (JSONObject h : where("history", "company", get(p, "company"))) {
                String at = v(h, "changed_time");
                if (at.compareTo(from) >= 0 && at.compareTo(to) <= 0 && (user.isEmpty()
                        || v(h, "user_id").equals(user) || v(h, "changed_by").equals(user))) {
                    found.add(h);
                }
            }
            return reply("data", array(found,
                    "user_id change_type changed_by change_user_type fields_changed changed_time"));
        }));
        SCRIPTS.put("send_medical_info_service.php", p -> {
            JSONObject u = account(get(p, "userid"));
            return reply("data", u == null ? "" : v(u, "Medical_Expiry"));
        });

        // Fingerprints and ID cards
        SCRIPTS.put("add_fingerprint_service.php", p -> {
            JSONObject u = first("users", "Number", get(p, "userid"));
            if (u == null || get(p, "column").isEmpty()) {
                return reply("data", "failed");
            }
            update(u, new JSONObject().put(get(p, "column"), get(p, "finger")));
            return reply("data", "success");
        });
        SCRIPTS.put("send_finger_reg_service.php", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject u : where("users", "Number", get(p, "userid"))) {
                JSONObject fingers = new JSONObject();
                for (int i = 1; i <= 10; i++) {
                    fingers.put("finger" + i, v(u, "finger" + i).isEmpty() ? "" : "yes");
                }
                out.put(fingers);
            }
            return reply("data", out);
        });
        SCRIPTS.put("fingerprint_match_service.php", p -> {
            String finger = get(p, "fingerdata");
            for (JSONObject u : table("users")) {
                for (int i = 1; i <= 10; i++) {
                    if (!finger.isEmpty()
                            && (v(u, "finger" + i).equals(finger) || v(u, "fingerprint" + i).equals(finger))) {
                        return reply("success", "Success");
                    }
                }
            }
            return reply("success", "No match");
        });
        // No script sends ID card documents, so these lists stay empty
        SCRIPTS.put("get_idcard_info_service.php", p -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject d : where("idcard_data", "UserID", get(p, "userid"))) {
                if (v(d, "op").equals(get(p, "op"))) {
                    found.add(d);
                }
            }
            return reply("data", new JSONArray(found));
        });
        SCRIPTS.put("search_jobidcard_service.php", p -> {
            JSONArray out = new JSONArray();
            String[][] criteria = {{"number", "Number"}, {"fname", "Fname"}, {"lname", "Lname"},
                    {"company", "companyname"}, {"passport", "PassportNo"}, {"trade", "Main_Skill"}};
            for (JSONObject u : table("users")) {
                boolean match = true;
                for (String[] c : criteria) {
                    match &= get(p, c[0]).isEmpty() || v(u, c[1]).equalsIgnoreCase(get(p, c[0]));
                }
                if (match) {
                    out.put(new JSONObject().put("trade1", v(u, "Main_Skill")).put("UserID", v(u, "Number")));
                }
            }
            return reply("data", out);
        });

        // Clockings
        SCRIPTS.put("user_att_service.php", clockIn("success"));
        // A note clocking (clock_type 4) by the user who sends it, in the company it names
        SCRIPTS.put("clock_with_note.php", p -> {
            JSONObject company = first("company", "company", get(p, "company"));
            p.put("clock_type", "4");
            p.put("company_id", company == null ? "" : v(company, "id"));
            p.put("manager_id", get(p, "UserId"));
            return clockIn("data").answer(p);
        });
        SCRIPTS.put("clock_with_photo_image_upload.php", p -> {
            clockIn("data").answer(p);
            return reply("data", "Success").put("success", "Success");
        });
        // The app's database file, which DatabasebackActivity sends as UploadFile sends a photo
        SCRIPTS.put("database_backup_service.php", p -> {
            JSONObject kept = store("backups", row(p));
            return reply("data", "Backup of " + v(kept, "uploaded_file_name") + " kept: "
                    + Base64.getDecoder().decode(v(kept, "uploaded_file")).length + " bytes");
        });
        SCRIPTS.put("offline_clocking_data.php", p -> {
            offlineClockings(get(p, "clock"));
            return reply("data", "Success");
        });
        SCRIPTS.put("send_online_data.php", p -> {
            offlineClockings(get(p, "clock"));
            for (String[] r : records(get(p, "profile"))) {
                store("profiles", new JSONObject().put("record", new JSONArray(Arrays.asList(r))));
            }
            for (String[] r : records(get(p, "enroll"))) {
                store("enrolments", new JSONObject().put("record", new JSONArray(Arrays.asList(r))));
            }
            return reply("data", "Success");
        });
        SCRIPTS.put("offline_enroll_service.php", SCRIPTS.get("send_online_data.php"));
        SCRIPTS.put("offline_manage_profile_service.php", SCRIPTS.get("send_online_data.php"));
        SCRIPTS.put("date_time_service.php", p -> now("yyyy-MM-dd HH:mm:ss"));
        Script clockList = p -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : clockings(p)) {
                out.put(pick(withPerson(c), "Name Number StatusDate StatusTime Latitude Longiude StaffNumber"));
            }
            return reply("data", out);
        };
        SCRIPTS.put("search_user_service.php", paid("Name", clockList));
        SCRIPTS.put("search_adminuser_service.php", clockList);
        SCRIPTS.put("inout_timesheet_service.php", paid("fullname", p -> {
            Map<String, JSONObject> days = new LinkedHashMap<String, JSONObject>();
            for (JSONObject c : clockings(p)) {
                String number = v(c, "Number"), date = v(c, "StatusDate"), time = v(c, "StatusTime");
                JSONObject day = days.get(number + " " + date);
                if (day == null) {
                    day = pick(withPerson(c), "StaffNumber").put("fullname", nameOf(number)).put("uid", number)
                            .put("date", date).put("intime", "").put("outtime", "");
                    days.put(number + " " + date, day);
                }
                boolean in = inOut(c).equals("IN");
                if (in && (day.getString("intime").isEmpty() || time.compareTo(day.getString("intime")) < 0)) {
                    day.put("intime", time);
                } else if (!in && time.compareTo(day.getString("outtime")) > 0) {
                    day.put("outtime", time);
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject day : days.values()) {
                out.put(day.put("hours",
                        hours(day.getString("date"), day.getString("intime"), day.getString("outtime"))));
            }
            return reply("data", out);
        }));
        SCRIPTS.put("dashboard_clockins.php", p -> {
            JSONObject in = null, out = null;
            for (JSONObject c : where("sessioninfodata", "Number", get(p, "userid"))) {
                if (inOut(c).equals("IN")) {
                    in = c;
                } else {
                    out = c;
                }
            }
            JSONObject clockins = new JSONObject()
                    .put("LastClockinDate", in == null ? "" : v(in, "StatusDate"))
                    .put("LastClockinTime", in == null ? "" : v(in, "StatusTime"))
                    .put("LastClockoutDate", out == null ? "" : v(out, "StatusDate"))
                    .put("LastClockoutTime", out == null ? "" : v(out, "StatusTime"));
            boolean sameDay = in != null && out != null && v(in, "StatusDate").equals(v(out, "StatusDate"));
            clockins.put("ClockinTime",
                    sameDay ? hours(v(in, "StatusDate"), v(in, "StatusTime"), v(out, "StatusTime")) : "");
            return reply("clockins", clockins);
        });
        SCRIPTS.put("dashboard_timesheet.php", p -> {
            List<String> dates = new ArrayList<String>();
            for (JSONObject c : where("sessioninfodata", "Number", get(p, "userid"))) {
                if (inOut(c).equals("IN")) {
                    dates.add(v(c, "StatusDate"));
                }
            }
            return periods(dates);
        });

        // Availability, searches and requests
        SCRIPTS.put("available_add_service.php", p -> {
            JSONObject a = availability(get(p, "idnumber"));
            if (a != null && !v(a, "flag").equals("I")) {
                return reply("status", "You have already set your availability " + v(a, "availablestatus"));
            }
            setAvailability(p, get(p, "availablestatus"), get(p, "flag").isEmpty() ? "A" : get(p, "flag"));
            return reply("status", "success");
        });
        SCRIPTS.put("change_available.php", p -> {
            setAvailability(p, get(p, "availablestatus"), get(p, "flag").isEmpty() ? "A" : get(p, "flag"));
            return reply("status", "success");
        });
        SCRIPTS.put("reset_available.php", p -> {
            setAvailability(p, "Unavailable", "I");
            return reply("status", "success");
        });
        SCRIPTS.put("offline_availability_service.php", p -> {
            for (String[] r : records(get(p, "availabledata"))) {
                if (r.length > 8) {
                    Map<String, String> f = new HashMap<String, String>();
                    String[] names = {"idnumber", "lat", "log", "availablestatus", "companyname", "flag", "date",
                            "time"};
                    for (int i = 0; i < names.length; i++) {
                        f.put(names[i], r[i]);
                    }
                    setAvailability(f, r[3], r[5]);
                }
            }
            return reply("data", "Success");
        });
        SCRIPTS.put("search_data_service.php", p -> search(get(p, "search_type"), get(p, "search_value"), true));
        SCRIPTS.put("search_manager_data_service.php", SCRIPTS.get("search_data_service.php"));
        SCRIPTS.put("search_profile_service.php", p -> search(get(p, "search_value"), false));
        SCRIPTS.put("send_request_service.php", p -> {
            if (account(get(p, "rec_id")) == null) {
                return reply("status", "Invalid User");
            }
            return keep("requests", "status", "success").answer(p);
        });
        SCRIPTS.put("request_detail.php", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : where("requests", "rec_id", get(p, "userid"))) {
                JSONObject sender = first("users", "Number", v(r, "sender_id"));
                if (sender != null) {
                    out.put(profile(sender).put("comment", v(r, "comment")).put("lat", v(r, "lat"))
                            .put("lng", v(r, "lng")));
                }
            }
            return reply("userinfo", out);
        });

        // Job cards
        SCRIPTS.put("accept_reject_job_card_service.php", p -> {
            progress(row(p, "cdate", "date", "ctime", "time"));
            return reply("data", "success");
        });
        SCRIPTS.put("job_card_progress_service.php", p -> {
            progress(row(p, "cdate", "date", "ctime", "time", "lastupdatedby", "userid"));
            return reply("data", "success");
        });
        SCRIPTS.put("offline_jobcard_progress_service.php", p -> {
            for (JSONObject row : rows(get(p, "jobcardprogress_data"))) {
                progress(row);
            }
            String[] names = {"mainid", "date", "time", "lat", "lng", "comment", "status", "photo", "percent"};
            for (String[] r : records(get(p, "jobcard"))) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < names.length && i < r.length - 1; i++) {
                    row.put(names[i], r[i]);
                }
                progress(row);
            }
            return reply("data", "Success");
        });
        SCRIPTS.put("job_card_status_service.php", p -> {
            JSONObject step = lastStep(get(p, "mainid"));
            JSONObject card = first("jobcards", "id", get(p, "mainid"));
            return reply("data", step != null ? v(step, "status") + "," + v(step, "percent")
                    : card != null ? v(card, "status") + "," + v(card, "per_complete") : ",");
        });
        SCRIPTS.put("jobcard_comment_service.php", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject step : where("jobcardprogress", "mainid", get(p, "jobcardid"))) {
                out.put(pick(step, "comment photo").put("Name", nameOf(v(step, "userid")))
                        .put("datetime", (v(step, "date") + " " + v(step, "time")).trim()));
            }
            return reply("comments", out);
        });
        SCRIPTS.put("send_jobcard_signatures.php", p -> reply("jobcard_signs",
                array(where("jobcardsignatures", "jobcardid", get(p, "jobcardid")), "name signature datetime")));
        SCRIPTS.put("send_jobcard_service.php", p -> {
            // the company is posted by name; the app keeps a card under its company's server id
            String name = get(p, "currentcompany");
            JSONObject company = first("company", "company", name);
            return reply("data", array(name.isEmpty() ? table("jobcards") : company == null
                    ? new ArrayList<JSONObject>() : where("jobcards", "company", v(company, "id")), "id jobcardname"));
        });
        SCRIPTS.put("dashboard_jobcards_stats.php", p -> {
            String user = get(p, "userid");
            int total = 0, unassigned = 0, pending = 0;
            JSONObject current = null;
            for (JSONObject card : table("jobcards")) {
                if (mine(card, user)) {
                    total++;
                    unassigned += v(card, "assignto").isEmpty() ? 1 : 0;
                    pending += v(card, "status").matches("Finished|Complete") ? 0 : 1;
                    current = card;
                }
            }
            JSONObject out = new JSONObject().put("total", "" + total).put("unassigned", "" + unassigned)
                    .put("assigned", "" + (total - unassigned)).put("pending", "" + pending);
            if (current != null) {
                String assignee = v(current, "assignto");
                JSONObject a = account(assignee);
                out.put("current_jobcard_data", fill(current, FIELDS.get("jobcards"))
                        .put("mainid", v(current, "id")).put("percent_complete", v(current, "per_complete"))
                        .put("create_by", v(current, "creatby")).put("ApproveBy", v(current, "approve_by"))
                        .put("last_updated_by", v(current, "last_update_by"))
                        .put("FirstName", a == null ? "" : v(a, "Fname") + v(a, "FirstName"))
                        .put("LastName", a == null ? "" : v(a, "Lname") + v(a, "LastName")));
            }
            return out;
        });
        SCRIPTS.put("dashboard_finished_jobcards.php", p -> {
            List<String> dates = new ArrayList<String>();
            String user = get(p, "userid");
            for (JSONObject step : table("jobcardprogress")) {
                JSONObject card = first("jobcards", "id", v(step, "mainid"));
                if (v(step, "status").matches("Finished|Complete")
                        && (user.equals(v(step, "userid")) || (card != null && mine(card, user)))) {
                    dates.add(v(step, "date"));
                }
            }
            return periods(dates);
        });
        SCRIPTS.put("send_before_photo_service.php", photos("beforephoto", "IN"));
        SCRIPTS.put("send_after_photo_service.php", photos("afterphoto", "OUT"));
        // No script sends role jobs, so this list stays empty
        SCRIPTS.put("send_role_job_service.php", p -> reply("data", array(table("rolejobs"),
                "id name description jobrole jobaddress create_by start_date start_time end_date end_time finished")));

        // Credit, devices, push
        SCRIPTS.put("send_credit_info_service.php", p ->
                reply("data", "Available credit: " + credit(get(p, "company"))));
        SCRIPTS.put("credit_transfer_service.php", p -> {
            JSONObject from = first("company", "company", get(p, "fromtransfer_companyname"));
            JSONObject to = first("company", "company", get(p, "totransfer_companyname"));
            double amount, had = credit(get(p, "fromtransfer_companyname"));
            try {
                amount = Double.parseDouble(get(p, "amount"));
            } catch (NumberFormatException e) {
                return reply("data", "Invalid amount");
            }
            if (from == null || to == null || amount <= 0 || amount > had) {
                return reply("data", "not enough credit...");
            }
            update(from, new JSONObject().put("credit_limit", String.valueOf(had - amount)));
            update(to, new JSONObject().put("credit_limit", String.valueOf(credit(v(to, "company")) + amount)));
            return reply("data", "Success");
        });
        // No script assigns devices, so every device is "Not Assigned"
        SCRIPTS.put("send_device_info_service.php", p -> {
            List<JSONObject> devices = where("devices", "IMEI", get(p, "IMEI"));
            return reply("data",
                    devices.isEmpty() ? "Not Assigned" : array(devices, "device_name assign_to self_clock"));
        });
        SCRIPTS.put("register_device_service.php", p -> {
            JSONObject old = first("device_tokens", "idnumber", get(p, "idnumber"));
            update(old == null ? store("device_tokens", row(p)) : old, row(p));
            return reply("data", "success");
        });

        // Taxis and events (indaba)
        SCRIPTS.put("add_taxi_service.php", p -> {
            JSONObject old = first("taxis", "userid", get(p, "userid"));
            update(old == null ? store("taxis", row(p)) : old, row(p));
            return reply("data", "success");
        });
        SCRIPTS.put("get_taxi_service.php", p ->
                reply("data", array(where("taxis", "userid", get(p, "userid")), "address drivername taxino")));
        SCRIPTS.put("add_indaba_service.php", p -> {
            JSONObject event = row(p, "discription", "description", "startdate", "plannedstartdate",
                    "enddate", "plannedenddate", "starttime", "plannedstarttime", "endtime", "plannedendtime",
                    "registrationrequired", "preregistrationrequired", "latmap", "lat", "lanmap", "lag");
            for (JSONObject old : where("indaba", "userid", get(p, "userid"))) {
                if (v(old, "name").equals(get(p, "name"))) {
                    update(old, event);
                    return reply("data", "update");
                }
            }
            store("indaba", event);
            return reply("data", "insert");
        });
        // The screens that post to the bare ".php" (the service URL with no script name)
        SCRIPTS.put(".php", p -> {
            if (p.containsKey("managerid")) {
                JSONArray friends = new JSONArray();
                for (JSONObject u : where("users", "ManagerId", get(p, "managerid"))) {
                    friends.put(nameOf(v(u, "Number")));
                }
                return reply("data", friends);
            } else if (p.containsKey("search_value")) {
                return search(get(p, "search_value"), false);
            } else if (p.containsKey("lat")) {
                return keep("bookings", "data", "success").answer(p);
            } else if (p.containsKey("id")) {
                List<JSONObject> steps = where("rolejobstatus", "id", get(p, "id"));
                return reply("data", steps.isEmpty() ? "" : v(steps.get(steps.size() - 1), "status"));
            }
            String user = get(p, "userid");
            return reply("data", array(user.isEmpty() ? table("indaba") : where("indaba", "userid", user),
                    "name description plannedstartdate plannedenddate plannedstarttime plannedendtime address type "
                            + "preregistrationrequired publicprivate city lat lag"));
        });

        // The printable pages that the ID card screen opens (GET; the id may come Base64-encoded)
        // A person's job ID card: the account that the posted user or idnumber (its number) names
        SCRIPTS.put("print_job_card.php", p -> {
            Map<String, String> number = new HashMap<String, String>();
            number.put("user", get(p, "user", "idnumber"));
            return printed("users", "managers", "admins").answer(number);
        });
        SCRIPTS.put("print_job_cards.php", printed("jobcards"));
        SCRIPTS.put("print_my_profile.php", printed("users", "managers", "admins"));
        SCRIPTS.put("print_companyadmin_my_profile.php", printed("admins"));
        SCRIPTS.put("print_business_profile.php", printed("business"));
        SCRIPTS.put("print_company_profiles.php", printed("company"));
    }

    /**
     * The job card photos of the posted company: the synced clockings of clock_type 7, start
     * photos with Status IN and finish photos with Status OUT.
     */
    private static Script photos(final String key, final String status) {
        return p -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject c : where("sessioninfodata", "company_id", get(p, "company_id"))) {
                if (v(c, "clock_type").equals("7") && v(c, "Status").equalsIgnoreCase(status)) {
                    found.add(c);
                }
            }
            return reply(key, array(found, "Latitude Longiude Status Type UserID jobcard_id modified_date picture"));
        };
    }

    /**
     * A report the company pays for with its credit: without credit the answer is the one row that
     * the callers read as "No Credit..." (under key). Credit is bought (the billing stand-in never
     * sells any) or transferred from another company; nothing here gives it.
     */
    private static Script paid(final String key, final Script report) {
        return p -> credit(get(p, "company")) > 0 ? report.answer(p)
                : reply("data", new JSONArray().put(new JSONObject().put(key, "No Credit...")));
    }

    private static double credit(String company) {
        JSONObject c = first("company", "company", company);
        try {
            return c == null ? 0 : Double.parseDouble(v(c, "credit_limit"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String element(String name, String text) {
        return "<" + name + ">" + escape(text) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A page with a table per row (passwords left out) that a posted id names. */
    private static Script printed(final String... tables) {
        return p -> {
            StringBuilder html = new StringBuilder("<html><body>");
            for (String value : p.values()) {
                String decoded = value;
                try {
                    decoded = new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8).trim();
                } catch (IllegalArgumentException e) {
                    // not Base64
                }
                for (String t : tables) {
                    for (JSONObject row : table(t)) {
                        boolean named = false;
                        for (String k : new String[]{"id", "Number", "assignto", "idnumber"}) {
                            named |= !v(row, k).isEmpty() && (v(row, k).equals(value) || v(row, k).equals(decoded));
                        }
                        if (named) {
                            html.append("<table>");
                            for (Iterator<String> it = row.keys(); it.hasNext(); ) {
                                String k = it.next();
                                if (!k.equalsIgnoreCase("password")) {
                                    html.append("<tr><td>").append(escape(k)).append("</td><td>")
                                            .append(escape(v(row, k))).append("</td></tr>");
                                }
                            }
                            html.append("</table>");
                        }
                    }
                }
            }
            return html.append("</body></html>").toString();
        };
    }

    static {
        FIELDS.put("deleted_data", "type table_id modified_date");
        FIELDS.put("company", "id company address status added_by added_under owner phone email website "
                + "c1_name c1_email c1_phone c2_name c2_email c2_phone area city distributor "
                + "country_code c1_country_code c2_country_code fblink lnklink province country "
                + "combined_yr_exp main_service service_offered about_company slogan credit_limit "
                + "suburbTown references ratings showonexport modified_date activation_key");
        FIELDS.put("users", "UserId_Timestamp UserID Number Id_Number Name ManagerId Password Mobile "
                + "PassportNo StaffNumber PictureID LastJob LastJobEmployer LastJobYear Linkedin "
                + "SelfiPicture PicturePassport PictureDriverLicense OtherPicture fingerPrint "
                + "Identity EmailId Fname Lname Email org_email Date_Of_Birth Job_Type "
                + "Other_Job_Type Closest_City Area Address Main_Skill Year_Experience_Skill "
                + "Have_Job_Now Job_Looking_For Current_Job_Title Year_In_Current_Job "
                + "Work_History Experience_And_Skill Qualification_And_Certificates Reference "
                + "FullName Last_Job Year_In_Last_job send_online added_by add_admin "
                + "employee_code pay_point_code blacklisted deleted active Medical_Type "
                + "Medical_Number Medical_Expiry availability contract gender face agent_verified "
                + "fully_verified uploaded passport bank_name account_number tradev certificate "
                + "safety_check work_permit work_children medical_check criminal_check "
                + "driving_license fingerprint_auth office_address updated exp year cert points "
                + "spec level job_role top_image side_image full_image country_code shift status "
                + "country province suburbTown medicalcompny otherskill expotherskill "
                + "licencepermits ratings highestqualification iddocument currentemployer "
                + "DeviceToken role1 role2 ph_complex_name ph_street_name ph_suburb ph_province "
                + "ph_code postal1 postal2 postal_suburb postal_province postal_code "
                + "emg_contact1_name emg_contact1_email emg_contact1_phone emg_contact2_name "
                + "emg_contact2_email emg_contact2_phone policy_name1 policy_number1 policy_name2 "
                + "policy_number2 policy_name3 policy_number3 division team teamid date_created "
                + "surname fingerprint1 1dbarcode 2dbarcode card fingerid bfingerprint "
                + "bfingerprint1 fingerprint2 fingerprint3 fingerprint4 fingerprint5 fingerprint6 "
                + "fingerprint7 fingerprint8 fingerprint9 fingerprint1Image fingerprint2Image "
                + "fingerprint3Image fingerprint4Image fingerprint5Image fingerprint6Image "
                + "fingerprint7Image fingerprint8Image fingerprint9Image fingerprintImage "
                + "companyname type nickname company_id employee_key import_from_canepro "
                + "modified_date bio_enroll_id payroll_code emp_start_date manager_fname "
                + "manager_lname manger_id_no initials disability department groupname job_title "
                + "default_activity site_id site_name vehicle_reg_no gove_grant first_lang "
                + "other_lang1 other_lang2 high_education district village ward_no nationality "
                + "household_people dependant_people childrens utype preassess_photo "
                + "postassess_photo jobcardid lat lng");
        FIELDS.put("role_data", "id userid UserId_Timestamp type company role role_id modified_date");
        FIELDS.put("vehicle_data", "id userid_timestamp regno make model color lat lng frontimage backimage "
                + "licensediskimage driverlicenseimage odometerimage odometer dateoflastservice "
                + "serviceinterval created_by company_id status datetime usertype driver "
                + "drivertype totalapprovedlitres remaininglitres licensediskno licenseno type "
                + "vin engineno expirydate modified_date active");
        FIELDS.put("vehicleinspection_data", "id userid_timestamp vehicleid wheel1 wheel2 wheel3 wheel4 lat lng wheel5 "
                + "licensediskimage driverlicenseimage odometerimage odometer lastinspectiondate "
                + "created_by company_id datetime usertype modified_date picture1 picture2 "
                + "picture3 picture4 picture5 picture6 picture7 picture8 picture9 picture10 desc");
        FIELDS.put("managers", "UserId_Timestamp ManagerId Number FirstName LastName EmailId Password Status "
                + "Address DOB Gender RegistrationDate ContactNo companyname send_online added_by "
                + "manager_type handler comission country_code modified_date");
        FIELDS.put("admins", "UserId_Timestamp id name email mobile password companyname status country_code "
                + "modified_date");
        FIELDS.put("jobcards", "useridtimestamp id jobcardname description jobcardissue jobcardtype jobcardno "
                + "orderno helpdeskno dateofcall referenceno priority attachment availability "
                + "assignto plannedstartdate plannedenddate per_complete manhours creatby "
                + "approve_by project customer site1 site2 site3 supplier vehicleid teamleader "
                + "team issueupdate persondays persondaystocomplete staffnumber daystocomplete "
                + "stockitem stockno stockused item_name progress hours status date time lat lng "
                + "fingerprintto usertype company created_by_id modified_date rejected_by "
                + "last_updated last_update_by last_update_by_type assign_user_type signature "
                + "otherorg assignemail orgid last_start actual_hours trainer_Id studentids "
                + "group_photo studattend_photo other_photo1 other_photo2 jobcard_no ticket_no "
                + "name actualenddate jobaddress create_by frombiz cust_notification "
                + "customer_name customer_company_name customer_phone_num customer_email "
                + "customer_unit_num customer_complex customer_street_num customer_street_name "
                + "customer_suburb customer_province customer_state last_updated_by");
        FIELDS.put("jobcardprogress", "id userid_timestamp mainid status date time lat lng modified_date comment "
                + "photo");
        FIELDS.put("jobcardsignatures", "id userid_timestamp jobcardid name signature datetime type modified_date");
        FIELDS.put("projects", "id userid_timestamp project details lead status company modified_date");
        FIELDS.put("team_data", "id userid_timestamp name manager lead company status modified_date");
        FIELDS.put("chemical_data", "id userid_timestamp name list measure mixture created_by company_id "
                + "modified_date");
        FIELDS.put("container_data", "id userid_timestamp size type container_size created_by company_id "
                + "modified_date");
        FIELDS.put("customer_data", "id useridtimestamp name street area town state contactname phone1 phone2 email "
                + "type company_id modified_date");
        FIELDS.put("site_data", "id useridtimestamp sitename description street town area state customer "
                + "contactname phone1 phone2 email sitecode fieldno zone size lat lng created_by "
                + "company_id modified_date");
        FIELDS.put("clockwithtask_data", "id useridtimestamp taskactivity activitycode description usertype created_by "
                + "company_id modified_date");
        FIELDS.put("perimeterhistory_data", "id useridtimestamp sessionid userid jobcardid lat lng distance date time "
                + "usertype company_id modified_date");
        FIELDS.put("clockwithtaskactivity_data", "id userid_timestamp taskactivity activitycode usertype fieldname fieldcode "
                + "status photo1 datetime percent site fieldno comment photo lat lng amount "
                + "createdby companyid modified_date picture1 picture2 picture3 picture4 picture5 "
                + "picture6 picture7 picture8 picture9 picture10");
        FIELDS.put("fieldrecord_data", "id userid_timestamp fieldname fieldkey fielddescription site usertype datetime "
                + "created_by company_id modified_date");
        FIELDS.put("assettag_data", "id userid_timestamp scan1 scan2 scan3 scan4 scan5 assetname make model "
                + "description type status datepurchased dateinstalled color ipaddress company "
                + "site supplier comment lat lng warrentyperiod warrentyend datetime created_by "
                + "created_by_type company_id modified_date username password picture1 picture2 "
                + "picture3 picture4 usedby belongsto barcodedesc1 barcodedesc2 barcodedesc3 "
                + "barcodedesc4");
        FIELDS.put("stocktag_data", "id userid_timestamp scan1 scan2 scan3 scan4 scan5 assetname make model "
                + "description type status datepurchased dateinstalled color ipaddress "
                + "ordernumber deliverynumber signoffdate invoicenumber company site supplier "
                + "comment warrentyperiod warrentyend lat lng datetime created_by created_by_type "
                + "company_id modified_date username password picture1 picture2 picture3 picture4 "
                + "usedby belongsto barcodedesc1 barcodedesc2 barcodedesc3 barcodedesc4");
        FIELDS.put("patroltag_data", "id userid_timestamp scan1 patroltagname description company site supplier lat "
                + "lng datetime created_by created_by_type company_id modified_date picture1 "
                + "picture2 picture3 picture4");
        FIELDS.put("equipment_data", "id userid_timestamp scan1 scan2 scan3 scan4 scan5 assetname make model "
                + "description type status datepurchased dateinstalled color ipaddress company "
                + "site supplier temprature level amount comment lat lng warrentyperiod "
                + "warrentyend datetime created_by created_by_type company_id modified_date "
                + "username password picture1 picture2 picture3 picture4 usedby belongsto "
                + "barcodedesc1 barcodedesc2 barcodedesc3 barcodedesc4");
        FIELDS.put("storagetank_data", "id userid_timestamp scan1 scan2 scan3 tankname volume make model description "
                + "type datepurchased dateinstalled warrentyperiod warrentyend site supplier "
                + "level amount comment lat lng datetime created_by created_by_type company_id "
                + "modified_date");
        FIELDS.put("fuelstorage_data", "id userid_timestamp tankid amount level vehicleregno picture1 picture2 lat lng "
                + "datetime created_by created_by_type company_id modified_date");
        FIELDS.put("storagelevel_data", "id userid_timestamp tankid amount level picture1 picture2 lat lng datetime "
                + "created_by created_by_type company_id modified_date");
        FIELDS.put("vehicleissue_data", "id userid_timestamp picture1 picture2 picture3 picture4 picture5 issue "
                + "issuedesc lat lng datetime created_by created_by_type company_id modified_date");
        FIELDS.put("vehicleapprove_data", "id userid_timestamp vehicleid approvedlitres datetime created_by "
                + "created_by_type company_id modified_date");
        FIELDS.put("companypermission_data", "userid_timestamp id company permission teamlead user createdby_id lastupdated");
        FIELDS.put("sessioninfodata", "UserID Number StatusDate StatusTime Status Type clock_type company_id "
                + "modified_date jobcard_id vehicle_id odometer created_by created_by_type "
                + "clockreason driver drivertype");
        FIELDS.put("custommanage_data", "id appid role companyid createdby");
        FIELDS.put("stockequipment_data", "id userid_timestamp name created_by item quantity company_id datetime "
                + "modified_date");
    }
}
