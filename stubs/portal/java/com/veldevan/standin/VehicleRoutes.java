// Stand-in for the portal backend, QuantiGo and the configuration host, for tests and local runs:
// vehicles, odometer, subscriptions, beacons and activities, firmware, places and rules, fuel, service jobs,
// sharing, LeasePlan, image recognition and the tenant-specific calls.
package com.veldevan.standin;

import static com.veldevan.standin.Store.ci;
import static com.veldevan.standin.Store.dbl;
import static com.veldevan.standin.Store.num;
import static com.veldevan.standin.Store.obj;
import static com.veldevan.standin.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldevan.standin.PortalStandIn.Fail;
import com.veldevan.standin.PortalStandIn.Req;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.function.BiFunction;

final class VehicleRoutes {
    private VehicleRoutes() {}

    static void register(PortalStandIn s) {
        Store st = s.store;

        // --- vehicles ---
        s.on("GET", "v1/api/PolicyVehicleUnits/UserVehicle", true, r -> vehicleDetails(vehicle(st, r, DrivingRoutes.unitParam(r))));
        s.on("PUT", "v1/api/PolicyVehicleUnits/UserVehicle", true, r -> {
            JsonObject b = r.obj();
            JsonObject v = vehicle(st, r, ci(b, "PolicyVehicleUnitId"));
            if (!own(v, r)) throw new Fail(403, "Forbidden", "Only the vehicle's owner may change it", 0);
            if (ci(b, "FriendlyName") != null) v.addProperty("FriendlyName", ci(b, "FriendlyName"));
            if (ci(b, "CurrentOdometer") != null) setOdometer(v, (int) Double.parseDouble(ci(b, "CurrentOdometer")), ci(b, "CurrentOdometerDate"));
            return null;
        });
        s.on("GET", "v1/api/PolicyVehicleUnits/Odometer", true, r -> obj("VehicleOdometer", num(vehicle(st, r, r.q("pvu")), "_odometer")));
        s.on("GET", "v1/api/PolicyVehicleUnits", true, r -> {
            JsonArray out = new JsonArray();
            for (int u : st.unitsOf(r.user)) {
                JsonObject v = st.byId("vehicles", "PolicyVehicleUnitId", u);
                String f = r.q("$filter");
                if (f == null || f.contains(String.valueOf(u)) || f.contains(str(v, "UnitSerialNumber")) || f.contains(str(v, "PolicyNumber")))
                    out.add(obj("Id", u, "DeliveryAddress", v.has("_deliveryAddress") ? v.get("_deliveryAddress") : r.user.get("Contacts")));
            }
            return obj("value", out);
        });
        s.on("GET", "v1/api/PolicyVehicleUnits/{pvu}/Users", true, r -> {
            int unit = st.unit(r.user, r.p("pvu"));
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (st.unitsOf(u).contains(unit)) out.add(obj("UserId", num(u, "UserId"), "UserName", str(u, "UserName")));
            }
            return out;
        });
        s.on("GET", "v1/api/Subscriptions", true, r -> {
            JsonObject v = vehicle(st, r, r.q("id"));
            return obj("Unit", obj("UnitSerialNumber", str(v, "UnitSerialNumber"), "UnitType", num(v, "_unitTypeId"), "PolicyNumber", str(v, "PolicyNumber"),
                    "CustomerNumber", str(v, "_customerNumber"), "MZoneVehicleId", str(v, "MZoneVehicleId")));
        });
        s.on("GET", "v1/api/Subscriptions/TrialStatus", true, r -> {
            JsonObject v = vehicle(st, r, r.q("pvu"));
            String end = str(v, "_trialEnd");
            boolean trial = end != null && Store.date(end).isAfter(LocalDateTime.now(ZoneOffset.UTC));
            return obj("PolicyVehicleUnitId", num(v, "PolicyVehicleUnitId"), "IsTrial", trial, "TrialEndDate", end,
                    "DaysLeft", trial ? java.time.Duration.between(LocalDateTime.now(ZoneOffset.UTC), Store.date(end)).toDays() : 0);
        });
        s.on("POST", "v1/api/Policies/Terminate", true, r -> {
            JsonArray vs = st.filter("vehicles", v -> String.valueOf(r.q("policyNumber")).equals(str(v, "PolicyNumber")) && own(v, r));
            if (vs.size() == 0) throw new Fail(404, "No policy " + r.q("policyNumber"));
            for (JsonElement v : vs) v.getAsJsonObject().addProperty("PolicyTerminationDate", Store.fmt(LocalDateTime.now(ZoneOffset.UTC)));
            return null;
        });
        s.on("GET", "v1/api/Policies/{policyNumber}/CustomFields", true, r -> {
            if (st.filter("vehicles", v -> r.p("policyNumber").equals(str(v, "PolicyNumber")) && st.unitsOf(r.user).contains(num(v, "PolicyVehicleUnitId"))).size() == 0)
                throw new Fail(404, "No policy " + r.p("policyNumber"));
            return st.filter("policyCustomFields", f -> r.p("policyNumber").equals(str(f, "_policy")));
        });

