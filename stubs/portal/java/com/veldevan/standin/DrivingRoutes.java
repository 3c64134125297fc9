// Stand-in for the portal backend, QuantiGo and the configuration host, for tests and local runs:
// trips, trip uploads, events, driving summaries, scores, feedback, analytics, notifications, MZone and DTC calls.
package com.veldevan.standin;

import static com.veldevan.standin.Store.ci;
import static com.veldevan.standin.Store.dbl;
import static com.veldevan.standin.Store.num;
import static com.veldevan.standin.Store.obj;
import static com.veldevan.standin.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldevan.standin.PortalStandIn.Fail;
import com.veldevan.standin.PortalStandIn.Req;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DrivingRoutes {
    private DrivingRoutes() {}

    // Member names of the trip records (model Trip) that the calls filter and compute on.
    static final String T_ID = "Id", T_START = "StartLocalTimestamp", T_END = "EndLocalTimestamp", T_DISTANCE = "Distance",
            T_SCORE = "_score", T_ROUTE = "Positions", T_EVENTS = "Exceptions", E_TIME = "T", E_TYPE = "EventExceptionType";

    static void register(PortalStandIn s) {
        Store st = s.store;

        // --- trips ---
        s.on("GET", "v1/api/Trips", true, r -> {
            boolean route = "true".equals(r.q("route")) || "true".equals(r.q("includeDetails"));
            boolean events = route || "true".equals(r.q("includeEvents"));
            JsonArray out = new JsonArray();
            for (JsonObject t : trips(st, r)) out.add(tripOut(t, route, events));
            return obj("Data", out, "TotalCount", out.size());
        });
        s.on("GET", "v1/api/trips/score", true, r -> {
            List<JsonObject> ts = trips(st, r);
            return ts.isEmpty() ? obj("ErrorCode", 1, "ErrorMessage", "No trips in the period", "Score", 0)
                    : obj("ErrorCode", 0, "ErrorMessage", null, "Score", avgScore(ts));
        });
        s.on("PUT", "v1/api/trips/{tripId}/Driver/{userId}", true, r -> { ownTrip(st, r).addProperty("_driver", r.pi("userId")); return null; });
        s.on("PUT", "v1/api/trips/{tripId}/ClearDriver", true, r -> { ownTrip(st, r).remove("_driver"); return null; });
        s.on("PUT", "v1/api/Trips/{tripId}/IsBusiness", true, r -> { ownTrip(st, r).addProperty("IsBusiness", Boolean.parseBoolean(r.q("isBusiness"))); return null; });

        // --- trip upload: batches of events, then confirm (becomes a trip) or reset ---
        s.on("POST", "v1/api/PreTrips", true, r -> {
            JsonObject b = r.obj();
            String unitSerial = ci(b, "UnitSerialNumber");
            JsonObject v = st.find("vehicles", x -> unitSerial != null && unitSerial.equals(str(x, "UnitSerialNumber")));
            if (v == null || !st.unitsOf(r.user).contains(num(v, "PolicyVehicleUnitId"))) throw new Fail(400, "BadRequest", "Unknown unit " + unitSerial, 0);
            int unit = num(v, "PolicyVehicleUnitId");
            b.addProperty("_unit", unit);
            String tripId = ci(b, "TripId");
            if (tripId == null) { // single events outside a trip (geofence, incident)
                for (JsonElement e : b.getAsJsonArray("Events")) st.list("singleEvents").add(Store.merge(e.getAsJsonObject().deepCopy(), obj("_unit", unit)));
                return obj("Received", b.getAsJsonArray("Events").size());
            }
            st.remove("tripBatches", x -> tripId.equals(str(x, "TripId")) && num(x, "BatchNumber") == num(b, "BatchNumber"));
            st.list("tripBatches").add(b);
            return obj("TripId", tripId, "BatchNumber", num(b, "BatchNumber"), "BatchCount", num(b, "BatchCount"));
        });
        s.on("GET", "v1/api/PreTrips", true, r -> {
            int unit = st.unit(r.user, r.q("pvu"));
            String ref = String.valueOf(r.q("tripNumber"));
            JsonArray batches = st.filter("tripBatches", x -> num(x, "_unit") == unit && ref.equals(str(x, "TripId")));
            JsonObject trip = st.find("trips", t -> num(t, "_unit") == unit && ref.equals(str(t, "_reference")));
            if (batches.size() == 0 && trip == null) throw new Fail(404, "No trip " + ref);
            return Store.GSON.toJson(Store.visible(batches.size() > 0 ? batches : tripOut(trip, true, true)));
        });
        s.on("POST", "v1/api/TripBuffer/Confirm,v1/api/TripBuffer/Reset", true, r -> {
            JsonObject b = r.obj();
            List<String> keys = new ArrayList<>();
            for (String k : new String[] {ci(b, "TripId"), ci(b, "SubscriptionId"), r.q("trip"), r.q("policyVehicleUnitId"), r.q("UnitSerialNumber")}) if (k != null) keys.add(k);
            JsonArray batches = st.filter("tripBatches", x -> keys.contains(str(x, "TripId")) && st.unitsOf(r.user).contains(num(x, "_unit")));
            if (batches.size() == 0) throw new Fail(404, "No buffered trip " + keys);
            int count = num(batches.get(0).getAsJsonObject(), "BatchCount");
            boolean reset = r.rawPath.toLowerCase().endsWith("reset");
            if (!reset && batches.size() < count) throw new Fail(400, "BadRequest", "Batches missing: " + batches.size() + " of " + count, 0);
            for (JsonElement e : batches) st.list("tripBatches").remove(e);
            if (reset) return obj("Reset", true);
            String tripId = batches.get(0).getAsJsonObject().get("TripId").getAsString();
            JsonObject trip = tripFromBatches(st, batches, tripId);
            return obj("Confirmed", true, "TripId", num(trip, T_ID));
        });

        // --- events of trips (model Event) ---
        s.on("GET", "v1/api/Events", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : trips(st, r)) {
                JsonArray ex = t.getAsJsonArray(T_EVENTS);
                for (int i = 0; i < ex.size(); i++) {
                    JsonObject e = ex.get(i).getAsJsonObject();
                    String type = str(e, E_TYPE);
                    out.add(obj("Id", num(t, T_ID) * 100L + i, "EventTypeName", type, "EventTypeId", EXCEPTION_TYPE_IDS.getOrDefault(type, 0),
                            "ImageUrl", null, "LocalTimestamp", Store.fmt(millis(e.get(E_TIME).getAsLong())), "Position", e.get("Position"),
                            "Speed", num(e, "_speed"), "Address", str(e, "_address"), "EventExceptionType", type));
                }
            }
            return obj("Data", out, "TotalCount", out.size());
        });

        // --- driving summaries, scores, feedback, analytics ---
        s.on("GET", "v1/api/InsuredPersons/Stats", true, r -> {
            List<JsonObject> ts = trips(st, r);
            return obj("Score", avgScore(ts), "DrivingDistance", round(total(ts, T_DISTANCE)), "DrivingDuration", duration(ts), "NumberOfTrips", ts.size());
        });
        s.on("GET", "v1/api/InsuredPersons/Dashboard", true, r -> {
            List<JsonObject> ts = trips(st, r);
            int exceptions = 0;
            for (JsonObject t : ts) exceptions += t.getAsJsonArray(T_EVENTS).size();
            JsonObject v = st.byId("vehicles", "PolicyVehicleUnitId", st.unit(r.user, unitParam(r)));
            return obj("TotalDistance", (int) Math.round(total(ts, T_DISTANCE)), "TotalDurationSeconds", duration(ts), "NumberOfExceptions", exceptions,
                    "CurrentOdometer", num(v, "_odometer"));
        });
        s.on("GET", "v1/api/InsuredPersons/Scores", true, r -> {
            JsonArray items = new JsonArray();
            List<JsonObject> ts = trips(st, r);
            for (Map.Entry<LocalDateTime, List<JsonObject>> b : buckets(ts, r.q("interval")).entrySet())
                items.add(obj("Date", Store.fmt(b.getKey()), "Score", avgScore(b.getValue())));
            return obj("Items", items, "Average", "true".equals(r.q("includeAvg")) || !ts.isEmpty() ? avgScore(ts) : null);
        });
        s.on("GET", "v1/api/InsuredPersons/Feedback,v1/api/Analytics/Feedback", true, r -> {
            LocalDateTime[] p = period(r);
            String asked = unitParam(r);
            Integer unit = asked == null ? null : st.unit(r.user, asked);
            return obj("Items", st.filter("feedback", f -> (unit == null ? st.unitsOf(r.user).contains(num(f, "_unit")) : num(f, "_unit") == unit)
                    && Store.within(f, "_date", p[0], p[1])));
        });
        s.on("GET", "v1/api/InsuredPersons/Cashback", true, r -> {
            int unit = st.unit(r.user, r.q("pvu"));
            LocalDateTime upTo = r.q("date") == null ? null : Store.date(r.q("date"));
            List<JsonObject> cs = new ArrayList<>();
            for (JsonElement e : st.filter("cashback", c -> num(c, "_unit") == unit && (upTo == null || Store.within(c, "Date", null, upTo)))) cs.add(e.getAsJsonObject());
            cs.sort((a, b) -> str(a, "Date").compareTo(str(b, "Date")));
            if (!"true".equals(r.q("ascending"))) java.util.Collections.reverse(cs);
            JsonArray out = new JsonArray();
            for (JsonObject c : cs) if (!"true".equals(r.q("useLatest")) || out.size() == 0) out.add(c);
            return out;
        });
        s.on("GET", "v1/api/Analytics/{kind}", true, r -> analytics(st, r, r.p("kind")));
        s.on("GET", "v1/api/Analytics/DriverAvailability", true, r -> {
            JsonObject u = r.q("userId") == null ? r.user : st.find("users", x -> num(x, "UserId") == Integer.parseInt(r.q("userId")));
            if (u == null || java.util.Collections.disjoint(st.unitsOf(u), st.unitsOf(r.user))) throw new Fail(404, "No user " + r.q("userId"));
            LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
            boolean driving = false;
            for (JsonElement e : st.list("trips")) {
                JsonObject t = e.getAsJsonObject();
                if (st.unitsOf(u).contains(num(t, "_unit")) && Store.within(t, T_START, null, now) && Store.within(t, T_END, now, null)) driving = true;
            }
            return obj("IsAvailable", !driving);
        });
        s.on("GET", "v1/api/InsuredPersons/Family", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u == r.user || java.util.Collections.disjoint(st.unitsOf(u), st.unitsOf(r.user))) continue;
                out.add(obj("UserId", num(u, "UserId"), "UserName", str(u, "UserName"), "Nickname", str(u, "Nickname"), "FirstName", str(u, "FirstName"),
                        "SecondName", str(u, "LastName"), "YoungDriverUserType", str(u, "YoungDriverUserType"),
                        "PolicyVehicleUnitId", st.unitsOf(u).iterator().next(), "ExpirationDate", null, "ExpirationStatus", "Active"));
            }
            return out;
        });
        s.on("GET", "v1/api/InsuredPersons/LastKnownPosition", true, r -> {
            int unit = st.unit(r.user, unitParam(r));
            JsonObject last = null;
            for (JsonElement e : st.list("trips")) {
                JsonObject t = e.getAsJsonObject();
                if (num(t, "_unit") == unit && (last == null || str(t, T_END).compareTo(str(last, T_END)) > 0)) last = t;
            }
            if (last == null) throw new Fail(404, "No position for unit " + unit);
            JsonArray route = last.getAsJsonArray(T_ROUTE);
            return obj("Location", str(last, "EndLocation"), "Timestamp", str(last, T_END), "Position", route.get(route.size() - 1));
        });

        // --- notifications (model Notification, of a "_type"; push ones NotificationDetails) ---
        s.on("GET", "v1/api/Notifications/{which}", true, r -> {
            String which = r.p("which").toLowerCase();
            List<String> types = r.q("notificationTypes") == null || r.q("notificationTypes").isEmpty() ? null : List.of(r.q("notificationTypes").split(","));
            JsonArray out = new JsonArray();
            for (JsonObject n : notifications(st, r)) {
                boolean keep = switch (which) {
                    case "active" -> !n.get("_read").getAsBoolean() && (types == null || types.contains(str(n, "_type")));
                    case "important" -> n.get("_important").getAsBoolean();
                    case "last" -> Store.date(str(n, "NotificationDate")).isAfter(LocalDateTime.now(ZoneOffset.UTC).minusDays(7));
                    default -> throw new Fail(404, "No notification list " + which);
                };
                if (keep) out.add(n);
            }
            return out;
        });
        s.on("POST", "v1/api/Notifications/MarkRead", true, r -> {
            LocalDateTime upTo = r.q("date") == null ? LocalDateTime.now(ZoneOffset.UTC) : Store.date(r.q("date"));
            for (JsonObject n : notifications(st, r)) if (!Store.date(str(n, "NotificationDate")).isAfter(upTo)) n.addProperty("_read", true);
            return null;
        });
        s.on("GET", "v1/api/Notifications/Push", true, r -> {
            String f = r.q("$filter") == null ? "" : r.q("$filter");
            Matcher since = Pattern.compile("DateCreated gt (\\S+)").matcher(f), policy = Pattern.compile("PolicyId eq (\\d+)").matcher(f);
            Matcher type = Pattern.compile("NotificationType eq [\\w.]*'(\\d+)'").matcher(f);
            LocalDateTime from = since.find() ? Store.date(since.group(1)) : null;
            Integer pol = policy.find() ? Integer.valueOf(policy.group(1)) : null;
            List<String> types = new ArrayList<>();
            while (type.find()) types.add(type.group(1));
            List<JsonObject> ns = new ArrayList<>();
            for (JsonElement e : st.list("pushNotifications")) {
                JsonObject n = e.getAsJsonObject();
                if (st.unitsOf(r.user).contains(num(n, "_unit")) && (from == null || Store.within(n, "DateTimeCreated", from, null))
                        && (pol == null || num(n, "_policyId") == pol) && (types.isEmpty() || types.contains(str(n, "NotificationType")))) ns.add(n);
            }
            ns.sort((a, b) -> str(b, "DateTimeCreated").compareTo(str(a, "DateTimeCreated")));
            JsonArray out = new JsonArray();
            int top = r.q("$top") == null ? Integer.MAX_VALUE : Integer.parseInt(r.q("$top"));
            for (JsonObject n : ns) if (out.size() < top) out.add(n);
            return obj("@odata.count", ns.size(), "value", out);
        });
        s.on("GET", "v1/api/Notifications/Push/{id}", true, r -> {
            JsonObject n = st.byId("pushNotifications", "Id", r.p("id"));
            if (!st.unitsOf(r.user).contains(num(n, "_unit"))) throw new Fail(404, "No notification " + r.p("id"));
            return n;
        });

        // --- MZone (OData) trips, events and labels ---
        s.on("GET", "v1/api/Mzone/Trips", true, r -> {
            JsonObject v = mzoneVehicle(st, r);
            LocalDateTime from = Store.date(r.q("utcStartDate")), to = Store.date(r.q("utcEndDate"));
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("trips")) {
                JsonObject t = e.getAsJsonObject();
                if (num(t, "_unit") == num(v, "PolicyVehicleUnitId") && Store.within(t, T_START, from, to)) out.add(mzoneTrip(t, v));
            }
            int skip = r.q("$skip") == null ? 0 : Integer.parseInt(r.q("$skip")), top = r.q("$top") == null ? out.size() : Integer.parseInt(r.q("$top"));
            JsonArray page = new JsonArray();
            for (int i = skip; i < Math.min(out.size(), skip + top); i++) page.add(out.get(i));
            return obj("@odata.count", out.size(), "value", page);
        });
        s.on("GET", "v1/api/Mzone/Events", true, r -> {
            JsonObject v = st.find("vehicles", x -> String.valueOf(r.q("pvu")).equalsIgnoreCase(str(x, "MZoneVehicleId")));
            if (v == null || !st.unitsOf(r.user).contains(num(v, "PolicyVehicleUnitId"))) throw new Fail(404, "No MZone vehicle " + r.q("pvu"));
            int unit = num(v, "PolicyVehicleUnitId");
            LocalDateTime from = Store.date(r.q("utcStartDate")), to = Store.date(r.q("utcEndDate"));
            // Each trip's startup, exceptions and shutdown, and the unit's events outside the trips (a trip in progress), in time order.
            List<JsonObject> evs = new ArrayList<>();
            for (JsonElement e : st.list("trips")) {
                JsonObject t = e.getAsJsonObject();
                if (num(t, "_unit") != unit) continue;
                JsonArray route = t.getAsJsonArray(T_ROUTE);
                evs.add(obj(E_TIME, epochMillis(str(t, T_START)), "Position", route.get(0), E_TYPE, "Trip Startup"));
                for (JsonElement ev : t.getAsJsonArray(T_EVENTS)) evs.add(ev.getAsJsonObject());
                evs.add(obj(E_TIME, epochMillis(str(t, T_END)), "Position", route.get(route.size() - 1), E_TYPE, "Trip Shutdown"));
            }
            for (JsonElement e : st.filter("mzoneEvents", x -> num(x, "_unit") == unit)) evs.add(e.getAsJsonObject());
            evs.sort((a, b) -> Long.compare(a.get(E_TIME).getAsLong(), b.get(E_TIME).getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject x : evs) {
                LocalDateTime when = millis(x.get(E_TIME).getAsLong());
                if ((from == null || !when.isBefore(from)) && (to == null || !when.isAfter(to))) out.add(mzoneEvent(x, v));
            }
            return obj("value", out);
        });
        s.on("GET", "v1/api/Mzone/{tripQuery}/events", true, r -> {
            JsonObject v = mzoneVehicle(st, r);
            Matcher m = Pattern.compile("\\((\\d+)\\)").matcher(r.p("tripQuery"));
            if (!m.find()) throw new Fail(400, "Trip query without an id: " + r.p("tripQuery"));
            JsonObject t = st.byId("trips", T_ID, m.group(1));
            if (num(t, "_unit") != num(v, "PolicyVehicleUnitId")) throw new Fail(404, "No trip " + m.group(1));
            JsonArray route = t.getAsJsonArray(T_ROUTE);
            long start = epochMillis(str(t, T_START)), step = duration(List.of(t)) * 1000 / Math.max(1, route.size() - 1);
            List<JsonObject> evs = new ArrayList<>();
            for (int i = 0; i < route.size(); i++) evs.add(mzoneEvent(obj(E_TIME, start + i * step, "Position", route.get(i), E_TYPE, null), v));
            for (JsonElement ev : t.getAsJsonArray(T_EVENTS)) evs.add(mzoneEvent(ev.getAsJsonObject(), v));
            evs.sort((a, b) -> str(a, "utcTimestamp").compareTo(str(b, "utcTimestamp")));
            JsonArray res = new JsonArray();
            evs.forEach(res::add);
            return obj("value", res);
        });
        s.on("GET", "v1/api/Mzone/EventTypes", true, r -> { mzoneVehicle(st, r); return obj("value", st.list("mzoneEventTypes")); });
        s.on("GET", "v1/api/Mzone/Labels", true, r -> { mzoneVehicle(st, r); return obj("value", st.list("mzoneLabels")); });
        s.on("POST", "v1/api/Mzone/Trips({tripId})/_.setLabels", true, r -> {
            JsonObject v = mzoneVehicle(st, r);
            JsonObject t = st.byId("trips", T_ID, r.p("tripId"));
            if (num(t, "_unit") != num(v, "PolicyVehicleUnitId")) throw new Fail(404, "No trip " + r.p("tripId"));
            JsonElement b = r.json();
            JsonArray ids = b.isJsonArray() ? b.getAsJsonArray() : b.getAsJsonObject().getAsJsonArray(b.getAsJsonObject().keySet().iterator().next());
            JsonArray labels = new JsonArray();
            for (JsonElement id : ids) labels.add(st.byId("mzoneLabels", "id", id.getAsInt()));
            t.add("_labels", labels);
            return null;
        });

        // --- diagnostic trouble codes (model Dtc) ---
        s.on("GET", "v1/api/Dtc", true, r -> {
            String f = r.q("$filter") == null ? "" : r.q("$filter");
            Matcher unitM = Pattern.compile("(?i)(?:PolicyVehicleUnitId|pvu|SubscriptionId|Subscription) eq '?(\\d+)").matcher(f);
            Integer unit = unitM.find() ? st.unit(r.user, unitM.group(1)) : null;
            boolean activeOnly = f.matches("(?i).*\\bActive eq true.*");
            List<JsonObject> ds = new ArrayList<>();
            for (JsonElement e : st.list("dtcs")) {
                JsonObject d = e.getAsJsonObject();
                if ((unit == null ? st.unitsOf(r.user).contains(num(d, "_unit")) : num(d, "_unit") == unit) && (!activeOnly || d.get("_active").getAsBoolean())) ds.add(d);
            }
            boolean asc = r.q("$orderby") != null && r.q("$orderby").toLowerCase().endsWith("asc");
            ds.sort((a, b) -> asc ? str(a, "DateCreated").compareTo(str(b, "DateCreated")) : str(b, "DateCreated").compareTo(str(a, "DateCreated")));
            JsonArray out = new JsonArray();
            ds.forEach(out::add);
            return obj("value", out);
        });
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** The vehicle unit a call names, under any of the query names the two clients use. */
    static String unitParam(Req r) {
        for (String n : new String[] {"pvu", "policyVehicleUnitId", "subscription", "subscriptionId", "vehicleId"}) if (r.q(n) != null) return r.q(n);
        return null;
    }

    /** The period a call asks for: explicit bounds, or a span (Day..Year) ending at clientDateTime; [null, null] = all. */
    static LocalDateTime[] period(Req r) {
        LocalDateTime from = null, to = null;
        for (String n : new String[] {"beginDate", "startDate", "start", "from"}) if (from == null && r.q(n) != null) from = Store.date(r.q(n));
        for (String n : new String[] {"endDate", "end", "to"}) if (to == null && r.q(n) != null) to = Store.date(r.q(n));
        if (to != null && r.q("end") != null && r.q("end").length() == 10) to = to.plusDays(1).minusSeconds(1); // a date: the whole day
        String span = r.q("span");
        if (from == null && span != null && !span.equals("Custom")) {
            LocalDateTime now = r.q("clientDateTime") != null ? Store.date(r.q("clientDateTime")) : LocalDateTime.now(ZoneOffset.UTC);
            LocalDateTime day = now.truncatedTo(ChronoUnit.DAYS);
            from = switch (span) {
                case "Day" -> day;
                case "Week" -> day.minusDays(6);
                case "Month" -> day.minusMonths(1).plusDays(1);
                case "Quarter" -> day.minusMonths(3).plusDays(1);
                case "Year" -> day.minusYears(1).plusDays(1);
                default -> throw new Fail(400, "Unknown span " + span);
            };
            to = now;
        }
        return new LocalDateTime[] {from, to};
    }

    /** The trips of the unit asked for (or of all the user's units) in the period asked for, newest first. */
    static List<JsonObject> trips(Store st, Req r) {
        String asked = unitParam(r);
        Integer unit = asked == null ? null : st.unit(r.user, asked);
        LocalDateTime[] p = period(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("trips")) {
            JsonObject t = e.getAsJsonObject();
            if ((unit == null ? st.unitsOf(r.user).contains(num(t, "_unit")) : num(t, "_unit") == unit) && Store.within(t, T_START, p[0], p[1])) out.add(t);
        }
        out.sort((a, b) -> str(b, T_START).compareTo(str(a, T_START)));
        return out;
    }

    private static JsonObject ownTrip(Store st, Req r) {
        JsonObject t = st.byId("trips", T_ID, r.p("tripId"));
        if (!st.unitsOf(r.user).contains(num(t, "_unit"))) throw new Fail(404, "No trip " + r.p("tripId"));
        return t;
    }

    /** The portal's EventTypeId of each driving exception the app shows. */
    static final Map<String, Integer> EXCEPTION_TYPE_IDS = Map.of("SPEEDING", 50, "ACCELERATION", 54, "BRAKING", 55, "CORNERING", 56);

    static LocalDateTime millis(long ms) { return LocalDateTime.ofEpochSecond(Math.floorDiv(ms, 1000), 0, ZoneOffset.UTC); }

    /** A date as the stand-in writes or reads it, in epoch milliseconds (UTC). */
    static long epochMillis(String date) { return Store.date(date).toEpochSecond(ZoneOffset.UTC) * 1000; }

    static double round(double d) { return Math.round(d * 100) / 100.0; }

    /** A trip as sent (model Trip): without its route and exceptions unless asked for. */
    static JsonObject tripOut(JsonObject t, boolean route, boolean events) {
        JsonObject o = t.deepCopy();
        o.addProperty("NumberOfExceptions", t.getAsJsonArray(T_EVENTS).size());
        o.add("StartPosition", t.getAsJsonArray(T_ROUTE).get(0));
        if (!route) o.add(T_ROUTE, new JsonArray());
        if (!events) o.add(T_EVENTS, new JsonArray());
        return o;
    }

    /** Turns confirmed upload batches into a trip that later reads return. */
    private static JsonObject tripFromBatches(Store st, JsonArray batches, String reference) {
        List<JsonObject> evs = new ArrayList<>();
        int unit = 0;
        for (JsonElement b : batches) {
            unit = num(b.getAsJsonObject(), "_unit");
            for (JsonElement e : b.getAsJsonObject().getAsJsonArray("Events")) evs.add(e.getAsJsonObject());
        }
        if (evs.isEmpty()) throw new Fail(400, "BadRequest", "A trip without events", 0);
        evs.sort((a, b) -> Long.compare(time(a), time(b)));
        JsonArray route = new JsonArray(), exceptions = new JsonArray();
        double km = 0, maxSpeed = 0;
        JsonObject prev = null;
        for (JsonObject e : evs) {
            if (!e.has("Latitude")) continue;
            JsonArray pos = new JsonArray();
            pos.add(dbl(e, "Longitude"));
            pos.add(dbl(e, "Latitude"));
            route.add(pos);
            if (prev != null) km += haversine(dbl(prev, "Latitude"), dbl(prev, "Longitude"), dbl(e, "Latitude"), dbl(e, "Longitude"));
            prev = e;
            maxSpeed = Math.max(maxSpeed, dbl(e, "Speed"));
            String type = exceptionType(str(e, "EventType"));
            if (type != null) exceptions.add(obj(E_TIME, time(e), "Position", pos, E_TYPE, type, "_speed", (int) dbl(e, "Speed")));
        }
        if (route.size() == 0) throw new Fail(400, "BadRequest", "A trip without positions", 0);
        JsonObject trip = obj(T_START, Store.fmt(millis(time(evs.get(0)))), T_END, Store.fmt(millis(time(evs.get(evs.size() - 1)))),
                "StartLocation", null, "EndLocation", null, T_DISTANCE, round(km), "MaxSpeed", (int) Math.round(maxSpeed), "IsBusiness", false,
                T_ROUTE, route, T_EVENTS, exceptions, T_SCORE, Math.max(0, 100 - 5 * exceptions.size()), "_unit", unit, "_reference", reference);
        return st.insert("trips", T_ID, trip);
    }

    /** The driving exception an uploaded event names (EventExceptionType), or null for positions and other events. */
    static String exceptionType(String eventType) {
        if (eventType == null) return null;
        String e = eventType.toLowerCase();
        if (e.contains("accel")) return "ACCELERATION";
        if (e.contains("brak")) return "BRAKING";
        if (e.contains("corner")) return "CORNERING";
        if (e.contains("speed") && !e.contains("position")) return "SPEEDING";
        if (e.contains("idle")) return "IDLE";
        if (e.contains("accident") || e.contains("crash") || e.contains("incident")) return "ACCIDENT";
        if (e.contains("tow")) return "TOWING";
        return null;
    }

    private static long time(JsonObject e) {
        String t = ci(e, "Timestamp", "Time", "T");
        return t == null ? 0 : t.matches("\\d+") ? Long.parseLong(t) : epochMillis(t);
    }

    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Seconds driven in the trips (start to end of each). */
    static long duration(List<JsonObject> ts) {
        long s = 0;
        for (JsonObject t : ts) s += java.time.Duration.between(Store.date(str(t, T_START)), Store.date(str(t, T_END))).getSeconds();
        return s;
    }

    static double total(List<JsonObject> ts, String f) {
        double s = 0;
        for (JsonObject t : ts) s += dbl(t, f);
        return s;
    }

    static double avgScore(List<JsonObject> ts) {
        return ts.isEmpty() ? 0 : Math.round(total(ts, T_SCORE) / ts.size() * 10) / 10.0;
    }

    /** Trips grouped by day, week or month of their start (interval 0/Daily, 1/Weekly, 2/Monthly). */
    static TreeMap<LocalDateTime, List<JsonObject>> buckets(List<JsonObject> ts, String interval) {
        TreeMap<LocalDateTime, List<JsonObject>> m = new TreeMap<>();
        for (JsonObject t : ts) m.computeIfAbsent(bucket(Store.date(str(t, T_START)), interval), k -> new ArrayList<>()).add(t);
        return m;
    }

    private static LocalDateTime bucket(LocalDateTime d, String interval) {
        d = d.truncatedTo(ChronoUnit.DAYS);
        if ("1".equals(interval) || "Weekly".equals(interval)) return d.with(TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY));
        if ("2".equals(interval) || "Monthly".equals(interval)) return d.withDayOfMonth(1);
        return d;
    }

    private static LocalDateTime end(LocalDateTime start, String interval) {
        if ("1".equals(interval) || "Weekly".equals(interval)) return start.plusWeeks(1).minusSeconds(1);
        if ("2".equals(interval) || "Monthly".equals(interval)) return start.plusMonths(1).minusSeconds(1);
        return start.plusDays(1).minusSeconds(1);
    }

    /**
     * Analytics over the trips asked for: Score (AnalyticsScore), Expressions / TripExpressions / Variables (AnalyticsExpression
     * Name and Value), and the ...OverPeriod forms with one value per day, week or month (Analytics*Item).
     */
    private static Object analytics(Store st, Req r, String kind) {
        List<JsonObject> ts = trips(st, r);
        String k = kind.toLowerCase();
        boolean over = k.endsWith("overperiod");
        TreeMap<LocalDateTime, List<JsonObject>> buckets = buckets(ts, r.q("interval"));
        if (k.startsWith("score")) {
            if (!over) return obj("Score", avgScore(ts));
            JsonArray items = new JsonArray();
            for (Map.Entry<LocalDateTime, List<JsonObject>> b : buckets.entrySet())
                items.add(obj("StartDate", Store.fmt(b.getKey()), "EndDate", Store.fmt(end(b.getKey(), r.q("interval"))), "Score", avgScore(b.getValue())));
            return obj("Items", items);
        }
        String coll = k.startsWith("variables") ? "analyticsVariables" : k.startsWith("tripexpressions") ? "analyticsTripExpressions" : "analyticsExpressions";
        if (!k.matches("(variables|expressions|tripexpressions)(overperiod)?")) throw new Fail(404, "No analytics " + kind);
        JsonArray items = new JsonArray();
        for (JsonElement de : st.list(coll)) {
            JsonObject d = de.getAsJsonObject();
            if (!over) { items.add(obj("Name", str(d, "Name"), "Value", measure(d, ts))); continue; }
            JsonObject item = d.deepCopy();
            JsonArray values = new JsonArray();
            for (Map.Entry<LocalDateTime, List<JsonObject>> b : buckets.entrySet())
                values.add(obj("StartDate", Store.fmt(b.getKey()), "EndDate", Store.fmt(end(b.getKey(), r.q("interval"))), "Value", measure(d, b.getValue())));
            item.add("Values", values);
            items.add(item);
        }
        return obj("Items", items);
    }

    /** A definition's value over trips: "_measure" = "distance", "duration", "trips", "score", or "exceptions:<EventExceptionType>". */
    private static double measure(JsonObject def, List<JsonObject> ts) {
        String m = str(def, "_measure");
        if (m.startsWith("exceptions:")) {
            int n = 0;
            for (JsonObject t : ts) for (JsonElement e : t.getAsJsonArray(T_EVENTS)) if (m.substring(11).equals(str(e.getAsJsonObject(), E_TYPE))) n++;
            return n;
        }
        switch (m) {
            case "distance": return round(total(ts, T_DISTANCE));
            case "duration": return duration(ts);
            case "trips": return ts.size();
            case "score": return avgScore(ts);
            default: throw new IllegalStateException("unknown measure " + m);
        }
    }

    private static List<JsonObject> notifications(Store st, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (st.unitsOf(r.user).contains(num(n, "_unit"))) out.add(n);
        }
        out.sort((a, b) -> str(b, "NotificationDate").compareTo(str(a, "NotificationDate")));
        return out;
    }

    private static JsonObject mzoneVehicle(Store st, Req r) {
        JsonObject v = st.find("vehicles", x -> String.valueOf(r.q("vehicle_Id")).equalsIgnoreCase(str(x, "MZoneVehicleId")));
        if (v == null || !st.unitsOf(r.user).contains(num(v, "PolicyVehicleUnitId"))) throw new Fail(404, "No MZone vehicle " + r.q("vehicle_Id"));
        return v;
    }

    private static JsonObject mzoneTrip(JsonObject t, JsonObject v) {
        JsonArray route = t.getAsJsonArray(T_ROUTE);
        JsonArray first = route.get(0).getAsJsonArray(), last = route.get(route.size() - 1).getAsJsonArray();
        long seconds = duration(List.of(t));
        JsonObject o = obj("id", num(t, T_ID), "startUtcTimestamp", str(t, T_START), "endUtcTimestamp", str(t, T_END),
                "distance", dbl(t, T_DISTANCE), "duration", seconds, "tripIdentifier", num(t, T_ID),
                "startLatitude", first.get(1), "startLongitude", first.get(0), "startLocationDescription", str(t, "StartLocation"),
                "endLatitude", last.get(1), "endLongitude", last.get(0), "endLocationDescription", str(t, "EndLocation"),
                "numberOfExceptions", t.getAsJsonArray(T_EVENTS).size(), "maxSpeed", dbl(t, "MaxSpeed"),
                "avgSpeed", seconds == 0 ? 0 : round(dbl(t, T_DISTANCE) / seconds * 3600), "utcLastModified", str(t, T_END),
                "unit_Id", str(v, "UnitSerialNumber"), "vehicle_Id", str(v, "MZoneVehicleId"), "vehicle_Description", str(v, "FriendlyName"),
                "vehicle_Registration", str(v.getAsJsonObject("Vehicle"), "LicensePlate"), "score", dbl(t, T_SCORE));
        o.add("labels", t.has("_labels") ? t.get("_labels") : new JsonArray());
        String[][] counts = {{"SPEEDING", "Speeding"}, {"BRAKING", "HarshBraking"}, {"ACCELERATION", "ExcessiveAcceleration"}, {"IDLE", "ExcessiveIdle"}, {"ACCIDENT", "Accident"}};
        for (String[] c : counts) {
            int n = 0;
            for (JsonElement e : t.getAsJsonArray(T_EVENTS)) if (c[0].equals(str(e.getAsJsonObject(), E_TYPE))) n++;
            o.addProperty("numberOf" + c[1] + "Exceptions", n);
        }
        return o;
    }

    /** An MZone event (MZoneDetailedTrip) from a trip exception or a route point. */
    private static JsonObject mzoneEvent(JsonObject e, JsonObject v) {
        JsonArray pos = e.getAsJsonArray("Position");
        String type = str(e, E_TYPE);
        return obj("id", e.get(E_TIME).getAsLong(), "utcTimestamp", Store.fmt(millis(e.get(E_TIME).getAsLong())) + "Z", "latitude", pos.get(1), "longitude", pos.get(0),
                "speed", num(e, "_speed"), "eventType_Id", type == null ? "Position" : type, "eventType_Description", type == null ? "Position" : type,
                "unit_Id", str(v, "UnitSerialNumber"), "vehicle_Id", str(v, "MZoneVehicleId"), "vehicle_Description", str(v, "FriendlyName"),
                "vehicle_Registration", str(v.getAsJsonObject("Vehicle"), "LicensePlate"));
    }

    static JsonElement parse(String s) { return JsonParser.parseString(s); }
}
