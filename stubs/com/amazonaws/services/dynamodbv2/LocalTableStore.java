// Stand-in internals, no AWS SDK class: the local DynamoDB tables behind AmazonDynamoDBClient,
// DynamoDBMapper and AmazonSNSClient. One serialized file per table in the folder named by the
// system property tornerix.aws.dir (default <java.io.tmpdir>/tornerix-aws).
package com.amazonaws.services.dynamodbv2;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LocalTableStore {

    /** All reads and writes of every table go through this lock. */
    public static final Object LOCK = new Object();
    /** Items per query page; more give a LastEvaluatedKey, as DynamoDB's 1 MB limit does. */
    public static final int PAGE_SIZE = 100;

    public final File dir;

    public LocalTableStore() {
        this(new File(System.getProperty("tornerix.aws.dir",
                new File(System.getProperty("java.io.tmpdir"), "tornerix-aws").getPath())));
    }

    public LocalTableStore(File dir) {
        this.dir = dir;
    }

    /** One table: its key schema (set by the first write) and its items by key. */
    private static class Table {
        String hashKey;
        String rangeKey;
        LinkedHashMap<String, Map<String, AttributeValue>> items = new LinkedHashMap<>();

        String idOf(Map<String, AttributeValue> item) {
            AttributeValue range = rangeKey == null ? null : item.get(rangeKey);
            return encode(item.get(hashKey)) + "\u0000" + (range == null ? "" : encode(range));
        }
    }

    /**
     * Writes one item by its hash (and range) key: non-null values are set, null values removed,
     * attributes not named are kept (the mapper's UPDATE save).
     */
    public void update(String tableName, String hashKey, String rangeKey, Map<String, AttributeValue> values) {
        synchronized (LOCK) {
            Table t = read(tableName);
            if (t.hashKey == null) {
                t.hashKey = hashKey;
                t.rangeKey = rangeKey;
            } else if (!t.hashKey.equals(hashKey) || !Objects.equals(t.rangeKey, rangeKey)) {
                throw validation("The provided key element does not match the schema of " + tableName);
            }
            for (String key : rangeKey == null ? List.of(hashKey) : List.of(hashKey, rangeKey)) {
                AttributeValue v = values.get(key);
                if (v == null || (v.getS() != null && v.getS().isEmpty())) {
                    throw validation("One or more parameter values are not valid. The AttributeValue for a key"
                            + " attribute cannot contain an empty string value. Key: " + key);
                }
            }
            String id = t.idOf(values);
            Map<String, AttributeValue> item = new LinkedHashMap<>();
            if (t.items.containsKey(id)) {
                item.putAll(t.items.get(id));
            }
            for (Map.Entry<String, AttributeValue> e : values.entrySet()) {
                if (e.getValue() == null) {
                    item.remove(e.getKey());
                } else {
                    item.put(e.getKey(), e.getValue());
                }
            }
            t.items.put(id, item);
            write(tableName, t);
        }
    }

    /** The item with this key, or null. */
    public Map<String, AttributeValue> get(String tableName, Map<String, AttributeValue> key) {
        synchronized (LOCK) {
            Table t = read(tableName);
            if (t.hashKey == null) {
                return null;
            }
            Map<String, AttributeValue> item = t.items.get(t.idOf(key));
            return item == null ? null : new LinkedHashMap<>(item);
        }
    }

    /**
     * Query on the table's key, or on a global secondary index named "<hash>-index" or
     * "<hash>-<range>-index" (the key attributes are read from the name). Items come sorted by
     * the range key, PAGE_SIZE at a time.
     */
    public QueryResult query(QueryRequest request) {
        String tableName = request.getTableName();
        if (tableName == null) {
            throw validation("1 validation error detected: Value null at 'tableName' failed to satisfy constraint");
        }
        Map<String, Condition> conditions = request.getKeyConditions();
        Table t;
        synchronized (LOCK) {
            t = read(tableName);
        }
        QueryResult result = new QueryResult();
        result.setItems(new ArrayList<>());
        String indexName = request.getIndexName();
        String hash = t.hashKey;
        String range = t.rangeKey;
        if (indexName != null) {
            String[] parts = indexName.endsWith("-index")
                    ? indexName.substring(0, indexName.length() - 6).split("-") : new String[0];
            if (parts.length == 1 || parts.length == 2) {
                hash = parts[0];
                range = parts.length == 2 ? parts[1] : null;
            } else {
                throw validation("The table does not have the specified index: " + indexName);
            }
        }
        if (hash == null) {
            return result; // table never written: no items
        }
        Condition hashCondition = conditions.get(hash);
        if (hashCondition == null || !"EQ".equals(hashCondition.getComparisonOperator())) {
            throw validation("Query condition missed key schema element: " + hash);
        }
        for (Map.Entry<String, Condition> e : conditions.entrySet()) {
            if (!e.getKey().equals(hash) && !e.getKey().equals(range)) {
                throw validation("Query condition missed key schema element: " + e.getKey());
            }
            List<AttributeValue> args = e.getValue().getAttributeValueList();
            if (args == null || args.size() != 1) {
                throw validation("One or more parameter values were invalid: Invalid number of argument(s) for the "
                        + e.getValue().getComparisonOperator() + " ComparisonOperator");
            }
        }

        List<Map<String, AttributeValue>> found = new ArrayList<>();
        for (Map<String, AttributeValue> item : t.items.values()) {
            if (range != null && indexName != null && !item.containsKey(range)) {
                continue; // not projected into a sparse index
            }
            boolean all = true;
            for (Map.Entry<String, Condition> e : conditions.entrySet()) {
                all &= matches(item.get(e.getKey()), e.getValue());
            }
            if (all) {
                found.add(item);
            }
        }
        final String sortKey = range;
        Comparator<Map<String, AttributeValue>> order = (a, b) -> {
            int c = sortKey == null ? 0 : compare(a.get(sortKey), b.get(sortKey));
            return c != 0 ? c : t.idOf(a).compareTo(t.idOf(b));
        };
        found.sort(order);
        Map<String, AttributeValue> start = request.getExclusiveStartKey();
        int from = 0;
        if (start != null) {
            while (from < found.size() && order.compare(found.get(from), start) <= 0) {
                from++;
            }
        }
        int to = Math.min(found.size(), from + PAGE_SIZE);
        for (Map<String, AttributeValue> item : found.subList(from, to)) {
            result.getItems().add(new LinkedHashMap<>(item));
        }
        if (to < found.size()) {
            Map<String, AttributeValue> last = found.get(to - 1);
            Map<String, AttributeValue> key = new LinkedHashMap<>();
            for (String name : new String[]{t.hashKey, t.rangeKey, hash, range}) {
                if (name != null && last.containsKey(name)) {
                    key.put(name, last.get(name));
                }
            }
            result.setLastEvaluatedKey(key);
        }
        return result;
    }

    private static boolean matches(AttributeValue value, Condition condition) {
        AttributeValue arg = condition.getAttributeValueList().get(0);
        if (value == null || (value.getS() == null) != (arg.getS() == null)) {
            return false;
        }
        int c = compare(value, arg);
        switch (condition.getComparisonOperator()) {
            case "EQ":
                return c == 0;
            case "GT":
                return c > 0;
            default:
                throw validation("Unsupported operator on KeyConditions: " + condition.getComparisonOperator());
        }
    }

    /** Strings by character, numbers by value; a missing value sorts first. */
    private static int compare(AttributeValue a, AttributeValue b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a.getS() != null && b.getS() != null) {
            return a.getS().compareTo(b.getS());
        }
        if (a.getN() != null && b.getN() != null) {
            return new BigDecimal(a.getN()).compareTo(new BigDecimal(b.getN()));
        }
        return a.getS() != null ? 1 : -1;
    }

    private static String encode(AttributeValue v) {
        return v.getS() != null ? "S" + v.getS() : "N" + v.getN();
    }

    private static AttributeValue decode(String s) {
        return s.charAt(0) == 'S' ? new AttributeValue().withS(s.substring(1)) : new AttributeValue().withN(s.substring(1));
    }

    private static AmazonServiceException validation(String message) {
        return new AmazonServiceException(message, "ValidationException");
    }

    private File fileOf(String tableName) {
        if (!tableName.matches("[A-Za-z0-9_.-]{3,255}")) {
            throw validation("Invalid table name: " + tableName);
        }
        return new File(dir, tableName + ".ser");
    }

    /** File layout: HashMap {hashKey, rangeKey, items: LinkedHashMap<id, HashMap<attr, "S…"|"N…">>}. */
    @SuppressWarnings("unchecked")
    private Table read(String tableName) {
        File file = fileOf(tableName);
        Table t = new Table();
        if (!file.exists()) {
            return t;
        }
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file.toPath()))) {
            HashMap<String, Object> data = (HashMap<String, Object>) in.readObject();
            t.hashKey = (String) data.get("hashKey");
            t.rangeKey = (String) data.get("rangeKey");
            Map<String, HashMap<String, String>> items = (Map<String, HashMap<String, String>>) data.get("items");
            for (Map.Entry<String, HashMap<String, String>> e : items.entrySet()) {
                Map<String, AttributeValue> item = new LinkedHashMap<>();
                e.getValue().forEach((k, v) -> item.put(k, decode(v)));
                t.items.put(e.getKey(), item);
            }
            return t;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new AmazonServiceException("Cannot read table file " + file + ": " + e, "InternalServerError");
        }
    }

    private void write(String tableName, Table t) {
        File file = fileOf(tableName);
        LinkedHashMap<String, HashMap<String, String>> items = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, AttributeValue>> e : t.items.entrySet()) {
            HashMap<String, String> item = new LinkedHashMap<>();
            e.getValue().forEach((k, v) -> item.put(k, encode(v)));
            items.put(e.getKey(), item);
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("hashKey", t.hashKey);
        data.put("rangeKey", t.rangeKey);
        data.put("items", items);
        try {
            Files.createDirectories(dir.toPath());
            File tmp = new File(dir, tableName + ".ser.tmp");
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(tmp.toPath()))) {
                out.writeObject(data);
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new AmazonServiceException("Cannot write table file " + file + ": " + e, "InternalServerError");
        }
    }
}