        // --- beacons (the Kotlin client names a beacon by UUID/major/minor, the Java client by its tag) ---
        s.on("GET", "v1/api/Beacons", true, r -> st.filter("beacons", b -> r.userName().equals(str(b, "_user"))));
        s.on("PUT,DELETE", "v1/api/Beacons/{uuid}/{major}/{minor}", true, r -> saveOrRemoveBeacon(st, r, beaconKey(r), r.body));
        s.on("PUT,DELETE", "v1/api/Beacons/{tag}", true, r -> saveOrRemoveBeacon(st, r, r.p("tag"), r.q("name")));
        s.on("PUT", "v1/api/Beacons/{uuid}/{major}/{minor}/BatteryState,v1/api/Beacons/{tag}/BatteryState", true, r -> {
            JsonObject b = beacon(st, r, r.p("tag") != null ? r.p("tag") : beaconKey(r));
            b.addProperty("BatteryReportedOn", r.q("reportedOn"));
            b.add("BatteryState", r.q("batteryLevel") != null ? new com.google.gson.JsonPrimitive(r.q("batteryLevel")) : parseOrText(r.body));
            return null;
        });
        s.on("PUT", "v1/api/Beacons/{id}/Firmware", true, r -> { beacon(st, r, r.p("id")).addProperty("FirmwareVersion", r.q("version")); return null; });
        s.on("GET", "v1/api/Subscriptions/{subscription}/Beacon", true, r -> {
            JsonObject v = vehicle(st, r, r.p("subscription"));
            if (!v.has("_recordingBeacon")) throw new Fail(404, "No recording beacon for " + r.p("subscription"));
            return v.get("_recordingBeacon");
        });
        s.on("POST", "v1/api/Subscriptions/{subscription}/SetBeacon/{uuid}/{major}/{minor},v1/api/Subscriptions/{subscription}/SetBeacon/{tag}", true, r -> {
            JsonObject v = vehicle(st, r, r.p("subscription"));
            String key = r.p("tag") != null ? r.p("tag") : beaconKey(r);
            JsonObject b = st.find("beacons", x -> key.equalsIgnoreCase(str(x, "_key")));
            v.add("_recordingBeacon", obj("SubscriptionId", num(v, "PolicyVehicleUnitId"), "UUId", r.p("uuid") != null ? r.p("uuid") : key,
                    "MajorId", r.p("major") != null ? r.pi("major") : 0, "MinorId", r.p("minor") != null ? r.pi("minor") : 0,
                    "BeaconName", b == null ? null : str(b, "Name"), "Start", Store.fmt(LocalDateTime.now(ZoneOffset.UTC)), "End", null,
                    "SubscriptionUnitSerialNumber", str(v, "UnitSerialNumber")));
            return null;
        });
        s.on("POST", "v1/api/Subscriptions/{subscription}/RemoveBeacon/{tag}", true, r -> {
            JsonObject v = vehicle(st, r, r.p("subscription"));
            if (!v.has("_recordingBeacon") || !r.p("tag").equalsIgnoreCase(str(v.getAsJsonObject("_recordingBeacon"), "UUId")))
                throw new Fail(404, "Beacon " + r.p("tag") + " is not recording for " + r.p("subscription"));
            v.remove("_recordingBeacon");
            return null;
        });
        s.on("GET", "v1/api/Subscriptions/{subscriptionId}/AccessoryBeacon,v1/api/Subscriptions/{subscriptionId}/AllBeacons", true, r -> {
            int unit = num(vehicle(st, r, r.p("subscriptionId")), "PolicyVehicleUnitId");
            boolean all = r.rawPath.endsWith("AllBeacons");
            return st.filter("dispatchedBeacons", b -> num(b, "SubscriptionId") == unit && (all || "Accessory".equals(str(b, "_type"))));
        });
        s.on("GET", "v1/api/Subscriptions/{subscriptionId}/AccessoryBeacons/{which}", true, r -> {
            int unit = num(vehicle(st, r, r.p("subscriptionId")), "PolicyVehicleUnitId");
            if (r.p("which").equalsIgnoreCase("Available")) return st.filter("accessoryBeacons", b -> num(b, "SubscriptionId") == 0);
            JsonObject linked = st.find("accessoryBeacons", b -> num(b, "SubscriptionId") == unit);
            if (linked == null) throw new Fail(404, "No accessory beacon linked to " + unit);
            JsonObject out = linked.deepCopy();
            out.addProperty("SubscriptionUnitSerialNumber", str(st.byId("vehicles", "PolicyVehicleUnitId", unit), "UnitSerialNumber"));
            return out;
        });
        s.on("POST", "v1/api/Subscriptions/{subscriptionId}/AccessoryBeacons/Link", true, r -> {
            int unit = num(vehicle(st, r, r.p("subscriptionId")), "PolicyVehicleUnitId");
            String mac = ci(r.obj(), "Mac", "MacAddress");
            JsonObject b = st.find("accessoryBeacons", x -> mac != null && mac.replace(":", "").equalsIgnoreCase(str(x, "Mac").replace(":", "")));
            if (b == null || (num(b, "SubscriptionId") != 0 && num(b, "SubscriptionId") != unit)) throw new Fail(400, "BadRequest", "Beacon " + mac + " is not available", 400144);
            for (JsonElement e : st.filter("accessoryBeacons", x -> num(x, "SubscriptionId") == unit)) e.getAsJsonObject().addProperty("SubscriptionId", 0);
            b.addProperty("SubscriptionId", unit);
            return null;
        });
        s.on("POST", "v1/api/Subscriptions/{subscriptionId}/AccessoryBeacons/Unlink", true, r -> {
            int unit = num(vehicle(st, r, r.p("subscriptionId")), "PolicyVehicleUnitId");
            JsonArray linked = st.filter("accessoryBeacons", x -> num(x, "SubscriptionId") == unit);
            if (linked.size() == 0) throw new Fail(404, "No accessory beacon linked to " + unit);
            for (JsonElement e : linked) e.getAsJsonObject().addProperty("SubscriptionId", 0);
            return null;
        });
        s.on("POST", "v1/api/Tryg/PairBeacon", true, r -> {
            JsonObject b = r.obj();
            JsonObject v = st.find("vehicles", x -> String.valueOf(ci(b, "PolicyNumber")).equals(str(x, "PolicyNumber")) && own(x, r));
            if (v == null) throw new Fail(400, "BadRequest", "Policy number not provided", 400138);
            if (ci(b, "BeaconId") == null) throw new Fail(400, "BadRequest", "Beacon id not provided", 400139);
            v.addProperty("BeaconId", ci(b, "BeaconId"));
            return null;
        });
        s.on("GET,POST,PUT,DELETE", "v1/api/Users/Activities", true, r -> {
            JsonArray acts = r.user.has("_activities") ? r.user.getAsJsonArray("_activities") : new JsonArray();
            r.user.add("_activities", acts);
            if (r.method.equals("GET")) return acts;
            JsonObject a = obj("Name", r.q("activity"));
            try { a = Store.merge(a, DrivingRoutes.parse(r.q("activity")).getAsJsonObject()); } catch (RuntimeException notJson) { /* a plain name */ }
            String name = str(a, "Name");
            JsonElement found = null;
            for (JsonElement e : acts) if (name != null && name.equals(str(e.getAsJsonObject(), "Name"))) found = e;
            if (r.method.equals("POST")) { if (found != null) throw new Fail(400, "Activity " + name + " exists"); acts.add(a); }
            else if (found == null) throw new Fail(404, "No activity " + name);
            else if (r.method.equals("DELETE")) acts.remove(found);
            else Store.merge(found.getAsJsonObject(), a);
            return null;
        });
        // Firmware: Latest?deviceModel=<hardware revision>&language=<manufacturer>&languagePrimaryHW=<installed firmware date>
        // answers the newest firmware newer than the installed one (404 when there is none); File?...&languagePrimaryHW=<revision> sends it.
        s.on("GET", "v1/api/Firmware/Latest,v1/api/Firmware/File", true, r -> {
            boolean file = r.rawPath.endsWith("File");
            JsonObject best = null;
            for (JsonElement e : st.list("firmware")) {
                JsonObject f = e.getAsJsonObject();
                if (!String.valueOf(r.q("deviceModel")).equalsIgnoreCase(str(f, "HardwareRevision"))
                        || (r.q("language") != null && !r.q("language").equalsIgnoreCase(str(f, "Manufacturer")))) continue;
                if (file ? String.valueOf(r.q("languagePrimaryHW")).equals(str(f, "FirmwareRevision"))
                        : best == null || str(f, "FirmwareRevisionTimestamp").compareTo(str(best, "FirmwareRevisionTimestamp")) > 0) best = f;
            }
            if (best == null) throw new Fail(404, "No firmware for " + r.q("deviceModel"));
            if (file) return ("FIRMWARE " + str(best, "Manufacturer") + " " + str(best, "HardwareRevision") + " " + str(best, "FirmwareRevision"))
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            LocalDateTime installed = r.q("languagePrimaryHW") == null || r.q("languagePrimaryHW").isEmpty() ? null : Store.date(r.q("languagePrimaryHW"));
            if (installed != null && !Store.date(str(best, "FirmwareRevisionTimestamp")).isAfter(installed)) throw new Fail(404, "The firmware is up to date");
            return best;
        });

