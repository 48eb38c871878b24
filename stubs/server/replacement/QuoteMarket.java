/*
 * Reads a JSON seed of stocks and indices for one day and derives all other market data from those
 * prices using rnd, which turns a string key into a fixed number in [0, 1) through
 * String.hashCode, so the same stock and day always yield the same numbers. The intraday path
 * spreads the day's volume over 240 minutes and moves the price through open, high, low and close.
 * Quotes, ticks and money flow are built from that path. Daily history is built backwards from the
 * seed day's last close. K-lines cut these series into minute or day periods.
 */
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quote server's market data: the seed of stocks and indices in stubs/data/quotes.json
 * (last close, open, high, low, price, volume of the seed day) and everything derived from it,
 * deterministically: quotes with a five-level book, the intraday series, the daily history before the
 * seed day, K-lines of any period, ticks, money flow, boards and their rankings.
 */
final class QuoteMarket {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    static final int MINUTES = 240;

    /** One seed entry. */
    static final class Stock {
        String market, code, name, jc;
        int[] blocks;
        double lastClose, open, high, low, price, volume;
        int index;

        boolean in(int block) {
            for (int b : blocks) {
                if (b == block) {
                    return true;
                }
            }
            return false;
        }

        boolean isIndex() {
            return in(0) || in(3);
        }

        boolean suspended() {
            return price == 0;
        }
    }

    /** One day of a stock: prices, volume (lots) and the close before it. */
    static final class Bar {
        LocalDate day;
        double prevClose, open, high, low, close, volume, amount;
    }

    /** One minute: time "HH:mm", price, cumulative volume and amount. */
    static final class Point {
        String time;
        double price, volume, amount;
    }

    final JsonObject seed;
    final List<Stock> stocks = new ArrayList<>();
    final LocalDate date;
    final String time;

