// Stand-in for the portal backend, QuantiGo and the configuration host, for tests and local runs:
// sign-in, the user, registration, passwords, one-time codes, consents, the configuration file and other account calls.
package com.veldevan.standin;

import static com.veldevan.standin.Store.ci;
import static com.veldevan.standin.Store.obj;
import static com.veldevan.standin.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldevan.standin.PortalStandIn.Fail;
import com.veldevan.standin.PortalStandIn.Req;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Map;

/**
 * Registers the account routes on PortalStandIn, each a lambda that reads the request and reads or
 * changes the shared Store, which holds users, vehicles, sharing codes, invitations, consent
 * definitions, social connections and uploaded messages. Users are Gson objects whose underscore
 * members (_password, _units, _consents, _otpCode, _otpRequest, _resetCode) carry the state the
 * routes check; errors are thrown as Fail with a status and a numeric code. Each route that
 * creates a user goes through newUser, which rejects a missing name or password, a taken name or a
 * password equal to the name; the registration routes then attach vehicle units by sharing code,
 * policy number or invitation. Reset and one-time codes are printed and kept in sentCodes, so
 * Otp/Authenticate only succeeds after Otp/Register or Otp/Request has stored a request id and
 * code, and it then replaces the password with a new random one.
 */
final class AccountRoutes {
    private AccountRoutes() {}