        // --- places (UserPlace, GeoJSON polygon) and place rules (PlaceRule, its Params naming the places) ---
        crud(s, st, "v1/api/UserPlaces", "userPlaces", (r, p) -> r.userName().equals(str(p, "_user")));
        crud(s, st, "v1/api/PlaceRules", "placeRules", (r, p) -> r.userName().equals(str(p, "_user"))
                && (r.q("userPlaceId") == null || placesOf(p).contains(r.q("userPlaceId"))));
        s.on("GET", "v1/api/PlaceRules/{id}/Activations", true, r -> {
            ownRecord(st, r, "placeRules");
            return st.filter("ruleActivations", a -> r.p("id").equals(str(a, "RuleId")));
        });
        s.on("POST", "v1/api/RuleActivations", true, r -> {
            JsonObject a = r.obj();
            JsonObject rule = st.byId("placeRules", "Id", ci(a, "RuleId"));
            if (!r.userName().equals(str(rule, "_user"))) throw new Fail(404, "No rule " + ci(a, "RuleId"));
            a.addProperty("_on", Store.fmt(LocalDateTime.now(ZoneOffset.UTC)));
            st.list("ruleActivations").add(a);
            return a;
        });
        s.on("GET", "v1/api/PlaceRules/{id}/EffectiveStatus", true, r -> {
            JsonObject rule = ownRecord(st, r, "placeRules");
            boolean activated = st.filter("ruleActivations", a -> r.p("id").equals(str(a, "RuleId"))).size() > 0;
            return obj("IsEffective", activated && !rule.get("IsSuspended").getAsBoolean() && inTimeProfile(rule));
        });