    QuoteMarket(String file) throws IOException {
        Gson gson = new Gson();
        seed = gson.fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), JsonObject.class);
        for (Stock s : gson.fromJson(seed.get("stocks"), Stock[].class)) {
            s.index = stocks.size();
            stocks.add(s);
        }
        date = LocalDate.parse(seed.get("date").getAsString(), DAY);
        time = seed.get("time").getAsString();
    }

    Stock find(String symbol) {
        String s = symbol.trim().toUpperCase();
        for (Stock st : stocks) {
            if (s.equals(st.market + st.code) || s.equals(st.code)) {
                return st;
            }
        }
        return null;
    }

    List<Stock> board(int block) {
        List<Stock> list = new ArrayList<>();
        for (Stock s : stocks) {
            if (s.in(block)) {
                list.add(s);
            }
        }
        return list;
    }

    double zf(Stock s) {
        return s.suspended() ? 0 : (s.price - s.lastClose) / s.lastClose * 100;
    }

    List<Stock> ranked(int block, boolean descending) {
        List<Stock> list = board(block);
        Comparator<Stock> byZf = Comparator.comparingDouble(this::zf);
        list.sort(Comparator.comparing(Stock::suspended).thenComparing(descending ? byZf.reversed() : byZf));
        return list;
    }

    Map<String, Object> quote(Stock s) {
        List<Point> fs = intraday(s);
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("m_szcode", s.code);
        q.put("m_szName", s.name);
        q.put("m_fOpen", s.open);
        q.put("m_fLastClose", s.lastClose);
        q.put("m_fNewPrice", s.price);
        q.put("m_fHigh", s.high);
        q.put("m_fLow", s.low);
        q.put("m_fVolume", s.volume);
        q.put("m_fAmount", fs.isEmpty() ? 0 : round(fs.get(fs.size() - 1).amount));
        double[] bp = new double[5], bv = new double[5], sp = new double[5], sv = new double[5];
        if (!s.suspended() && !s.isIndex()) {
            boolean limitUp = s.price >= round(s.lastClose * 1.1) - 0.001;
            boolean limitDown = s.price <= round(s.lastClose * 0.9) + 0.001;
            for (int k = 0; k < 5; k++) {
                if (!limitDown) {
                    bp[k] = round(s.price - 0.01 * k);
                    bv[k] = Math.max(1, Math.round(s.volume * 0.004 * rnd(s.code + "b" + k)));
                }
                if (!limitUp) {
                    sp[k] = round(s.price + 0.01 * (k + 1));
                    sv[k] = Math.max(1, Math.round(s.volume * 0.004 * rnd(s.code + "s" + k)));
                }
            }
        }
        q.put("m_fBuyVolume", bv);
        q.put("m_fBuyPrice", bp);
        q.put("m_fSellVolume", sv);
        q.put("m_fSellPrice", sp);
        q.put("m_time", date.format(DAY) + " " + time);
        return q;
    }

    List<Point> intraday(Stock s) {
        return s.suspended() ? new ArrayList<Point>() : intraday(s.code, today(s));
    }

    Bar today(Stock s) {
        Bar b = new Bar();
        b.day = date;
        b.prevClose = s.lastClose;
        b.open = s.open;
        b.high = s.high;
        b.low = s.low;
        b.close = s.price;
        b.volume = s.volume;
        return b;
    }

    List<Point> intraday(String code, Bar b) {
        String key = code + b.day;
        boolean highFirst = rnd(key + "h") < 0.5;
        int[] at = {0, 30 + (int) (rnd(key + "a") * 70), 130 + (int) (rnd(key + "b") * 80), MINUTES - 1};
        double[] price = {b.open, highFirst ? b.high : b.low, highFirst ? b.low : b.high, b.close};
        double[] weight = new double[MINUTES];
        double total = 0;
        for (int i = 0; i < MINUTES; i++) {
            weight[i] = 1 + 2 * Math.exp(-i / 15.0) + 1.2 * Math.exp(-(MINUTES - 1 - i) / 25.0) + 0.6 * rnd(key + "v" + i);
            total += weight[i];
        }
        List<Point> list = new ArrayList<>();
        double cum = 0, volume = 0, amount = 0;
        for (int i = 0; i < MINUTES; i++) {
            int seg = i < at[1] ? 0 : i < at[2] ? 1 : 2;
            double t = (i - at[seg]) / (double) Math.max(1, at[seg + 1] - at[seg]);
            double edge = Math.min(1, Math.min(i - at[seg], at[seg + 1] - i) / 8.0);
            double wave = (b.high - b.low) * 0.12 * edge * Math.sin(i * 0.31 + rnd(key) * 6) * Math.sin(i * 0.07 + 1);
            double p = round(Math.max(b.low, Math.min(b.high, price[seg] + (price[seg + 1] - price[seg]) * t + wave)));
            cum += weight[i];
            double v = Math.round(b.volume * cum / total);
            amount += (v - volume) * 100 * p;
            volume = v;
            Point pt = new Point();
            int m = i < 120 ? 9 * 60 + 31 + i : 13 * 60 + 1 + i - 120;
            pt.time = String.format("%02d:%02d", m / 60, m % 60);
            pt.price = p;
            pt.volume = volume;
            pt.amount = amount;
            list.add(pt);
        }
        return list;
    }

    List<Bar> days(Stock s, int n) {
        List<Bar> list = new ArrayList<>();
        if (!s.suspended()) {
            list.add(today(s));
        }
        double close = s.lastClose;
        double base = s.volume > 0 ? s.volume : 100000;
        LocalDate day = date;
        for (int j = 1; list.size() < n; j++) {
            do {
                day = day.minusDays(1);
            } while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY);
            String key = s.code + "d" + j;
            Bar b = new Bar();
            b.day = day;
            b.close = round(close);
            b.prevClose = round(close / (1 + (rnd(key) - 0.49) * 0.06));
            b.open = round(b.prevClose * (1 + (rnd(key + "o") - 0.5) * 0.02));
            b.high = round(Math.max(b.open, b.close) * (1 + rnd(key + "h") * 0.015));
            b.low = round(Math.min(b.open, b.close) * (1 - rnd(key + "l") * 0.015));
            b.volume = Math.round(base * (0.6 + 0.8 * rnd(key + "v")));
            b.amount = b.volume * 100 * (b.open + b.high + b.low + b.close) / 4;
            list.add(0, b);
            close = b.prevClose;
        }
        if (!s.suspended()) {
            List<Point> fs = intraday(s);
            list.get(list.size() - 1).amount = fs.get(fs.size() - 1).amount;
        }
        return list;
    }

    List<Map<String, Object>> kline(Stock s, int type, int count, int start) {
        int need = count + start;
        int[] minutes = {5, 15, 30, 60};
        List<Map<String, Object>> bars = new ArrayList<>();
        if (type >= 0 && type <= 3) {
            int m = minutes[type];
            for (Bar d : days(s, need * m / MINUTES + 1)) {
                List<Point> fs = intraday(s.code, d);
                for (int i = m - 1; i < MINUTES; i += m) {
                    Point first = fs.get(i - m + 1), last = fs.get(i);
                    double hi = 0, lo = Double.MAX_VALUE;
                    for (int k = i - m + 1; k <= i; k++) {
                        hi = Math.max(hi, fs.get(k).price);
                        lo = Math.min(lo, fs.get(k).price);
                    }
                    Point before = i - m >= 0 ? fs.get(i - m) : null;
                    bars.add(bar(d.day.format(DAY) + " " + last.time, first.price, hi, lo, last.price,
                            last.volume - (before == null ? 0 : before.volume), last.amount - (before == null ? 0 : before.amount)));
                }
            }
        } else {
            int per = type == 5 ? 5 : type == 6 ? 23 : 1;
            List<Bar> days = days(s, need * per + 2 * per);
            for (int i = 0; i < days.size(); ) {
                Bar first = days.get(i);
                double hi = 0, lo = Double.MAX_VALUE, vol = 0, amt = 0;
                int j = i;
                for (; j < days.size() && samePeriod(type, first.day, days.get(j).day); j++) {
                    hi = Math.max(hi, days.get(j).high);
                    lo = Math.min(lo, days.get(j).low);
                    vol += days.get(j).volume;
                    amt += days.get(j).amount;
                }
                Bar last = days.get(j - 1);
                bars.add(bar(last.day.format(DAY), first.open, hi, lo, last.close, vol, amt));
                i = j;
            }
        }
        int end = Math.max(0, bars.size() - start);
        return new ArrayList<>(bars.subList(Math.max(0, end - count), end));
    }

    private static boolean samePeriod(int type, LocalDate a, LocalDate b) {
        if (type == 5) {
            return a.with(DayOfWeek.MONDAY).equals(b.with(DayOfWeek.MONDAY));
        }
        return type != 6 ? a.equals(b) : a.getYear() == b.getYear() && a.getMonth() == b.getMonth();
    }

    private static Map<String, Object> bar(String time, double open, double high, double low, double close, double volume, double amount) {
        Map<String, Object> k = new LinkedHashMap<>();
        k.put("m_time", time);
        k.put("m_fOpen", open);
        k.put("m_fHigh", high);
        k.put("m_fLow", low);
        k.put("m_fClose", close);
        k.put("m_fVolume", volume);
        k.put("m_fAmount", round(amount));
        return k;
    }

    List<Map<String, Object>> ticks(Stock s, int n) {
        List<Point> fs = intraday(s);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = Math.max(0, fs.size() - n); i < fs.size(); i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("m_time", date.format(DAY) + " " + fs.get(i).time + ":00");
            t.put("m_fNewPrice", fs.get(i).price);
            t.put("volume", fs.get(i).volume - (i == 0 ? 0 : fs.get(i - 1).volume));
            list.add(t);
        }
        return list;
    }

    Map<String, Object> moneyFlow(Stock s) {
        List<Point> fs = intraday(s);
        double fc = 0.2 + 0.2 * rnd(s.code + "c"), fd = 0.2 + 0.1 * rnd(s.code + "d"), fz = 0.15 + 0.1 * rnd(s.code + "z");
        double fx = 1 - fc - fd - fz;
        double cdd = 0, dd = 0, zd = 0, xd = 0;
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 1; i < fs.size(); i++) {
            double flow = Math.signum(fs.get(i).price - fs.get(i - 1).price) * (fs.get(i).amount - fs.get(i - 1).amount) / 10000;
            cdd += flow * fc;
            dd += flow * fd;
            zd -= flow * fz;
            xd -= flow * fx;
            if (fs.get(i).time.endsWith(":00") || fs.get(i).time.endsWith(":30")) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("time", fs.get(i).time);
                f.put("CddIn", round(cdd));
                f.put("DdIn", round(dd));
                f.put("ZdIn", round(zd));
                f.put("XdIn", round(xd));
                f.put("ZlIn", round(cdd + dd));
                data.add(f);
            }
        }
        Map<String, Object> z = new LinkedHashMap<>();
        z.put("data", data);
        return z;
    }

    static double round(double v) {
        return Math.round(v * 100 + 1e-7) / 100.0;
    }

    static double rnd(String key) {
        long x = key.hashCode() * 0x9E3779B97F4A7C15L;
        x ^= x >>> 29;
        x *= 0xBF58476D1CE4E5B9L;
        x ^= x >>> 32;
        return (x >>> 11) / (double) (1L << 53);
    }
}
