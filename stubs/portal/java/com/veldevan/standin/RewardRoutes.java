// Stand-in for the portal backend, QuantiGo and the configuration host, for tests and local runs:
// gamification (GZone players, levels, games, rounds, groups, leaderboards; badges and challenges) and the QuantiGo marketplace.
package com.veldevan.standin;

import static com.veldevan.standin.Store.dbl;
import static com.veldevan.standin.Store.num;
import static com.veldevan.standin.Store.obj;
import static com.veldevan.standin.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldevan.standin.PortalStandIn.Fail;
import com.veldevan.standin.PortalStandIn.Req;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class RewardRoutes {
    private RewardRoutes() {}

    static void register(PortalStandIn s) {
        Store st = s.store;

        // --- GZone, by player name (Kotlin client) ---
        s.on("GET", "v1/api/GamificationZone/Levels", true, r -> st.list("gzoneLevels"));
        s.on("GET", "v1/api/GamificationZone/Players/{player}", true, r -> player(st, r, r.p("player")));
        s.on("GET", "v1/api/GamificationZone/Players/{player}/Games", true, r -> { player(st, r, r.p("player")); return st.list("gzoneGames"); });
        s.on("GET", "v1/api/GamificationZone/Groups", true, r -> st.filter("gzoneGroups", g -> !g.get("isPrivate").getAsBoolean()));
        s.on("GET", "v1/api/GamificationZone/Players/{player}/Groups", true, r -> {
            JsonObject p = player(st, r, r.p("player"));
            boolean priv = Boolean.parseBoolean(r.q("isPrivate"));
            return st.filter("gzoneGroups", g -> g.get("isPrivate").getAsBoolean() == priv && g.getAsJsonArray("_players").contains(p.get("Name")));
        });
        s.on("PUT,DELETE", "v1/api/GamificationZone/Groups/{group}/Players/{player}", true, r -> {
            JsonObject p = player(st, r, r.p("player"));
            if (!r.userName().equals(str(p, "_user"))) throw new Fail(403, "Forbidden", "Another user's player", 0);
            JsonObject g = st.byId("gzoneGroups", "name", r.p("group"));
            if (g.get("isPrivate").getAsBoolean()) throw new Fail(403, "Forbidden", "A private group", 0);
            JsonArray players = g.getAsJsonArray("_players");
            players.remove(p.get("Name"));
            if (r.method.equals("PUT")) players.add(p.get("Name"));
            return null;
        });
        s.on("GET", "v1/api/GamificationZone/Players/{player}/Rounds,v1/api/GamificationZone/Players/{player}/Leaderboards/Rounds", true, r -> {
            JsonObject p = player(st, r, r.p("player"));
            boolean leaderboards = r.rawPath.contains("Leaderboards");
            return rounds(st, p, r, leaderboards);
        });
        s.on("GET", "v1/api/Gamification/Player/Rounds", true, r -> {
            return rounds(st, unitPlayer(st, r, r.q("subscription")), r, false);
        });
        s.on("GET", "v1/api/GamificationZone/Players/{player}/Leaderboards/{board}/Rank", true, r -> {
            JsonObject p = player(st, r, r.p("player"));
            List<JsonObject> ranked = ranking(st, null);
            int from = r.q("rankFrom") == null ? 1 : Integer.parseInt(r.q("rankFrom")), to = r.q("rankTo") == null ? ranked.size() : Integer.parseInt(r.q("rankTo"));
            JsonObject me = rank(ranked, p, null);
            JsonArray rivals = new JsonArray();
            for (int i = from; i <= Math.min(to, ranked.size()); i++) rivals.add(rank(ranked, ranked.get(i - 1), null));
            me.add("rivals", rivals);
            return me;
        });
        s.on("GET", "v1/api/GamificationZone/Players/{player}/Leaderboards/{board}/Groups/{group}/Rank", true, r -> {
            JsonObject p = player(st, r, r.p("player"));
            JsonObject g = st.byId("gzoneGroups", "name", r.p("group"));
            if (!g.getAsJsonArray("_players").contains(p.get("Name"))) throw new Fail(404, "Not in group " + r.p("group"));
            return rank(ranking(st, g), p, rank(ranking(st, null), p, null).get("rank").getAsInt());
        });
        s.on("GET", "v1/api/GamificationZone/Leaderboards/{board}/Groups/{group}/Rank", true, r -> {
            JsonObject g = st.byId("gzoneGroups", "name", r.p("group"));
            List<JsonObject> ranked = ranking(st, g);
            JsonArray out = new JsonArray();
            for (JsonObject p : ranked) out.add(rank(ranked, p, null));
            return out;
        });
        s.on("GET", "v1/api/Gamification/Player/Notifications/{id}", true, r -> {
            JsonObject n = st.byId("gzoneNotifications", "Id", r.p("id"));
            JsonObject p = st.byId("gzonePlayers", "Name", str(n, "_player"));
            if (!r.userName().equals(str(p, "_user"))) throw new Fail(404, "No notification " + r.p("id"));
            JsonObject out = n.deepCopy();
            JsonObject round = st.find("gzoneRounds", x -> str(x, "_id") != null && str(x, "_id").equals(str(n, "_round")));
            out.add("Round", round == null ? null : roundOut(st, round));
            return out;
        });

        // --- GZone and badges, by vehicle unit (Java client) ---
        s.on("GET", "v1/api/Gamification/Players/{unit}", true, r -> unitPlayer(st, r, r.p("unit")));
        s.on("GET", "v1/api/Gamification/Players/{unit}/Games", true, r -> { unitPlayer(st, r, r.p("unit")); return st.list("gzoneGames"); });
        s.on("GET", "v1/api/Gamification/Games/{unit}/Rounds", true, r -> rounds(st, unitPlayer(st, r, r.p("unit")), r, false));
        s.on("GET", "v1/api/Gamification/Images/{id}", true, r -> image(r.p("id"), r.q("type")));
        s.on("GET", "v1/api/Gamification/Badges", true, r -> {
            int unit = st.unit(r.user, r.q("pvu"));
            return st.filter("badges", b -> num(b, "_unit") == unit && (!Boolean.parseBoolean(r.q("active")) || b.get("_active").getAsBoolean()));
        });
        s.on("GET", "v1/api/Gamification/Badges/All", true, r -> st.filter("badgeRules", b -> !Boolean.parseBoolean(r.q("active")) || b.get("_active").getAsBoolean()));
        s.on("GET", "v1/api/Gamification/CurrencyAmount", true, r -> {
            int cents = Integer.parseInt(r.q("amountInCents"));
            return String.format(java.util.Locale.ROOT, "%.2f %s", cents / 100.0, str(r.user, "CurrencyCode"));
        });
        s.on("GET", "v1/api/Subscriptions/{unit}/Challenges", true, r -> {
            int unit = st.unit(r.user, r.p("unit"));
            return st.filter("challenges", c -> num(c, "_unit") == unit && (r.q("status") == null || r.q("status").equals("0") || r.q("status").equals(str(c, "_status"))));
        });
        s.on("POST", "v1/api/Challenges/{id}/{action}", true, r -> {
            int unit = st.unit(r.user, r.q("subscription"));
            JsonObject c = st.byId("challenges", "Id", r.p("id"));
            if (num(c, "_unit") != unit) throw new Fail(404, "No challenge " + r.p("id"));
            c.addProperty("Participating", r.p("action").equalsIgnoreCase("Approve"));
            return null;
        });
        s.on("GET", "v1/api/Gamification/Experience/{unit}", true, r -> {
            JsonObject p = unitPlayer(st, r, r.p("unit"));
            JsonObject level = levelOf(st, num(p, "Experience"));
            int n = 0;
            for (JsonElement l : st.list("gzoneLevels")) { n++; if (l.equals(level)) break; }
            return obj("Experience", num(p, "Experience"), "Level", n);
        });
        s.on("POST", "v1/api/Gamification/Actions/{id}", true, r -> {
            JsonObject n = st.byId("pushNotifications", "ActionId", r.p("id"));
            if (!st.unitsOf(r.user).contains(num(n, "_unit"))) throw new Fail(404, "No action " + r.p("id"));
            n.addProperty("ActionPerformed", true);
            return null;
        });

        // --- QuantiGo (base URL from the configuration file's "quantigo" section: {base}quantigo/; also served without the prefix or under v1/) ---
        s.on("POST", qg("mobile/connect/portal/token"), false, r -> {
            Map<String, String> f = r.form();
            JsonObject q = st.db.getAsJsonObject("configuration").getAsJsonObject("quantigo");
            if (!str(q, "clientId").equals(f.get("client_id")) || !str(q, "clientSecret").equals(f.get("client_secret")))
                throw new Fail(400, "invalid_client", "Unknown client", 0);
            JsonObject u = st.userForToken(f.get("external_token"));
            if (u == null) throw new Fail(400, "invalid_grant", "The portal token is not valid", 0);
            String t = Store.newToken();
            st.qgTokens.put(t, str(u, "UserName"));
            return obj("access_token", t, "token_type", "Bearer", "expires_in", 3600);
        });
        s.on("GET", qg("mobile/marketplaces"), false, r -> { qgUser(st, r); return st.list("qgMarketplaces"); });
        s.on("GET", qg("mobile/marketplace-publications"), false, r -> { qgUser(st, r); return st.filter("qgPublications", p -> num(p, "_stock") > 0); });
        s.on("GET", qg("mobile/V2/marketplace/{id}/publications"), false, r -> {
            qgUser(st, r);
            st.byId("qgMarketplaces", "id", r.p("id"));
            return st.filter("qgPublications", p -> r.p("id").equals(str(p, "_marketplace")) && num(p, "_stock") > 0);
        });
        s.on("GET", qg("mobile/offeringmetadata/{id}"), false, r -> {
            qgUser(st, r);
            return obj("metadata", st.byId("qgOfferings", "id", r.p("id")).get("metadata"));
        });
        s.on("GET", qg("mobile/currency-owner/{owner}/customer-balance"), false, r -> balance(st, qgUser(st, r), r.p("owner")));
        s.on("GET", qg("mobile/voucher/my"), false, r -> {
            JsonObject u = qgUser(st, r);
            return st.filter("qgVouchers", v -> str(u, "UserName").equals(str(v, "_user")));
        });
        s.on("POST", qg("mobile/publication/{id}/buy"), false, r -> {
            JsonObject u = qgUser(st, r);
            JsonObject p = st.byId("qgPublications", "id", r.p("id"));
            JsonObject bal = balance(st, u, str(st.byId("qgMarketplaces", "id", str(p, "_marketplace")), "ownerTenantId"));
            int price = num(p, "virtualCurrencyPrice");
            if (num(p, "_stock") <= 0) throw new Fail(400, "OutOfStock", "The publication is sold out", 0);
            if (num(bal, "balance") < price) throw new Fail(400, "InsufficientBalance", "The balance is too low", 0);
            bal.addProperty("balance", num(bal, "balance") - price);
            p.addProperty("_stock", num(p, "_stock") - 1);
            JsonObject prices = p.getAsJsonArray("prices").size() == 0 ? new JsonObject() : p.getAsJsonArray("prices").get(0).getAsJsonObject();
            JsonObject voucher = obj("id", java.util.UUID.randomUUID().toString(), "code", Store.newCode(10), "purchasedOn", Store.fmt(LocalDateTime.now(ZoneOffset.UTC)),
                    "redeemedOn", null, "voucherPublication", obj("externalId", str(p, "id"), "name", str(p, "name"), "startOn", str(p, "voucherStartDate"),
                            "endOn", str(p, "voucherEndDate"), "redeemExpiryOn", str(p, "voucherRedeemExpirationDate"), "virtualCurrencyPrice", price,
                            "price", prices.has("price") ? dbl(prices, "price") : null, "offeringId", str(p, "offeringId")),
                    "_user", str(u, "UserName"), "_marketplace", str(p, "_marketplace"));
            st.list("qgVouchers").add(voucher);
            return obj("voucher", voucher, "virtualCurrencyBalance", obj("balance", num(bal, "balance")));
        });
        s.on("GET", qg("mobile/statistics/marketplace/{id}/customer-summary"), false, r -> {
            JsonObject u = qgUser(st, r);
            JsonObject bal = balance(st, u, str(st.byId("qgMarketplaces", "id", r.p("id")), "ownerTenantId"));
            JsonArray vs = st.filter("qgVouchers", v -> str(u, "UserName").equals(str(v, "_user")) && r.p("id").equals(str(v, "_marketplace")));
            int spent = 0;
            for (JsonElement v : vs) spent += num(v.getAsJsonObject().getAsJsonObject("voucherPublication"), "virtualCurrencyPrice");
            return obj("earned", num(bal, "_earned"), "spent", spent, "vouchers", vs.size());
        });
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** A QuantiGo path under each base the app may be given. */
    private static String qg(String path) { return "quantigo/" + path + "," + path + ",v1/" + path; }

    private static JsonObject player(Store st, Req r, String name) {
        JsonObject p = st.find("gzonePlayers", x -> str(x, "Name").equalsIgnoreCase(name));
        if (p == null) throw new Fail(404, "No player " + name);
        return p;
    }

    private static JsonObject unitPlayer(Store st, Req r, String unit) {
        int u = st.unit(r.user, unit);
        JsonObject p = st.find("gzonePlayers", x -> num(x, "_unit") == u && r.userName().equals(str(x, "_user")));
        if (p == null) throw new Fail(404, "No player for unit " + u);
        return player(st, r, str(p, "Name"));
    }

    private static JsonObject levelOf(Store st, int experience) {
        JsonObject found = null;
        for (JsonElement e : st.list("gzoneLevels")) {
            JsonObject l = e.getAsJsonObject();
            if (experience >= num(l, "ExperienceFrom")) found = l;
        }
        return found;
    }

    /** A player's rounds, filtered by the created/start bounds asked for; the leaderboard form keeps rounds with a leaderboard. */
    private static JsonArray rounds(Store st, JsonObject p, Req r, boolean leaderboards) {
        LocalDateTime cf = Store.date(r.q("createdOnFrom")), ct = Store.date(r.q("createdOnTo")), sf = Store.date(r.q("startOnFrom")), su = Store.date(r.q("startOnTo"));
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("gzoneRounds")) {
            JsonObject x = e.getAsJsonObject();
            if (!str(p, "Name").equals(str(x, "_player")) || (leaderboards && !x.has("Leaderboard"))) continue;
            if ((cf != null || ct != null) && !Store.within(x, "CreatedOn", cf, ct)) continue;
            if ((sf != null || su != null) && !Store.within(x, "StartOn", sf, su)) continue;
            out.add(roundOut(st, x));
        }
        return out;
    }

    private static JsonObject roundOut(Store st, JsonObject round) {
        JsonObject o = round.deepCopy();
        o.add("Game", st.byId("gzoneGames", "Name", str(round, "_game")));
        return o;
    }

    /** Players by experience, highest first (of a group, or all). */
    private static List<JsonObject> ranking(Store st, JsonObject group) {
        List<JsonObject> ps = new ArrayList<>();
        for (JsonElement e : st.list("gzonePlayers"))
            if (group == null || group.getAsJsonArray("_players").contains(e.getAsJsonObject().get("Name"))) ps.add(e.getAsJsonObject());
        ps.sort((a, b) -> num(b, "Experience") - num(a, "Experience"));
        return ps;
    }

    private static JsonObject rank(List<JsonObject> ranked, JsonObject p, Integer groupRank) {
        int i = 0;
        while (i < ranked.size() && !str(ranked.get(i), "Name").equals(str(p, "Name"))) i++;
        if (i == ranked.size()) throw new Fail(404, "Player not ranked");
        return obj("rank", i + 1, "rankPercentage", Math.round(100f * (i + 1) / ranked.size()), "value", num(p, "Experience"),
                "groupRank", groupRank, "player", Store.visible(p), "rivals", null);
    }

    /** A small PNG for a GZone image id (the portal's image service), as tall as asked. */
    private static byte[] image(String id, String type) throws java.io.IOException {
        int size = type == null ? 64 : Math.max(8, Math.min(512, Integer.parseInt(type)));
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(id.hashCode() & 0xFFFFFF));
        g.fillOval(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonObject qgUser(Store st, Req r) {
        String auth = r.header("Authorization");
        String name = auth == null ? null : st.qgTokens.get(auth.replaceFirst("(?i)^bearer\\s+", "").trim());
        if (name == null) throw new Fail(401, "Unauthorized", "A QuantiGo token is needed", 0);
        return st.user(name);
    }

    /** The user's balance (QuantigoMarketplaceBalance) with a currency owner; "_earned" counts what the user earned in all. */
    private static JsonObject balance(Store st, JsonObject u, String owner) {
        JsonObject b = st.find("qgBalances", x -> str(u, "UserName").equals(str(x, "_user")) && owner.equals(str(x, "_owner")));
        if (b == null) {
            if (st.find("qgMarketplaces", x -> owner.equals(str(x, "ownerTenantId"))) == null) throw new Fail(404, "No currency owner " + owner);
            b = obj("_user", str(u, "UserName"), "_owner", owner, "balance", 0, "_earned", 0);
            st.list("qgBalances").add(b);
        }
        return b;
    }
}