        // --- fuel ---
        s.on("GET,POST", "v1/api/Fuel/Configuration", true, r -> {
            if (r.method.equals("GET")) {
                int unit = num(vehicle(st, r, r.q("subscriptionId")), "PolicyVehicleUnitId");
                JsonObject c = st.find("fuelConfigurations", x -> num(x, "SubscriptionId") == unit);
                if (c == null) throw new Fail(404, "No fuel configuration for " + unit);
                return c;
            }
            JsonObject c = r.obj();
            int unit = num(vehicle(st, r, ci(c, "SubscriptionId")), "PolicyVehicleUnitId");
            st.remove("fuelConfigurations", x -> num(x, "SubscriptionId") == unit);
            c.addProperty("SubscriptionId", unit);
            st.list("fuelConfigurations").add(c);
            return c;
        });
        s.on("GET", "v1/api/Fuel/Entries", true, r -> fuelEntries(st, r));
        s.on("POST", "v1/api/Fuel/Entries", true, r -> {
            JsonObject e = r.obj();
            e.addProperty("SubscriptionId", num(vehicle(st, r, ci(e, "SubscriptionId")), "PolicyVehicleUnitId"));
            return st.insert("fuelEntries", "Id", fuelComputed(e));
        });
        s.on("PUT,DELETE", "v1/api/Fuel/Entries/{id}", true, r -> {
            JsonObject e = st.byId("fuelEntries", "Id", r.p("id"));
            vehicle(st, r, str(e, "SubscriptionId"));
            if (r.method.equals("DELETE")) { st.list("fuelEntries").remove(e); return e; }
            JsonObject b = r.obj();
            b.remove("Id");
            b.remove("SubscriptionId");
            return fuelComputed(Store.merge(e, b));
        });
        s.on("GET", "v1/api/Fuel/Summaries", true, r -> {
            int unit = num(vehicle(st, r, r.q("subscriptionId")), "PolicyVehicleUnitId");
            java.util.TreeMap<String, JsonObject> months = new java.util.TreeMap<>();
            for (JsonElement x : fuelEntries(st, r)) {
                JsonObject e = x.getAsJsonObject();
                LocalDateTime d = Store.date(str(e, "RefueledOn"));
                JsonObject m = months.computeIfAbsent(str(e, "RefueledOn").substring(0, 7), k -> {
                    LocalDateTime from = d.withDayOfMonth(1).truncatedTo(java.time.temporal.ChronoUnit.DAYS);
                    double km = 0;
                    for (JsonElement t : st.filter("trips", t -> num(t, "_unit") == unit && Store.within(t, DrivingRoutes.T_START, from, from.plusMonths(1).minusSeconds(1))))
                        km += dbl(t.getAsJsonObject(), DrivingRoutes.T_DISTANCE);
                    return obj("Year", d.getYear(), "Month", d.getMonthValue(), "DrivingDistance", (int) Math.round(km), "Costs", new JsonArray());
                });
                JsonObject cost = null;
                for (JsonElement c : m.getAsJsonArray("Costs")) if (str(c.getAsJsonObject(), "CurrencyCode").equals(str(e, "CurrencyCode"))) cost = c.getAsJsonObject();
                if (cost == null) m.getAsJsonArray("Costs").add(cost = obj("CurrencyCode", str(e, "CurrencyCode"), "TotalCost", 0.0, "TotalQuantity", 0.0, "AveragePrice", 0.0));
                cost.addProperty("TotalCost", DrivingRoutes.round(dbl(cost, "TotalCost") + dbl(e, "Cost")));
                cost.addProperty("TotalQuantity", dbl(cost, "TotalQuantity") + dbl(e, "Quantity"));
                cost.addProperty("AveragePrice", DrivingRoutes.round(dbl(cost, "TotalCost") / dbl(cost, "TotalQuantity")));
            }
            JsonArray out = new JsonArray();
            months.values().forEach(out::add);
            return out;
        });