    static void register(PortalStandIn s) {
        Store st = s.store;

        // --- token and the signed-in user (both clients) ---
        s.on("POST", "v1/token", false, r -> {
            Map<String, String> f = r.form();
            JsonObject u = st.user(f.get("username"));
            if (!"password".equals(f.get("grant_type")) || u == null || !u.get("_password").getAsString().equals(f.get("password")))
                throw new Fail(400, "invalid_grant", "The user name or password is incorrect.", 0);
            return obj("access_token", st.issueToken(u), "token_type", "bearer", "expires_in", 86400, "userName", u.get("UserName").getAsString());
        });
        s.on("GET", "v1/api/InsuredPersons/self", true, r -> person(st, r.user));
        s.on("PUT", "v1/api/Users/{userId}/ContactInformation", true, r -> {
            if (r.pi("userId") != r.userId()) throw new Fail(403, "Forbidden", "Another user's contact information", 0);
            JsonObject b = r.obj();
            JsonObject c = r.user.getAsJsonObject("Contacts");
            if (ci(b, "Surname") != null) { r.user.addProperty("LastName", ci(b, "Surname")); c.addProperty("Name", ci(b, "Surname")); }
            if (ci(b, "Nickname") != null) r.user.addProperty("Nickname", ci(b, "Nickname"));
            if (ci(b, "Email") != null) { r.user.addProperty("Email", ci(b, "Email")); c.addProperty("Email", ci(b, "Email")); }
            return null;
        });

        // --- registration ---
        s.on("POST", "v1/api/Account/Register", false, r -> {
            JsonObject b = r.obj();
            if (b.has("ContactPerson") && b.get("ContactPerson").isJsonObject()) b = Store.merge(b.getAsJsonObject("ContactPerson").deepCopy(), b);
            newUser(st, b, null);
            return null;
        });
        s.on("POST", "v1/api/Account/AutoRegister", false, r -> { // a device account; its password is the tenant's registration code
            JsonObject b = r.obj();
            newUser(st, obj("UserName", ci(b, "DeviceId"), "Password", st.db.getAsJsonObject("tenantSettings").get("AutoRegistrationCode").getAsString()), null);
            return null;
        });
        s.on("POST", "v1/api/Account/RegisterWithShareCode", false, r -> {
            JsonObject b = agreed(r.obj());
            JsonObject code = st.find("sharingCodes", c -> c.get("Code").getAsString().equalsIgnoreCase(ci(b, "SharedCode", "ShareCode", "Code")));
            if (code == null) throw new Fail(400, "InvalidCode", "Unknown sharing code", 400143);
            if (code.get("IsUsed").getAsBoolean()) throw new Fail(400, "InvalidCode", "The sharing code is already used", 400143);
            JsonObject u = newUser(st, b, null);
            share(st, code, u);
            JsonArray units = new JsonArray();
            units.add(code.get("PolicyVehicleUnitId"));
            return units;
        });
        s.on("POST", "v1/api/Account/RegisterWithPolicyNumber", false, r -> {
            JsonObject b = agreed(r.obj());
            String policy = ci(b, "PolicyOrCustomerNumber", "PolicyNumber"), serial = ci(b, "SerialNumber");
            if (policy == null || policy.isEmpty()) throw new Fail(400, "BadRequest", "Policy number not provided", 400138);
            JsonArray vs = st.filter("vehicles", v -> (policy.equalsIgnoreCase(str(v, "PolicyNumber")) || policy.equalsIgnoreCase(str(v, "_customerNumber")))
                    && (serial == null || serial.isEmpty() || serial.equalsIgnoreCase(str(v, "UnitSerialNumber"))));
            if (vs.size() == 0) throw new Fail(400, "BadRequest", "No policy " + policy, 400137);
            JsonObject u = newUser(st, b, null);
            for (JsonElement v : vs) u.getAsJsonArray("_units").add(v.getAsJsonObject().get("PolicyVehicleUnitId"));
            return u.get("UserId");
        });
        s.on("POST", "v1/api/RegistrationInvites", false, r -> {
            JsonObject b = r.obj();
            JsonObject inv = obj("Code", Store.newCode(8), "Secret", Store.newToken(), "ContactPerson", obj("FirstName", ci(b, "FirstName"),
                    "Name", ci(b, "Surname", "LastName"), "Email", ci(b, "Email"), "MobilePhone", ci(b, "Phone")), "PolicyNumber", ci(b, "PolicyNumber"), "IsUsed", false);
            st.list("registrationInvites").add(inv);
            return null;
        });
        s.on("GET", "v1/api/RegistrationInvites/{code}", false, r -> {
            JsonObject inv = st.byId("registrationInvites", "Code", r.p("code"));
            if (r.q("email") != null && !r.q("email").equalsIgnoreCase(str(inv.getAsJsonObject("ContactPerson"), "Email"))) throw new Fail(404, "Invitation not for " + r.q("email"));
            if (inv.get("IsUsed").getAsBoolean()) throw new Fail(400, "InvalidCode", "Invitation already used", 400143);
            return inv;
        });
        s.on("POST", "v1/api/Account/RegisterWithInvitation", false, r -> {
            JsonObject b = r.obj();
            String secret = ci(b, "Secret", "InvitationSecret"), code = ci(b, "InvitationCode", "RegistrationCode", "Code");
            JsonObject inv = st.find("registrationInvites", x -> (secret != null && secret.equals(str(x, "Secret"))) || (code != null && code.equals(str(x, "Code"))));
            if (inv == null || inv.get("IsUsed").getAsBoolean()) throw new Fail(400, "InvalidCode", "Unknown or used invitation", 400143);
            JsonObject contact = inv.getAsJsonObject("ContactPerson");
            if (ci(b, "UserName", "Username") == null) b.addProperty("UserName", str(contact, "Email"));
            if (ci(b, "Password") == null) b.addProperty("Password", "Inv-" + Store.newCode(8));
            JsonObject u = newUser(st, Store.merge(contact.deepCopy(), b), str(contact, "Email"));
            inv.addProperty("IsUsed", true);
            for (JsonElement v : st.filter("vehicles", v -> str(v, "PolicyNumber") != null && str(v, "PolicyNumber").equals(str(inv, "PolicyNumber"))))
                u.getAsJsonArray("_units").add(v.getAsJsonObject().get("PolicyVehicleUnitId"));
            return obj("UserName", str(u, "UserName"), "Password", str(u, "_password"));
        });
        s.on("GET", "v1/api/Tbyb/Verify", false, r -> {
            if (r.q("Email") == null || r.q("Phone") == null) throw new Fail(400, "BadRequest", "Email and phone are needed", 400130);
            if (st.find("users", u -> r.q("Email").equalsIgnoreCase(str(u, "Email"))) != null) throw new Fail(400, "BadRequest", "Email already exists", 400121);
            return "Verified";
        });

        // --- passwords ---
        s.on("GET", "v1/api/Password/SendReset", false, r -> {
            JsonObject u = st.user(r.q("username"));
            if (u == null) throw new Fail(400, "BadRequest", "User not found", 400137);
            String code = Store.newCode(6);
            st.sentCodes.put(u.get("UserName").getAsString().toLowerCase(), code);
            u.addProperty("_resetCode", code);
            System.out.println("[portal stand-in] password reset code for " + u.get("UserName").getAsString() + ": " + code);
            return null;
        });
        s.on("POST", "v1/api/Password/Reset", false, r -> {
            JsonObject b = r.obj();
            String code = ci(b, "ResetToken", "ResetCode", "Code", "Token");
            String name = ci(b, "UserName", "Username", "Email");
            JsonObject u = st.find("users", x -> code != null && code.equals(str(x, "_resetCode")) && (name == null || name.equalsIgnoreCase(str(x, "UserName"))));
            if (u == null) throw new Fail(400, "InvalidCode", "The reset code is not valid", 400143);
            String pw = ci(b, "NewPassword", "Password");
            checkNewPassword(u, pw, ci(b, "ConfirmPassword", "ConfirmNewPassword"));
            u.addProperty("_password", pw);
            u.remove("_resetCode");
            return null;
        });
        s.on("POST", "v1/api/Password/Change", true, r -> {
            JsonObject b = r.obj();
            if (!r.user.get("_password").getAsString().equals(ci(b, "OldPassword", "CurrentPassword")))
                throw new Fail(400, "BadRequest", "The old password is incorrect", 400107);
            String pw = ci(b, "NewPassword", "Password");
            checkNewPassword(r.user, pw, ci(b, "ConfirmPassword", "ConfirmNewPassword"));
            r.user.addProperty("_password", pw);
            return null;
        });

        // --- one-time codes (URLs from the configuration file) ---
        s.on("POST", "v1/api/Otp/Register", false, r -> {
            JsonObject b = r.obj();
            JsonObject u = newUser(st, obj("UserName", ci(b, "UserName"), "Password", Store.newToken(), "Email", ci(b, "Email"),
                    "Phone", ci(b, "Phone"), "PostalCode", ci(b, "PostalCode")), null);
            // a sign-up by phone gets a policy whose recording unit is this phone (SmartDrive)
            JsonObject v = st.insert("vehicles", "PolicyVehicleUnitId", obj("FriendlyName", "My phone", "FullFriendlyName", "My phone (SmartDrive)", "UnitType", "Soft",
                    "UnitSerialNumber", "SD-" + Store.newCode(8), "TripRecordingMode", "Automatic", "PolicyId", st.newId(), "PolicyNumber", Store.newCode(6),
                    "PolicyStartDate", Store.fmt(LocalDateTime.now(ZoneOffset.UTC)), "ExpirationStatus", "Active", "Vehicle", new JsonObject(),
                    "_owners", java.util.List.of(str(u, "UserName")), "_unitTypeId", 3));
            u.getAsJsonArray("_units").add(v.get("PolicyVehicleUnitId"));
            return sendOtp(st, u);
        });
        s.on("POST", "v1/api/Otp/Request", false, r -> {
            JsonObject b = r.obj();
            JsonObject u = st.user(ci(b, "UserName"));
            if (u == null || (ci(b, "Phone") != null && !ci(b, "Phone").equals(str(u.getAsJsonObject("Contacts"), "MobilePhone"))))
                throw new Fail(400, "BadRequest", "User not found", 400137);
            return sendOtp(st, u);
        });
        s.on("POST", "v1/api/Otp/Authenticate", false, r -> {
            JsonObject b = r.obj();
            return checkOtp(st, st.user(ci(b, "UserName")), ci(b, "RequestId"), ci(b, "AuthCode", "Code"));
        });

        // --- the remote configuration file (both clients fetch it by URL) ---
        s.on("GET", "config", false, r -> {
            if (r.q("id") != null && !r.q("id").equals(st.db.getAsJsonObject("configuration").get("_id").getAsString()))
                throw new Fail(404, "No configuration for " + r.q("id"));
            JsonObject c = st.db.getAsJsonObject("configuration").deepCopy();
            JsonObject byType = st.db.getAsJsonObject("configurationTypes");
            if (r.q("type") != null && byType.has(r.q("type"))) Store.merge(c, byType.getAsJsonObject(r.q("type")));
            return Store.GSON.toJson(Store.visible(c)).replace("{base}", s.baseUrl()); // the configuration file is text
        });
        s.on("GET", "v1/api/TenantSettings", true, r -> {
            JsonObject t = st.db.getAsJsonObject("tenantSettings");
            String name = r.q("name") != null ? r.q("name") : r.q("settingName");
            if (name == null || !t.has(name)) throw new Fail(404, "No tenant setting " + name);
            return obj("Name", name, "Value", t.get(name).getAsString());
        });
        s.on("GET", "v1/api/Settings", true, r -> {
            JsonObject t = st.db.getAsJsonObject("tenantSettings"), out = new JsonObject();
            for (String n : String.valueOf(r.q("settingNames")).split(",")) if (t.has(n.trim())) out.add(n.trim(), t.get(n.trim()));
            return out;
        });

        // --- consents (ConsentsResponse; the name-based calls ConsentResult and ConsentDetailsResult) ---
        s.on("GET", "v1/api/ConsentDefinitions", true, r -> st.filter("consentDefinitions", d -> !d.get("IsDeleted").getAsBoolean()));
        s.on("GET", "v1/api/Consents/ConsentedConsentDefinitions", true, r ->
                st.filter("consentDefinitions", d -> consents(r.user).has(d.get("Name").getAsString())));
        s.on("POST", "v1/api/Consents/Set,v1/api/Consents/Revoke", true, r -> {
            JsonObject b = r.obj();
            String name = ci(b, "Name", "ConsentDefinitionName");
            JsonObject d = st.byId("consentDefinitions", "Name", name);
            if (r.rawPath.toLowerCase().endsWith("set")) consents(r.user).addProperty(name, Store.fmt(LocalDateTime.now(ZoneOffset.UTC)));
            else if (!d.get("Revocable").getAsBoolean()) throw new Fail(400, "BadRequest", "The consent " + name + " cannot be revoked", 0);
            else consents(r.user).remove(name);
            return null;
        });
        s.on("GET", "v1/api/ConsentDefinitions/Content", false, r -> {
            JsonObject d = st.byId("consentDefinitions", "Name", r.q("name"));
            return obj("name", str(d, "Name"), "title", str(d, "_title"), "content", str(d, "Description"), "version", Store.num(d, "_version"));
        });
        s.on("GET", "v1/api/Consents", true, r -> {
            JsonObject d = st.byId("consentDefinitions", "Name", r.q("definitionName"));
            String on = str(consents(r.user), str(d, "Name"));
            JsonArray out = new JsonArray();
            out.add(obj("definitionName", str(d, "Name"), "consented", on != null, "createdOn", on));
            return out;
        });
        s.on("GET", "v1/api/Consents/UnconsentedConsentDefinition", true, r -> {
            st.byId("consentDefinitions", "Name", r.q("name"));
            return consents(r.user).has(r.q("name")) ? new PortalStandIn.Reply(204, null) : null;
        });
        s.on("GET", "v1/api/Agreements", true, r -> {
            String type = r.q("agreementType") != null ? r.q("agreementType") : r.q("type");
            JsonObject d = st.find("consentDefinitions", x -> type == null || type.equalsIgnoreCase(str(x, "_type")));
            if (d == null) throw new Fail(404, "No agreement " + type);
            return obj("AgreementType", str(d, "_type"), "Content", str(d, "Description"));
        });

        // --- messages to the portal: contact form, GDPR, push configuration, logs ---
        s.on("POST", "v1/api/Notifications/CreateContactFormNotification", true, r -> record(st, "contactForms", r, r.obj()));
        s.on("POST", "v1/api/Notifications/GDPR/{kind}", true, r -> record(st, "gdprRequests", r, Store.merge(obj("Kind", r.p("kind")), r.obj())));
        s.on("PUT", "v1/api/MobileDevices/PushConfig", true, r -> {
            st.remove("pushConfigs", c -> r.userName().equals(str(c, "_user")));
            return record(st, "pushConfigs", r, Store.merge(obj("Device", r.q("username") != null ? r.q("username") : r.q("device")), r.obj()));
        });
        s.on("POST", "v1/api/Logs/Upload", false, r -> { // the proactive log upload (URL from the configuration file), sent without a token
            java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(r.body);
            JsonObject o = obj("FileName", fn.find() ? fn.group(1) : null, "Bytes", r.body.length(), "_on", Store.fmt(LocalDateTime.now(ZoneOffset.UTC)));
            if (str(o, "FileName") != null) st.list("logUploads").add(o);
            if (str(o, "FileName") == null) throw new Fail(400, "No file in the upload");
            return "Received " + str(o, "FileName");
        });

        // --- avatars and profile images ---
        s.on("GET", "v1/api/Users/{userId}/AvatarKey", true, r -> {
            JsonObject u = st.find("users", x -> x.get("UserId").getAsInt() == r.pi("userId"));
            if (u == null) throw new Fail(404, "No user " + r.p("userId"));
            return obj("Id", u.get("UserId").getAsInt(), "AvatarKey", str(u, "AvatarKey"));
        });
        s.on("PUT,DELETE", "v1/api/InsuredPersons/AvatarKey", true, r -> {
            if (r.method.equals("DELETE")) { r.user.remove("AvatarKey"); return null; }
            r.user.addProperty("AvatarKey", ci(r.obj(), "AvatarKey"));
            return obj("Id", r.userId(), "UserName", r.userName(), "Email", str(r.user, "Email"), "AvatarKey", str(r.user, "AvatarKey"));
        });
        s.on("GET", "v1/api/Files/users/{userName}/profileImage/Exists", true, r -> st.profileImages.containsKey(r.p("userName").toLowerCase()) ? "true" : "false");
        s.on("GET,POST,DELETE", "v1/api/Files/users/{userName}/profileImage", true, r -> {
            String key = r.p("userName").toLowerCase();
            if (r.method.equals("POST")) { st.profileImages.put(key, r.body.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)); return null; }
            if (r.method.equals("DELETE")) { st.profileImages.remove(key); return null; }
            if (!st.profileImages.containsKey(key)) throw new Fail(404, "No profile image");
            return st.profileImages.get(key);
        });

