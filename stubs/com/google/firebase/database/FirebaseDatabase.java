// Stand-in for Firebase Realtime Database: a small working replacement holding one tree of
// nodes in the app's process (nested LinkedHashMaps; leaves are String, Long, Double or
// Boolean). Nothing leaves the process. The tree belongs to the FirebaseApp it was made for:
// when FirebaseApp.getInstance() answers a different app (e.g. a test reset FirebaseApp), a
// fresh, empty tree is started.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The FirebaseApp this tree was made for (null when no default app exists). */
    private final FirebaseApp app;
    /** The whole tree: null (empty), a leaf value, or a Map of child name to node. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<Registration>();

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp current = currentApp();
        if (instance == null || instance.app != current) {
            instance = new FirebaseDatabase(current);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(Collections.<String>emptyList(), path));
    }

    private static FirebaseApp currentApp() {
        try {
            return FirebaseApp.getInstance();
        } catch (IllegalStateException noDefaultApp) {
            return null;
        }
    }

    // ---- tree operations, all under this object's lock ----

    synchronized void write(List<String> path, Object value) {
        Object stored = toStored(value, path);
        root = setIn(root, path, 0, stored);
        for (Registration r : registrations) {
            if (isPrefix(r.path, path) || isPrefix(path, r.path)) {
                Object now = copy(getAt(r.path));
                if (!equal(now, r.last)) {
                    r.last = now;
                    post(r.listener, new DataSnapshot(now));
                }
            }
        }
    }

    synchronized void addValueEventListener(List<String> path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        r.last = copy(getAt(path));
        registrations.add(r);
        post(listener, new DataSnapshot(r.last));
    }

    synchronized void removeValueEventListener(List<String> path, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.path.equals(path)) {
                it.remove();
            }
        }
    }

    synchronized void addSingleValueListener(List<String> path, ValueEventListener listener) {
        post(listener, new DataSnapshot(copy(getAt(path))));
    }

    private Object getAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Returns the new node for this level: value set at path[i..], empty maps pruned. */
    @SuppressWarnings("unchecked")
    private static Object setIn(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node; // removing below a leaf or an absent node changes nothing
        }
        Map<String, Object> map = node instanceof Map
                ? (Map<String, Object>) node : new LinkedHashMap<String, Object>();
        String key = path.get(i);
        Object child = setIn(map.get(key), path, i + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * Converts a value given to setValue into stored form: null stays null (remove); String and
     * Boolean as they are; whole numbers as Long, Float/Double as Double; a ServerValue resolved
     * against what is at {@code path} now; a Map by its entries; any other object as a map of its
     * public non-static fields. Null entries are dropped and an empty map is stored as null.
     */
    private Object toStored(Object value, List<String> path) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return toNumber((Number) value);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.containsKey(".sv")) {
                return resolveServerValue(map.get(".sv"), getAt(path));
            }
            for (Map.Entry<?, ?> e : map.entrySet()) {
                String key = String.valueOf(e.getKey());
                Object child = toStored(e.getValue(), append(path, key));
                if (child != null) {
                    out.put(key, child);
                }
            }
        } else {
            for (Field f : value.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                Object fieldValue;
                try {
                    fieldValue = f.get(value);
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException("Cannot read field " + f.getName(), e);
                }
                Object child = toStored(fieldValue, append(path, f.getName()));
                if (child != null) {
                    out.put(f.getName(), child);
                }
            }
        }
        return out.isEmpty() ? null : out;
    }

    private static Object toNumber(Number n) {
        if (n instanceof Double || n instanceof Float) {
            return n.doubleValue();
        }
        return n.longValue();
    }

    private static Object resolveServerValue(Object sv, Object current) {
        if ("timestamp".equals(sv)) {
            return System.currentTimeMillis();
        }
        if (sv instanceof Map && ((Map<?, ?>) sv).get("increment") instanceof Number) {
            Object delta = toNumber((Number) ((Map<?, ?>) sv).get("increment"));
            if (!(current instanceof Number)) {
                return delta;
            }
            if (current instanceof Long && delta instanceof Long) {
                return (Long) current + (Long) delta;
            }
            return ((Number) current).doubleValue() + ((Number) delta).doubleValue();
        }
        throw new IllegalArgumentException("Unknown server value: " + sv);
    }

    private static List<String> append(List<String> path, String key) {
        List<String> out = new ArrayList<String>(path);
        out.add(key);
        return out;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** A deep copy of a node, each map's children in Firebase key order. */
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        List<String> keys = new ArrayList<String>();
        for (Object k : map.keySet()) {
            keys.add((String) k);
        }
        Collections.sort(keys, KEY_ORDER);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String k : keys) {
            out.put(k, copy(map.get(k)));
        }
        return out;
    }

    /** Firebase's key order: keys that are 32-bit integers first, by value; then the others. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? Integer.valueOf((int) v) : null;
    }

    private static void post(final ValueEventListener listener, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    // ---- push keys ----

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime = 0;
    private static final int[] lastRandomChars = new int[12];

    /**
     * A 20-character key as the real client makes them: 8 characters of time in milliseconds,
     * then 12 random characters, incremented instead when the time has not moved on, so each key
     * sorts after every earlier one in this process.
     */
    static synchronized String newPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] timeChars = new char[8];
        for (int i = 7; i >= 0; i--) {
            timeChars[i] = PUSH_CHARS.charAt((int) (now % 64));
            now = now / 64;
        }
        StringBuilder key = new StringBuilder(new String(timeChars));
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastRandomChars[i] = RANDOM.nextInt(64);
            }
        } else {
            int i = 11;
            while (i >= 0 && lastRandomChars[i] == 63) {
                lastRandomChars[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastRandomChars[i]++;
            } else {
                lastPushTime++; // all 12 overflowed: move the time part on instead
                return newPushKey();
            }
        }
        for (int i = 0; i < 12; i++) {
            key.append(PUSH_CHARS.charAt(lastRandomChars[i]));
        }
        return key.toString();
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Object last;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