        // --- service jobs (ServiceJob), quotes (WorkshopQuote, QuoteDetails) and workshops ---
        s.on("GET", "v1/api/ServiceJobs", true, r -> jobs(st, r, j -> r.q("status") == null || r.q("status").equalsIgnoreCase(str(j, "Status"))));
        s.on("GET", "v1/api/ServiceJobs/Upcoming", true, r -> {
            Integer unit = r.q("pvu") == null ? null : st.unit(r.user, r.q("pvu"));
            return jobs(st, r, j -> (unit == null || num(j, "_unit") == unit) && ("New".equals(str(j, "Status")) || "Booked".equals(str(j, "Status"))));
        });
        s.on("GET", "v1/api/ServiceJobs/Quote", true, r -> {
            JsonObject job = job(st, r, r.q("serviceJobId"));
            if (quote(st, job, r.q("workshopId"), 0, 0) == null) throw new Fail(404, "Workshop " + r.q("workshopId") + " does not offer this service");
            LocalDateTime min = LocalDateTime.now(ZoneOffset.UTC).plusDays(1).truncatedTo(java.time.temporal.ChronoUnit.DAYS);
            JsonArray days = new JsonArray();
            for (int d = 0; d < 21; d++) {
                LocalDateTime day = min.plusDays(d);
                boolean taken = st.find("serviceJobs", j -> r.q("workshopId").equals(str(j, "_workshop")) && str(j, "BookedDate") != null
                        && Store.date(str(j, "BookedDate")).toLocalDate().equals(day.toLocalDate())) != null;
                if (day.getDayOfWeek().getValue() <= 5 && !taken) days.add(d);
            }
            JsonObject out = jobOut(st, Store.merge(job.deepCopy(), obj("_workshop", r.q("workshopId"))));
            JsonObject q = quote(st, job, r.q("workshopId"), 0, 0);
            out.addProperty("Price", dbl(q, "Quote"));
            out.addProperty("Currency", str(q, "Currency"));
            return obj("ServiceJob", out, "MinimumBookingDate", Store.fmt(min), "AvailableDatesSinceMinimum", days);
        });
        s.on("GET", "v1/api/ServiceJobs/{id}", true, r -> jobOut(st, job(st, r, r.p("id"))));
        s.on("GET", "v1/api/ServiceJobs/{id}/Quotes", true, r -> {
            JsonObject job = job(st, r, r.p("id"));
            double lat = r.q("latitude") == null ? 0 : Double.parseDouble(r.q("latitude")), lon = r.q("longitude") == null ? 0 : Double.parseDouble(r.q("longitude"));
            java.util.List<JsonObject> qs = new java.util.ArrayList<>();
            for (JsonElement w : st.list("workshops")) {
                JsonObject q = quote(st, job, str(w.getAsJsonObject(), "Id"), lat, lon);
                if (q != null) qs.add(q);
            }
            qs.sort((a, b) -> num(a, "DistanceMeters") - num(b, "DistanceMeters"));
            JsonArray out = new JsonArray();
            qs.forEach(out::add);
            return out;
        });
        s.on("POST", "v1/api/ServiceJobs/Book", true, r -> {
            JsonObject b = r.obj();
            JsonObject job = job(st, r, ci(b, "ServiceJobId", "JobId", "Id"));
            JsonObject q = quote(st, job, ci(b, "WorkshopId"), 0, 0);
            if (q == null) throw new Fail(400, "Workshop " + ci(b, "WorkshopId") + " does not offer this service");
            String date = ci(b, "BookingDate", "BookedDate", "Date", "AppointmentDate");
            if (date == null || Store.date(date).isBefore(LocalDateTime.now(ZoneOffset.UTC))) throw new Fail(400, "A booking needs a future date");
            job.addProperty("Status", "Booked");
            job.addProperty("_workshop", ci(b, "WorkshopId"));
            job.addProperty("BookedDate", Store.fmt(Store.date(date)));
            job.addProperty("Price", dbl(q, "Quote"));
            job.addProperty("Currency", str(q, "Currency"));
            if (ci(b, "Notes") != null) job.addProperty("Notes", ci(b, "Notes"));
            return null;
        });
        s.on("POST", "v1/api/ServiceJobs/{id}/{action}", true, r -> {
            JsonObject job = job(st, r, r.p("id"));
            String status = str(job, "Status");
            switch (r.p("action").toLowerCase()) {
                case "finish":
                    if (!"Booked".equals(status)) throw new Fail(400, "Service job " + r.p("id") + " is not booked");
                    job.addProperty("Status", "Completed");
                    job.addProperty("ActualDate", Store.fmt(LocalDateTime.now(ZoneOffset.UTC)));
                    break;
                case "cancelbooking":
                    if (!"Booked".equals(status)) throw new Fail(400, "Service job " + r.p("id") + " is not booked");
                    job.addProperty("Status", "New"); job.add("BookedDate", null); job.remove("_workshop"); break;
                case "cancel":
                    if ("Completed".equals(status)) throw new Fail(400, "Service job " + r.p("id") + " is completed");
                    job.addProperty("Status", "Canceled"); break;
                default: throw new Fail(404, "No action " + r.p("action"));
            }
            return null;
        });
        s.on("PUT", "v1/api/ServiceJobs/Actuals", true, r -> {
            JsonObject b = r.obj();
            JsonObject job = job(st, r, ci(b, "ServiceJobId", "Id"));
            if (ci(b, "Price", "ActualPrice") != null) job.addProperty("Price", Double.parseDouble(ci(b, "Price", "ActualPrice")));
            if (ci(b, "ActualDate", "Date") != null) job.addProperty("ActualDate", Store.fmt(Store.date(ci(b, "ActualDate", "Date"))));
            if (ci(b, "ActualOdometer") != null) setOdometer(st.byId("vehicles", "PolicyVehicleUnitId", num(job, "_unit")), Integer.parseInt(ci(b, "ActualOdometer")), null);
            return null;
        });
        s.on("PUT", "v1/api/ServiceJobs/{id}/Rating", true, r -> {
            JsonObject job = job(st, r, r.p("id"));
            if (!"Completed".equals(str(job, "Status"))) throw new Fail(400, "Only a completed service can be rated");
            job.add("Rating", obj("Rating", Float.parseFloat(ci(r.obj(), "Rating", "Value", "Stars"))));
            return null;
        });
        s.on("POST", "v1/api/LeasePlan/Workshops/{how}", true, r -> {
            JsonObject b = r.obj();
            String how = r.p("how").toLowerCase();
            JsonObject best = null;
            double bestD = Double.MAX_VALUE;
            for (JsonElement e : st.list("workshops")) {
                JsonObject w = e.getAsJsonObject();
                if (b.has("SupplierType") && num(w, "SupplierType") != num(b, "SupplierType")) continue;
                if (b.has("ExcludeSupplierIds") && b.getAsJsonArray("ExcludeSupplierIds").contains(w.get("Id"))) continue;
                double d = how.equals("findbygeolocation") ? DrivingRoutes.haversine(dbl(b, "Latitude"), dbl(b, "Longitude"), dbl(w, "Latitude"), dbl(w, "Longitude"))
                        : how.equals("findbyzipcode") ? Math.abs(Integer.parseInt(str(w, "ZipCode")) - Integer.parseInt(ci(b, "ZipCode").replaceAll("\\D", "")))
                        : String.valueOf(ci(b, "City")).equalsIgnoreCase(str(w, "City")) ? 0 : 1000;
                if (d < bestD) { bestD = d; best = w; }
            }
            if (best == null) throw new Fail(404, "No workshop");
            return obj("SupplierId", num(best, "Id"), "Name", str(best, "Name"), "CompanyName", str(best, "CompanyName"), "CompanyNumber", str(best, "CompanyNumber"),
                    "Group", num(best, "Group"), "Latitude", dbl(best, "Latitude"), "Longitude", dbl(best, "Longitude"), "Distance", Math.round(bestD * 10) / 10.0,
                    "Address", obj("PlaceName", str(best, "Street") + " " + str(best, "HouseNumber") + ", " + str(best, "ZipCode"), "City", str(best, "City")));
        });

        // --- LeasePlan: order statuses, checklist, driver, odometer, maintenance ---
        s.on("GET", "v1/api/LeasePlan/{subscriptionId}/OrderStatuses", true, r -> {
            JsonObject v = vehicle(st, r, r.p("subscriptionId"));
            return v.has("_orderStatuses") ? v.get("_orderStatuses") : new JsonArray();
        });
        s.on("POST", "v1/api/LeasePlan/{subscriptionId}/{what}", true, r -> {
            JsonObject v = vehicle(st, r, r.p("subscriptionId"));
            JsonObject b = r.obj();
            switch (r.p("what").toLowerCase()) {
                case "updatechecklist": {
                    JsonObject list = v.has("_checklist") ? v.getAsJsonObject("_checklist") : new JsonObject();
                    Store.merge(list, b);
                    v.add("_checklist", list);
                    return null;
                }
                case "updatedriver": v.add("_leaseDriver", b); Store.merge(r.user.getAsJsonObject("Contacts"), b); return null;
                case "updateodometer":
                    setOdometer(v, num(b, "OdometerValue"), null);
                    return obj("SupplierType", num(v, "_supplierType"));
                case "requestmaintenance": {
                    String number = "RM-" + st.newId();
                    st.list("maintenanceRequests").add(Store.merge(obj("RequestNumber", number, "_unit", num(v, "PolicyVehicleUnitId")), b));
                    JsonArray statuses = v.has("_orderStatuses") ? v.getAsJsonArray("_orderStatuses") : new JsonArray();
                    statuses.add(obj("StatusCode", 10, "Description", "Maintenance requested " + number, "CreatedOn", Store.fmt(LocalDateTime.now(ZoneOffset.UTC))));
                    v.add("_orderStatuses", statuses);
                    return obj("RequestNumber", number);
                }
                default: throw new Fail(404, "No LeasePlan call " + r.p("what"));
            }
        });