        // --- social connections ---
        s.on("POST", "v1/api/SocialConnections", true, r -> {
            JsonObject b = r.obj();
            JsonObject other = ci(b, "UserName") != null ? st.user(ci(b, "UserName")) : st.find("users", u -> String.valueOf(ci(b, "Email")).equalsIgnoreCase(str(u, "Email")));
            if (other == null) throw new Fail(400, "BadRequest", "User not found", 400137);
            if (other == r.user) throw new Fail(400, "BadRequest", "A connection to oneself", 0);
            JsonObject c = st.insert("socialConnections", "Id", obj("RequesterId", r.userId(), "AcceptorId", other.get("UserId").getAsInt(),
                    "AcceptedOn", null, "RejectedOn", null, "DeactivatedOn", null, "IsActive", false, "IsRequested", true));
            return social(st, c);
        });
        s.on("GET", "v1/api/SocialConnections/Received", true, r -> {
            boolean pending = Boolean.parseBoolean(r.q("pendingOnly"));
            JsonArray out = new JsonArray();
            for (JsonElement e : st.filter("socialConnections", c -> Store.num(c, "AcceptorId") == r.userId()
                    && (!pending || (str(c, "AcceptedOn") == null && str(c, "RejectedOn") == null)))) out.add(social(st, e.getAsJsonObject()));
            return out;
        });
        s.on("GET", "v1/api/SocialConnections/Active", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.filter("socialConnections", c -> c.get("IsActive").getAsBoolean()
                    && (Store.num(c, "AcceptorId") == r.userId() || Store.num(c, "RequesterId") == r.userId()))) out.add(social(st, e.getAsJsonObject()));
            return out;
        });
        s.on("POST", "v1/api/SocialConnections/{id}/{action}", true, r -> {
            JsonObject c = st.byId("socialConnections", "Id", r.p("id"));
            String now = Store.fmt(LocalDateTime.now(ZoneOffset.UTC)), a = r.p("action").toLowerCase();
            boolean mine = Store.num(c, "AcceptorId") == r.userId() || (a.equals("deactivate") && Store.num(c, "RequesterId") == r.userId());
            if (!mine) throw new Fail(403, "Forbidden", "Not this user's connection", 0);
            switch (a) {
                case "accept": c.addProperty("AcceptedOn", now); c.addProperty("IsActive", true); break;
                case "reject": c.addProperty("RejectedOn", now); c.addProperty("IsActive", false); break;
                case "deactivate": c.addProperty("DeactivatedOn", now); c.addProperty("IsActive", false); break;
                default: throw new Fail(404, "No action " + a);
            }
            c.addProperty("IsRequested", false);
            return null;
        });
    }

    /** The InsuredPerson of a user: the user's own members plus the vehicle units they may use. */
    static JsonObject person(Store st, JsonObject u) {
        JsonObject p = u.deepCopy();
        JsonArray vs = new JsonArray();
        for (int unit : st.unitsOf(u)) {
            JsonObject v = st.byId("vehicles", "PolicyVehicleUnitId", unit).deepCopy();
            JsonArray owners = v.getAsJsonArray("_owners");
            v.addProperty("Permissions", owners != null && owners.contains(u.get("UserName")) ? 7 : 1); // all rights, or view rights on a shared vehicle
            vs.add(v);
        }
        p.add("InsuredVehicles", vs);
        return p;
    }

    /** A new user from a registration body; fails like the portal on a taken or missing user name or password. */
    static JsonObject newUser(Store st, JsonObject b, String email) {
        String name = ci(b, "UserName", "Username", "Email"), pw = ci(b, "Password");
        if (name == null || name.isEmpty()) throw new Fail(400, "BadRequest", "User name not provided", 400129);
        if (pw == null || pw.isEmpty()) throw new Fail(400, "BadRequest", "Password not provided", 400133);
        if (st.user(name) != null) throw new Fail(400, "BadRequest", "User name already exists", 400120);
        if (pw.equalsIgnoreCase(name)) throw new Fail(400, "BadRequest", "Password equals the user name", 400103);
        JsonObject contacts = obj("FirstName", ci(b, "FirstName"), "Name", ci(b, "LastName", "Surname", "Name"), "Email", email != null ? email : ci(b, "Email"),
                "MobilePhone", ci(b, "Phone", "MobilePhone"), "ZipCode", ci(b, "PostalCode", "ZipCode"));
        JsonObject u = obj("UserId", st.newId(), "UserName", name, "FirstName", ci(b, "FirstName"), "LastName", ci(b, "LastName", "Surname", "Name"),
                "Email", email != null ? email : ci(b, "Email"), "DistanceMeasure", "km", "FluidMeasure", "l", "CurrencyCode", "EUR",
                "DefaultScore", 0, "YoungDriverUserType", "None", "Contacts", contacts,
                "_password", pw, "_units", new JsonArray(), "_consents", new JsonObject());
        st.list("users").add(u);
        return u;
    }

    private static JsonObject agreed(JsonObject b) {
        if ("false".equalsIgnoreCase(ci(b, "AgreementAccepted"))) throw new Fail(400, "BadRequest", "The agreement is not accepted", 400134);
        return b;
    }

    /** Gives user u the vehicle unit of a sharing code and uses the code up. */
    static void share(Store st, JsonObject code, JsonObject u) {
        if (code.get("IsUsed").getAsBoolean()) throw new Fail(400, "InvalidCode", "The sharing code is already used", 400143);
        JsonArray units = u.getAsJsonArray("_units");
        if (!units.contains(code.get("PolicyVehicleUnitId"))) units.add(code.get("PolicyVehicleUnitId"));
        code.addProperty("IsUsed", true);
        st.list("shares").add(obj("Id", st.newId(), "PolicyVehicleUnitId", code.get("PolicyVehicleUnitId").getAsInt(), "UserId", u.get("UserId").getAsInt(),
                "UserName", u.get("UserName").getAsString(), "OwnerUserName", str(code, "_user"), "AcceptedOn", Store.fmt(LocalDateTime.now(ZoneOffset.UTC)), "IsActive", true));
    }

    private static void checkNewPassword(JsonObject u, String pw, String confirm) {
        if (pw == null || pw.isEmpty()) throw new Fail(400, "BadRequest", "Password not provided", 400133);
        if (confirm != null && !confirm.equals(pw)) throw new Fail(400, "BadRequest", "The passwords do not match", 400104);
        if (pw.equalsIgnoreCase(str(u, "UserName"))) throw new Fail(400, "BadRequest", "Password equals the user name", 400103);
        if (pw.equals(str(u, "_password"))) throw new Fail(400, "BadRequest", "Password already used", 400105);
        if (pw.length() < 6) throw new Fail(400, "BadRequest", "Password too weak", 400104);
    }

    /** A right one-time code for the request gives the user a new password, sent back to sign in with. */
    static JsonObject checkOtp(Store st, JsonObject u, String requestId, String code) {
        if (u == null || requestId == null || !requestId.equals(str(u, "_otpRequest")) || code == null || !code.equals(str(u, "_otpCode")))
            throw new Fail(400, "InvalidCode", "The code is not valid", 400143);
        String pw = "Otp-" + Store.newCode(8);
        u.addProperty("_password", pw);
        u.remove("_otpCode");
        return obj("Password", pw);
    }

    static JsonObject sendOtp(Store st, JsonObject u) {
        String code = Store.newCode(6), request = Store.newToken();
        u.addProperty("_otpCode", code);
        u.addProperty("_otpRequest", request);
        st.sentCodes.put(u.get("UserName").getAsString().toLowerCase(), code);
        System.out.println("[portal stand-in] one-time code for " + u.get("UserName").getAsString() + ": " + code);
        return obj("RequestId", request);
    }

    /** The user's consents: definition name -> when given. */
    private static JsonObject consents(JsonObject u) {
        return u.getAsJsonObject("_consents");
    }

    /** Stores a message the app sent (who and when), so it can be read back. */
    static Object record(Store st, String coll, Req r, JsonObject o) {
        o.addProperty("_user", r.userName());
        o.addProperty("_on", Store.fmt(LocalDateTime.now(ZoneOffset.UTC)));
        st.list(coll).add(o);
        return null;
    }

    private static JsonObject social(Store st, JsonObject c) {
        JsonObject out = c.deepCopy();
        for (String side : new String[] {"Requester", "Acceptor"}) {
            JsonObject u = st.find("users", x -> x.get("UserId").getAsInt() == Store.num(c, side + "Id"));
            out.add(side, obj("Id", u.get("UserId").getAsInt(), "UserName", str(u, "UserName"), "Email", str(u, "Email"), "AvatarKey", str(u, "AvatarKey")));
        }
        return out;
    }
}
