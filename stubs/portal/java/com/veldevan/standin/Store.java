// Stand-in for the portal backend, QuantiGo and the configuration host, for tests and local runs:
// the in-memory state, loaded from the class path resource /portal-seed.json, and the helpers the routes share.
package com.veldevan.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter IN = new DateTimeFormatterBuilder()
            .append(DateTimeFormatter.ISO_LOCAL_DATE).optionalStart().appendLiteral('T').append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
            .optionalStart().appendOffset("+HH:MM", "Z").optionalEnd().optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
            .parseDefaulting(ChronoField.HOUR_OF_DAY, 0).toFormatter();
    private static final Pattern RELATIVE = Pattern.compile("@(T?)([+-]\\d+)(?:d(\\d\\d):(\\d\\d)|m)");
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject db;
    final Map<String, String> tokens = new HashMap<>();      // portal token -> user name
    final Map<String, String> qgTokens = new HashMap<>();    // QuantiGo token -> user name
    final Map<String, String> sentCodes = new HashMap<>();   // user name -> last one-time code
    final Map<String, byte[]> profileImages = new HashMap<>(); // user name -> uploaded image
    private int nextId = 90000;

    private Store(JsonObject db) { this.db = db; }

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/portal-seed.json")) {
            if (in == null) throw new IllegalStateException("/portal-seed.json is not on the class path");
            JsonElement seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return new Store(resolveDates(seed, LocalDateTime.now(ZoneOffset.UTC).withNano(0)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Seed dates "@-3d08:15" = three days ago at 08:15 UTC (sent as text), "@T-3d08:15" the same as epoch milliseconds,
     * "@T-20m" twenty minutes before the stand-in started,
     * so the data always covers the last months.
     */
    private static JsonElement resolveDates(JsonElement e, LocalDateTime now) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolveDates(en.getValue(), now));
        else if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i), now)); }
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (!m.matches()) return e;
            LocalDateTime d = m.group(3) == null ? now.plusMinutes(Long.parseLong(m.group(2)))
                    : LocalDate.now(ZoneOffset.UTC).plusDays(Long.parseLong(m.group(2))).atTime(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
            return m.group(1).isEmpty() ? new JsonPrimitive(d.format(OUT)) : new JsonPrimitive(d.toEpochSecond(ZoneOffset.UTC) * 1000);
        }
        return e;
    }

    // ---- collections -------------------------------------------------------------------------

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject find(String name, Predicate<JsonObject> p) {
        for (JsonElement e : list(name)) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    JsonObject byId(String name, String idField, Object id) {
        JsonObject o = find(name, x -> x.has(idField) && x.get(idField).getAsString().equalsIgnoreCase(String.valueOf(id)));
        if (o == null) throw new PortalStandIn.Fail(404, name + " " + id + " not found");
        return o;
    }

    JsonArray filter(String name, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(name)) if (p.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    /** Removes every member of the collection that p accepts; true when there was one. */
    boolean remove(String name, Predicate<JsonObject> p) {
        JsonArray a = list(name);
        boolean any = false;
        for (int i = a.size() - 1; i >= 0; i--) if (p.test(a.get(i).getAsJsonObject())) { a.remove(i); any = true; }
        return any;
    }

    /** Adds o to the collection, giving it a new id in idField when it has none (or 0). */
    JsonObject insert(String name, String idField, JsonObject o) {
        if (idField != null && (!o.has(idField) || o.get(idField).isJsonNull() || "0".equals(o.get(idField).getAsString())))
            o.addProperty(idField, newId());
        list(name).add(o);
        return o;
    }

    int newId() { return ++nextId; }

    static String newCode(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    static String newToken() { return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()); }

    /** Copies o's members into target (a partial update). */
    static JsonObject merge(JsonObject target, JsonObject o) {
        for (Map.Entry<String, JsonElement> en : o.entrySet()) target.add(en.getKey(), en.getValue());
        return target;
    }

    /** A copy without the members whose names start with '_' (the stand-in's own bookkeeping). */
    static JsonElement visible(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                if (!en.getKey().startsWith("_")) o.add(en.getKey(), visible(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) { JsonArray a = new JsonArray(); for (JsonElement x : e.getAsJsonArray()) a.add(visible(x)); return a; }
        return e;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** The first of the named members present in o, names compared without regard to case (request bodies vary). */
    static String ci(JsonObject o, String... names) {
        for (String n : names)
            for (Map.Entry<String, JsonElement> en : o.entrySet())
                if (en.getKey().equalsIgnoreCase(n) && !en.getValue().isJsonNull())
                    return en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString();
        return null;
    }

    static String str(JsonObject o, String f) { return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : null; }
    static int num(JsonObject o, String f) { return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsInt() : 0; }
    static double dbl(JsonObject o, String f) { return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsDouble() : 0; }

    // ---- users and tokens ----------------------------------------------------------------------

    JsonObject user(String userName) {
        return userName == null ? null : find("users", u -> u.get("UserName").getAsString().equalsIgnoreCase(userName));
    }

    JsonObject userForToken(String authorization) {
        if (authorization == null) return null;
        String t = authorization.replaceFirst("(?i)^bearer\\s+", "").trim();
        return user(tokens.get(t));
    }

    String issueToken(JsonObject user) {
        String t = newToken();
        tokens.put(t, user.get("UserName").getAsString());
        return t;
    }

    /** The vehicle units (PolicyVehicleUnitId) the user is insured for or shared with. */
    Set<Integer> unitsOf(JsonObject user) {
        Set<Integer> s = new java.util.TreeSet<>();
        for (JsonElement e : user.getAsJsonArray("_units")) s.add(e.getAsInt());
        return s;
    }

    /** The unit asked for, which must belong to the user (403 otherwise). */
    int unit(JsonObject user, String asked) {
        if (unitsOf(user).isEmpty()) throw new PortalStandIn.Fail(404, "NotFound", "The user has no vehicle", 0);
        if (asked == null || asked.isEmpty()) return unitsOf(user).iterator().next();
        int u = Integer.parseInt(asked);
        if (!unitsOf(user).contains(u)) throw new PortalStandIn.Fail(404, "NotFound", "No vehicle unit " + u + " for this user", 0);
        return u;
    }

    // ---- dates ---------------------------------------------------------------------------------

    /** Parses the date forms the clients send (ISO with or without offset, +0000 offsets, epoch millis). */
    static LocalDateTime date(String s) {
        if (s == null || s.isEmpty()) return null;
        if (s.matches("-?\\d{10,}")) return LocalDateTime.ofEpochSecond(Long.parseLong(s) / 1000, 0, ZoneOffset.UTC);
        if (s.matches("[A-Za-z]{3} .*|\\d{1,2} [A-Za-z]{3} .*")) // firmware dates: "Nov 2 2000 00:00:00", "2 Nov 2000 00:00:00"
            return LocalDateTime.parse(s, DateTimeFormatter.ofPattern(Character.isLetter(s.charAt(0)) ? "MMM d yyyy HH:mm:ss" : "d MMM yyyy HH:mm:ss", java.util.Locale.ENGLISH));
        var t = IN.parseBest(s.replace(' ', '+'), OffsetDateTime::from, LocalDateTime::from);
        return t instanceof OffsetDateTime ? ((OffsetDateTime) t).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime() : (LocalDateTime) t;
    }

    static String fmt(LocalDateTime d) { return d.format(OUT); }

    /** True when o's date field lies in [from, to]; a null bound is open. */
    static boolean within(JsonObject o, String field, LocalDateTime from, LocalDateTime to) {
        String v = str(o, field);
        if (v == null) return false;
        LocalDateTime d = date(v);
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }
}