        // --- sharing ---
        s.on("POST", "v1/api/Shares/Code", true, r -> {
            JsonArray own = st.filter("vehicles", v -> own(v, r));
            if (own.size() == 0) throw new Fail(400, "BadRequest", "The user owns no vehicle to share", 0);
            JsonObject b = r.obj();
            JsonObject code = obj("Code", Store.newCode(6), "PolicyVehicleUnitId", num(own.get(0).getAsJsonObject(), "PolicyVehicleUnitId"),
                    "ExpirationDate", ci(b, "ExpirationDate"), "Permissions", ci(b, "Permissions"), "IsUsed", false, "_user", r.userName());
            st.list("sharingCodes").add(code);
            return obj("SharingCode", str(code, "Code"), "ExpirationDate", str(code, "ExpirationDate"));
        });
        s.on("POST", "v1/api/Shares/Link", true, r -> {
            String c = ci(r.obj(), "SharedCode", "Code");
            JsonObject code = st.find("sharingCodes", x -> str(x, "Code").equals(c));
            if (code == null || (str(code, "ExpirationDate") != null && Store.date(str(code, "ExpirationDate")).isBefore(LocalDateTime.now(ZoneOffset.UTC))))
                throw new Fail(400, "InvalidCode", "Unknown or expired sharing code", 400143);
            AccountRoutes.share(st, code, r.user);
            return null;
        });
        s.on("GET", "v1/api/Shares/Accepted,v1/api/Shares/Accepted/Active", true, r -> {
            boolean active = r.rawPath.endsWith("Active");
            JsonArray out = new JsonArray();
            java.util.Map<String, JsonObject> byDonor = new java.util.LinkedHashMap<>();
            for (JsonElement e : st.filter("shares", x -> num(x, "UserId") == r.userId() && (!active || x.get("IsActive").getAsBoolean()))) {
                JsonObject sh = e.getAsJsonObject();
                JsonObject d = byDonor.computeIfAbsent(str(sh, "OwnerUserName"), k -> obj("DonorName", k, "Subscriptions", new JsonArray()));
                d.getAsJsonArray("Subscriptions").add(obj("SubscriptionId", num(sh, "PolicyVehicleUnitId")));
            }
            byDonor.values().forEach(out::add);
            return active ? out : obj("value", out);
        });
        s.on("DELETE", "v1/api/Shares/{a}/Users/{b}", true, r -> {
            JsonObject sh = st.find("shares", x -> x.get("IsActive").getAsBoolean() && r.userName().equals(str(x, "OwnerUserName"))
                    && (r.p("a").equalsIgnoreCase(str(x, "UserName")) || r.p("a").equals(str(x, "PolicyVehicleUnitId")) || r.p("b").equals(str(x, "UserId")))
                    && (r.p("b").equals(str(x, "PolicyVehicleUnitId")) || r.p("b").equals(str(x, "UserId"))));
            if (sh == null) throw new Fail(404, "No such share");
            endShare(st, sh);
            return null;
        });
        s.on("DELETE", "v1/api/Subscriptions/{id}", true, r -> {
            JsonObject sh = st.find("shares", x -> x.get("IsActive").getAsBoolean() && num(x, "UserId") == r.userId()
                    && (r.p("id").equals(str(x, "PolicyVehicleUnitId")) || r.p("id").equals(str(x, "Id"))));
            if (sh == null) throw new Fail(404, "No shared subscription " + r.p("id"));
            endShare(st, sh);
            return null;
        });

        // --- image recognition ---
        s.on("GET", "v1/api/ImageRecognition/Account", true, r -> {
            JsonArray groups = new JsonArray();
            groups.add(obj("Id", num(r.user, "AccountGroupId"), "Name", "Group " + num(r.user, "AccountGroupId")));
            return obj("UserName", r.userName(), "AccessGroups", groups);
        });
        s.on("GET,POST", "v1/api/ImageRecognition/Sessions", true, r -> {
            if (r.method.equals("GET")) {
                JsonArray ss = st.filter("irSessions", x -> r.userName().equals(str(x, "CreatedBy")));
                return obj("Sessions", ss);
            }
            String id = java.util.UUID.randomUUID().toString();
            JsonObject sess = Store.merge(obj("PublicId", id, "SessionPublicId", id, "OriginalFileName", "", "AccessGroupId", num(r.user, "AccountGroupId"),
                    "CreatedOn", Store.fmt(LocalDateTime.now(ZoneOffset.UTC)), "CreatedBy", r.userName(), "Status", "Open"), new JsonObject());
            sess.add("_request", r.obj());
            st.list("irSessions").add(sess);
            return sess;
        });
        s.on("POST", "v1/api/ImageRecognition/Sessions/{id}/Process", true, r -> { irSession(st, r).addProperty("Status", "Processing"); return null; });
        s.on("GET,POST", "v1/api/ImageRecognition/Sessions/{id}/Images", true, r -> {
            JsonObject sess = irSession(st, r);
            if (r.method.equals("GET")) return st.filter("irImages", x -> r.p("id").equals(str(x, "SessionPublicId")));
            java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(r.body);
            JsonObject img = obj("PublicId", java.util.UUID.randomUUID().toString(), "SessionPublicId", r.p("id"), "OriginalFileName", fn.find() ? fn.group(1) : "image",
                    "CreatedUtcTimestamp", Store.fmt(LocalDateTime.now(ZoneOffset.UTC)));
            st.list("irImages").add(img);
            JsonObject out = sess.deepCopy();
            out.addProperty("OriginalFileName", str(img, "OriginalFileName"));
            return out;
        });
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** The vehicle of a unit the user may use (the first one when none is named). */
    static JsonObject vehicle(Store st, Req r, String unit) {
        return st.byId("vehicles", "PolicyVehicleUnitId", st.unit(r.user, unit));
    }

