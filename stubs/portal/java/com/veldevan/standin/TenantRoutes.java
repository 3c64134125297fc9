// Stand-in for the portal backend, QuantiGo and the configuration host, for tests and local runs:
// the tenant-specific calls (Tryg, Ayalon, BankID, Restrata, Europ Assistance, Macif) over the same users and vehicles.
package com.veldevan.standin;

import static com.veldevan.standin.Store.ci;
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

final class TenantRoutes {
    private TenantRoutes() {}

    static void register(PortalStandIn s) {
        Store st = s.store;

        // --- Tryg ---
        s.on("POST", "v1/api/Tryg/Freemium/Register", false, r -> {
            JsonObject b = r.obj();
            if (!String.valueOf(ci(b, "Password")).equals(ci(b, "ConfirmPassword"))) throw new Fail(400, "BadRequest", "The passwords do not match", 400104);
            JsonObject u = AccountRoutes.newUser(st, b, null);
            if (Boolean.parseBoolean(ci(b, "MarketingTermsAndConditionsAccepted")))
                u.getAsJsonObject("_consents").addProperty("Marketing", Store.fmt(LocalDateTime.now(ZoneOffset.UTC)));
            return obj("Email", str(u, "Email"), "Username", str(u, "UserName"), "Password", null, "ConfirmPassword", null,
                    "MarketingTermsAndConditionsAccepted", u.getAsJsonObject("_consents").has("Marketing"));
        });
        s.on("GET", "v1/api/Tryg/UserHouseholdFeatures", true, r -> {
            JsonArray users = new JsonArray();
            for (JsonElement e : st.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (java.util.Collections.disjoint(st.unitsOf(u), st.unitsOf(r.user))) continue;
                JsonArray features = new JsonArray();
                for (int unit : st.unitsOf(u)) {
                    String type = str(st.byId("vehicles", "PolicyVehicleUnitId", unit), "UnitType");
                    String f = "Soft".equals(type) ? "SmartDrive" : "MHub".equals(type) ? "ConnectedCar" : "Beacon";
                    if (!features.contains(new com.google.gson.JsonPrimitive(f))) features.add(f);
                }
                users.add(obj("userName", str(u, "UserName"), "features", features));
            }
            return obj("users", users);
        });
        s.on("GET", "v1/api/Tryg/CustomerAddress", true, r -> obj("globalTransactionId", java.util.UUID.randomUUID().toString(), "customerAddress", address(r.user)));
        s.on("GET", "v1/api/Tryg/CustomerInfo", true, r -> {
            JsonObject c = r.user.getAsJsonObject("Contacts");
            JsonArray cars = new JsonArray();
            for (int unit : st.unitsOf(r.user)) {
                JsonObject v = st.byId("vehicles", "PolicyVehicleUnitId", unit), car = v.getAsJsonObject("Vehicle");
                cars.add(obj("currentConversionState", v.has("_conversion") ? str(v, "_conversion") : "None",
                        "car", obj("licensePlate", str(car, "LicensePlate"), "make", str(car, "Make"), "model", str(car, "Model")),
                        "policyData", obj("policyNumber", str(v, "PolicyNumber"), "trygDrive", "Soft".equals(str(v, "UnitType")),
                                "deductible", customField(st, v, "Deductible"), "mileage", customField(st, v, "MileageAllowance"),
                                "nextRenewalDate", Store.fmt(Store.date(str(v, "PolicyStartDate")).plusYears(
                                        java.time.temporal.ChronoUnit.YEARS.between(Store.date(str(v, "PolicyStartDate")), LocalDateTime.now(ZoneOffset.UTC)) + 1)),
                                "beaconStatus", v.has("BeaconId") || v.has("_recordingBeacon") ? "Paired" : "NotPaired",
                                "beaconNumber", v.has("BeaconId") ? str(v, "BeaconId") : v.has("_recordingBeacon") ? str(v.getAsJsonObject("_recordingBeacon"), "UUId") : null,
                                "coverages", v.has("_coverages") ? v.get("_coverages") : new JsonArray())));
            }
            return obj("customer", obj("firstName", str(r.user, "FirstName"), "policyHolder", st.filter("vehicles", v -> VehicleRoutes.own(v, r)).size() > 0,
                    "householdId", "H-" + (st.unitsOf(r.user).isEmpty() ? r.userId() : num(st.byId("vehicles", "PolicyVehicleUnitId", st.unitsOf(r.user).iterator().next()), "PolicyId")),
                    "trygDriveEligible", st.unitsOf(r.user).stream().anyMatch(u -> "Soft".equals(str(st.byId("vehicles", "PolicyVehicleUnitId", u), "UnitType"))),
                    "eCallEligible", st.unitsOf(r.user).stream().anyMatch(u -> st.byId("vehicles", "PolicyVehicleUnitId", u).has("_recordingBeacon")),
                    "birthDate", str(r.user, "_birthDate"), "gender", str(r.user, "_gender"),
                    "postalCode", str(c, "ZipCode")), "carPolicy", cars);
        });
        s.on("POST", "v1/api/Tryg/RequestContact", true, r -> AccountRoutes.record(st, "contactRequests", r, r.obj()));
        s.on("POST", "v1/api/Tryg/SendCode", true, r -> {
            String code = ci(r.obj(), "Code");
            if (code == null || code.isEmpty()) throw new Fail(400, "BadRequest", "Code not provided", 400142);
            if (!code.equals(st.sentCodes.get(r.userName().toLowerCase()))) throw new Fail(400, "InvalidCode", "The code is not valid", 400143);
            r.user.addProperty("_verified", true);
            return null;
        });
        s.on("POST", "v1/api/Tryg/RequestConversion", true, r -> {
            JsonObject b = r.obj();
            String policy = ci(b, "TrygPolicyNumber");
            JsonObject v = st.find("vehicles", x -> String.valueOf(policy).equals(str(x, "PolicyNumber")) && VehicleRoutes.own(x, r));
            if (v == null) throw new Fail(400, "BadRequest", "Conversion to premium failed", 400141);
            v.addProperty("_conversion", "Requested");
            v.add("_deliveryAddress", b.get("DeliveryAddress"));
            return obj("ConversionResult", "Requested");
        });
        s.on("PUT", "v1/api/Tryg/UserEmail", true, r -> {
            String email = ci(r.obj(), "Email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "BadRequest", "Email address not valid", 400131);
            r.user.addProperty("Email", email);
            r.user.getAsJsonObject("Contacts").addProperty("Email", email);
            return null;
        });

        // --- Ayalon: a one-time code by SMS, exchanged for a password ---
        s.on("POST", "v1/api/Ayalon/RequestOtp", false, r -> {
            JsonObject b = r.obj();
            JsonObject u = st.user(ci(b, "Username"));
            if (u == null || !String.valueOf(ci(b, "Phone")).equals(str(u.getAsJsonObject("Contacts"), "MobilePhone"))) throw new Fail(400, "BadRequest", "User not found", 400137);
            return AccountRoutes.sendOtp(st, u);
        });
        s.on("POST", "v1/api/Ayalon/Authenticate", false, r -> {
            JsonObject b = r.obj();
            return AccountRoutes.checkOtp(st, st.user(ci(b, "Username")), ci(b, "RequestId"), ci(b, "Code"));
        });

        // --- BankID orders (no portal token: BankID is how the user proves who they are). Pending when made,
        // complete at the next check when the personal number belongs to a user (the user approved in the BankID app), else failed ---
        s.on("POST", "v1/api/BankId/Orders", false, r -> {
            JsonObject b = r.obj();
            if (ci(b, "PersonalNumber") == null) throw new Fail(400, "BadRequest", "Personal number not provided", 0);
            JsonObject o = obj("OrderRef", java.util.UUID.randomUUID().toString(), "AutoStartToken", Store.newToken(), "Status", "pending",
                    "_personalNumber", ci(b, "PersonalNumber"));
            st.list("bankIdOrders").add(o);
            return o;
        });
        s.on("GET,DELETE", "v1/api/BankId/Orders/{id}", false, r -> {
            JsonObject o = st.byId("bankIdOrders", "OrderRef", r.p("id"));
            if (r.method.equals("DELETE")) o.addProperty("Status", "cancelled");
            else if ("pending".equals(str(o, "Status")))
                o.addProperty("Status", st.find("users", u -> str(o, "_personalNumber").equals(str(u, "_personalNumber"))) != null ? "complete" : "failed");
            return o;
        });

        // --- Restrata: leasing services and finance of a vehicle, by licence plate ---
        s.on("GET", "v1/api/Restrata/{plate}/LeasingServices", true, r -> {
            int unit = num(byPlate(st, r, r.p("plate")), "PolicyVehicleUnitId");
            JsonArray out = new JsonArray();
            for (JsonElement j : st.filter("serviceJobs", j -> num(j, "_unit") == unit)) out.add(leasingService(j.getAsJsonObject()));
            return out;
        });
        s.on("GET", "v1/api/Restrata/{plate}/UpcomingService", true, r -> {
            int unit = num(byPlate(st, r, r.p("plate")), "PolicyVehicleUnitId");
            JsonObject j = st.find("serviceJobs", x -> num(x, "_unit") == unit && ("New".equals(str(x, "Status")) || "Booked".equals(str(x, "Status"))));
            if (j == null) throw new Fail(404, "No upcoming service");
            return leasingService(j);
        });
        s.on("GET", "v1/api/Restrata/{plate}/Finance", true, r -> {
            JsonObject v = byPlate(st, r, r.p("plate"));
            if (!v.has("_lease")) throw new Fail(404, "The vehicle is not leased");
            return v.get("_lease");
        });

        // --- Europ Assistance: a roadside assistance session per policy ---
        s.on("POST", "v1/api/EuropAssistance/Request", true, r -> {
            JsonObject v = st.byId("vehicles", "PolicyVehicleUnitId", st.unit(r.user, null));
            String id = java.util.UUID.randomUUID().toString();
            JsonObject session = obj("Id", id, "Status", "Requested", "Url", "{base}assistance/" + id, "_policy", str(v, "PolicyNumber"), "_user", r.userName());
            session.add("_request", r.obj());
            st.list("assistanceSessions").add(session);
            return session;
        });
        s.on("GET,POST", "v1/api/EuropAssistance/{policy}/Complete,v1/api/EuropAssistance/{policy}", true, r -> {
            JsonObject session = null;
            for (JsonElement e : st.filter("assistanceSessions", x -> r.p("policy").equals(str(x, "_policy")) && r.userName().equals(str(x, "_user")))) session = e.getAsJsonObject();
            if (session == null) throw new Fail(404, "No assistance for policy " + r.p("policy"));
            boolean complete = r.rawPath.endsWith("Complete");
            if (complete != r.method.equals("POST")) throw new Fail(405, "Not allowed");
            if (!complete) return session;
            session.addProperty("Status", "Completed");
            return obj("Completed", true);
        });

        // --- Macif: sign-up codes (registration invitations), settings, units of leased vehicles ---
        s.on("POST", "v1/api/Macif/Authenticate", false, r -> {
            JsonObject b = r.obj();
            JsonObject inv = st.find("registrationInvites", x -> String.valueOf(ci(b, "CodeValue")).equals(str(x, "Code")) && !x.get("IsUsed").getAsBoolean());
            if (inv == null) throw new Fail(400, "InvalidCode", "The code is not valid", 400143);
            JsonObject existing = st.user(str(inv.getAsJsonObject("ContactPerson"), "Email"));
            return obj("InvitationForProcessing", str(inv, "Secret"), "ExistingUser", existing == null ? null : obj("UserName", str(existing, "UserName"), "Password", null));
        });
        s.on("POST", "v1/api/Macif/CompleteAuthentication", false, r -> {
            JsonObject b = r.obj();
            JsonObject inv = st.find("registrationInvites", x -> String.valueOf(ci(b, "InvitationForProcessing")).equals(str(x, "Secret")) && !x.get("IsUsed").getAsBoolean());
            if (inv == null) throw new Fail(400, "InvalidCode", "Unknown or used invitation", 400143);
            JsonObject contact = inv.getAsJsonObject("ContactPerson").deepCopy();
            if (b.has("Contacts") && b.get("Contacts").isJsonObject()) Store.merge(contact, b.getAsJsonObject("Contacts"));
            String pw = "Macif-" + Store.newCode(8);
            JsonObject u = AccountRoutes.newUser(st, Store.merge(contact, obj("UserName", str(contact, "Email"), "Password", pw)), str(contact, "Email"));
            inv.addProperty("IsUsed", true);
            for (JsonElement v : st.filter("vehicles", v -> String.valueOf(str(inv, "PolicyNumber")).equals(str(v, "PolicyNumber"))))
                u.getAsJsonArray("_units").add(v.getAsJsonObject().get("PolicyVehicleUnitId"));
            return obj("UserName", str(u, "UserName"), "Password", pw);
        });
        s.on("GET", "v1/api/Macif/Settings", true, r -> {
            JsonObject t = st.db.getAsJsonObject("tenantSettings");
            return obj("TrackingUrl", t.get("ChronopostTrackingUrl").getAsString(), "SupportPhone", t.get("SupportPhone").getAsString());
        });
        s.on("POST", "v1/api/Macif/Policies/{policyId}/{action}", true, r -> {
            JsonObject v = st.find("vehicles", x -> r.p("policyId").equals(str(x, "PolicyId")) && VehicleRoutes.own(x, r));
            if (v == null) throw new Fail(404, "No policy " + r.p("policyId"));
            JsonObject b = r.obj();
            if (!Boolean.parseBoolean(ci(b, "AgreementAccepted"))) throw new Fail(400, "BadRequest", "Agreement not accepted", 400134);
            JsonObject req = obj("Id", st.newId(), "Kind", r.p("action"), "_policy", r.p("policyId"));
            req.add("Body", b);
            st.list("unitRequests").add(req);
            return r.p("action").equalsIgnoreCase("RequestUnit") ? obj("Id", num(req, "Id")) : null;
        });
    }

    /** One of the user's vehicles by its licence plate (Restrata calls). */
    private static JsonObject byPlate(Store st, Req r, String plate) {
        JsonObject v = st.find("vehicles", x -> plate.replace(" ", "").equalsIgnoreCase(str(x.getAsJsonObject("Vehicle"), "LicensePlate").replace(" ", ""))
                && st.unitsOf(r.user).contains(num(x, "PolicyVehicleUnitId")));
        if (v == null) throw new Fail(404, "No vehicle " + plate);
        return v;
    }

    private static JsonObject leasingService(JsonObject job) {
        return obj("Id", num(job, "Id"), "Name", str(job, "Name"), "DueDate", str(job, "BookedDate") != null ? str(job, "BookedDate") : str(job, "ActualDate"));
    }

    private static String customField(Store st, JsonObject v, String name) {
        JsonObject f = st.find("policyCustomFields", x -> String.valueOf(str(v, "PolicyNumber")).equals(str(x, "_policy")) && name.equals(str(x, "Name")));
        return f == null ? null : str(f, "Value");
    }

    private static JsonObject address(JsonObject u) {
        JsonObject c = u.getAsJsonObject("Contacts");
        return obj("name", (str(c, "FirstName") + " " + str(c, "Name")).trim(), "address", str(c, "Address"), "city", str(c, "City"), "zipCode", str(c, "ZipCode"));
    }
}