    /** The VehicleDetails of a vehicle. */
    static JsonObject vehicleDetails(JsonObject v) {
        return obj("PolicyVehicleUnitId", num(v, "PolicyVehicleUnitId"), "FriendlyName", str(v, "FriendlyName"),
                "CurrentOdometer", num(v, "_odometer"), "CurrentOdometerDate", str(v, "_odometerDate"));
    }

    /** A new odometer reading; it may not go back. */
    static void setOdometer(JsonObject v, int km, String date) {
        if (km < num(v, "_odometer")) throw new Fail(400, "BadRequest", "The odometer cannot go back (" + num(v, "_odometer") + " km)", 0);
        v.addProperty("_odometer", km);
        v.addProperty("_odometerDate", date != null ? date : Store.fmt(LocalDateTime.now(ZoneOffset.UTC)));
        v.getAsJsonObject("Vehicle").addProperty("Odometer", String.valueOf(km));
    }

    static boolean own(JsonObject v, Req r) {
        return v.has("_owners") && v.getAsJsonArray("_owners").contains(r.user.get("UserName"));
    }

    /** GET (list, filtered) and POST on path; GET, PUT and DELETE on path/{id}; records belong to the signed-in user. */
    private static void crud(PortalStandIn s, Store st, String path, String coll, BiFunction<Req, JsonObject, Boolean> visible) {
        s.on("GET", path, true, r -> st.filter(coll, x -> visible.apply(r, x)));
        s.on("POST", path, true, r -> {
            JsonObject o = r.obj();
            o.remove("Id");
            o.addProperty("_user", r.userName());
            if (coll.equals("placeRules")) checkRule(st, r, o);
            return st.insert(coll, "Id", o);
        });
        s.on("GET,PUT,DELETE", path + "/{id}", true, r -> {
            JsonObject o = ownRecord(st, r, coll);
            if (r.method.equals("GET")) return o;
            if (r.method.equals("DELETE")) { st.list(coll).remove(o); if (coll.equals("userPlaces")) st.remove("placeRules", x -> placesOf(x).contains(r.p("id"))); return null; }
            JsonObject b = r.obj();
            b.remove("Id");
            if (coll.equals("placeRules")) checkRule(st, r, Store.merge(o.deepCopy(), b));
            return Store.merge(o, b);
        });
    }

    /** The ids of the places a rule's Params name. */
    private static java.util.List<String> placesOf(JsonObject rule) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        JsonObject p = rule.has("Params") && rule.get("Params").isJsonObject() ? rule.getAsJsonObject("Params") : new JsonObject();
        for (String f : new String[] {"PlaceId", "DeparturePlaceId", "DestinationPlaceId"}) if (str(p, f) != null) ids.add(str(p, f));
        return ids;
    }

    /** A rule must name the user's own places and a vehicle unit the user may use. */
    private static void checkRule(Store st, Req r, JsonObject rule) {
        for (String id : placesOf(rule)) {
            JsonObject place = st.find("userPlaces", x -> id.equals(str(x, "Id")));
            if (place == null || !r.userName().equals(str(place, "_user"))) throw new Fail(400, "The rule names an unknown place " + id);
        }
        if (num(rule, "PolicyVehicleUnitId") != 0) st.unit(r.user, str(rule, "PolicyVehicleUnitId"));
        if (!rule.has("IsSuspended")) rule.addProperty("IsSuspended", false);
    }

    /** True when now lies in one of the rule's time entries (day of week 0 = Sunday, seconds of the day), or it has none. */
    private static boolean inTimeProfile(JsonObject rule) {
        JsonObject p = rule.has("Params") ? rule.getAsJsonObject("Params") : new JsonObject();
        JsonArray entries = p.has("TimeProfile") && p.get("TimeProfile").isJsonObject() ? p.getAsJsonObject("TimeProfile").getAsJsonArray("Entries") : p.getAsJsonArray("Entries");
        if (entries == null || entries.size() == 0) return true;
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        int day = now.getDayOfWeek().getValue() % 7, second = now.getHour() * 3600 + now.getMinute() * 60 + now.getSecond();
        for (JsonElement e : entries) {
            JsonObject t = e.getAsJsonObject();
            if (num(t, "DayOfWeek") == day && num(t, "StartTime") <= second && second <= num(t, "EndTime")) return true;
        }
        return false;
    }

    private static JsonObject ownRecord(Store st, Req r, String coll) {
        JsonObject o = st.byId(coll, "Id", r.p("id"));
        if (!r.userName().equals(str(o, "_user"))) throw new Fail(404, coll + " " + r.p("id") + " not found");
        return o;
    }

    private static String beaconKey(Req r) { return r.p("uuid") + "/" + r.p("major") + "/" + r.p("minor"); }

    private static JsonObject beacon(Store st, Req r, String key) {
        JsonObject b = st.find("beacons", x -> key.equalsIgnoreCase(str(x, "_key")) || key.equals(str(x, "Id")));
        if (b == null || !r.userName().equals(str(b, "_user"))) throw new Fail(404, "No beacon " + key);
        return b;
    }

    private static Object saveOrRemoveBeacon(Store st, Req r, String key, String name) {
        JsonObject b = st.find("beacons", x -> key.equalsIgnoreCase(str(x, "_key")));
        if (r.method.equals("DELETE")) {
            if (b == null || !r.userName().equals(str(b, "_user"))) throw new Fail(404, "No beacon " + key);
            st.list("beacons").remove(b);
            return null;
        }
        if (b != null && !r.userName().equals(str(b, "_user"))) throw new Fail(400, "BadRequest", "The beacon belongs to another user", 0);
        if (b == null) {
            b = st.insert("beacons", "Id", obj("_key", key, "_user", r.userName(), "UUId", r.p("uuid") != null ? r.p("uuid") : key,
                    "MajorId", r.p("major") != null ? r.pi("major") : 0, "MinorId", r.p("minor") != null ? r.pi("minor") : 0));
        }
        b.addProperty("UserId", r.q("userId") != null ? Integer.parseInt(r.q("userId")) : r.userId());
        if (r.q("vehicleId") != null) b.addProperty("SubscriptionId", Integer.parseInt(r.q("vehicleId")));
        JsonElement data = name == null || name.isBlank() ? null : parseOrText(name);
        if (data != null && data.isJsonObject()) { // the Kotlin client sends the beacon as JSON
            JsonObject d = data.getAsJsonObject().deepCopy();
            for (String f : new String[] {"Id", "UUId", "MajorId", "MinorId", "UserId"}) d.remove(f);
            Store.merge(b, d);
        } else if (data != null) b.addProperty("Name", data.getAsString());
        return null;
    }

    /** JSON text as JSON (a JSON string unwrapped), other text as a string. */
    private static JsonElement parseOrText(String text) {
        try {
            JsonElement e = DrivingRoutes.parse(text);
            return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().trim().startsWith("{") ? DrivingRoutes.parse(e.getAsString()) : e;
        } catch (RuntimeException notJson) {
            return new com.google.gson.JsonPrimitive(text);
        }
    }

    private static JsonArray fuelEntries(Store st, Req r) {
        int unit = num(vehicle(st, r, r.q("subscriptionId")), "PolicyVehicleUnitId");
        java.time.LocalDateTime[] p = DrivingRoutes.period(r);
        return st.filter("fuelEntries", e -> num(e, "SubscriptionId") == unit && Store.within(e, "RefueledOn", p[0], p[1]));
    }

    /** Checks a fuel entry and fills its price per unit from cost and quantity. */
    private static JsonObject fuelComputed(JsonObject e) {
        if (dbl(e, "Quantity") <= 0 || dbl(e, "Cost") < 0 || str(e, "RefueledOn") == null) throw new Fail(400, "A fuel entry needs a quantity, a cost and a date");
        e.addProperty("PricePerUnit", DrivingRoutes.round(dbl(e, "Cost") / dbl(e, "Quantity")));
        return e;
    }

    private static JsonArray jobs(Store st, Req r, java.util.function.Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.filter("serviceJobs", j -> st.unitsOf(r.user).contains(num(j, "_unit")) && p.test(j))) out.add(jobOut(st, e.getAsJsonObject()));
        return out;
    }

    private static JsonObject job(Store st, Req r, String id) {
        JsonObject j = st.byId("serviceJobs", "Id", id);
        if (!st.unitsOf(r.user).contains(num(j, "_unit"))) throw new Fail(404, "No service job " + id);
        return j;
    }

    /** A service job as sent: with its vehicle's name and the booked workshop. */
    private static JsonObject jobOut(Store st, JsonObject j) {
        JsonObject o = j.deepCopy();
        o.add("Vehicle", obj("FriendlyName", str(st.byId("vehicles", "PolicyVehicleUnitId", num(j, "_unit")), "FriendlyName")));
        JsonObject w = str(j, "_workshop") == null ? null : st.byId("workshops", "Id", str(j, "_workshop"));
        o.add("Workshop", w == null ? obj("Id", 0, "Name", null, "Address", null) : obj("Id", num(w, "Id"), "Name", str(w, "Name"),
                "Address", str(w, "Street") + " " + str(w, "HouseNumber") + ", " + str(w, "ZipCode") + " " + str(w, "City")));
        return o;
    }

    /** A workshop's quote (WorkshopQuote) for a job, from its price list for the job's service type; null when it has none. */
    private static JsonObject quote(Store st, JsonObject job, String workshopId, double lat, double lon) {
        JsonObject w = st.byId("workshops", "Id", workshopId);
        JsonObject prices = w.getAsJsonObject("_prices");
        String type = str(job, "_type");
        if (prices == null || !prices.has(type)) return null;
        int meters = lat == 0 && lon == 0 ? 0 : (int) Math.round(DrivingRoutes.haversine(lat, lon, dbl(w, "Latitude"), dbl(w, "Longitude")) * 1000);
        return obj("Id", num(w, "Id"), "Name", str(w, "Name"), "DistanceMeters", meters, "Quote", prices.get(type).getAsDouble(),
                "Currency", str(w, "Currency"), "Rating", dbl(w, "_rating"));
    }

    private static void endShare(Store st, JsonObject sh) {
        sh.addProperty("IsActive", false);
        JsonObject u = st.find("users", x -> num(x, "UserId") == num(sh, "UserId"));
        u.getAsJsonArray("_units").remove(sh.get("PolicyVehicleUnitId"));
    }

    private static JsonObject irSession(Store st, Req r) {
        JsonObject sess = st.byId("irSessions", "SessionPublicId", r.p("id"));
        if (!r.userName().equals(str(sess, "CreatedBy"))) throw new Fail(404, "No session " + r.p("id"));
        return sess;
    }
}
