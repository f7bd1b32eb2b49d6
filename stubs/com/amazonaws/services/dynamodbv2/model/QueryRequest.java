// Stand-in for com.amazonaws.services.dynamodbv2.model.QueryRequest (AWS SDK): a key query on a
// table or one of its global secondary indexes.
package com.amazonaws.services.dynamodbv2.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class QueryRequest {

    private String tableName;
    private String indexName;
    /**
     * Starts empty rather than null as in the SDK, and keeps insertion order.
     */
    private final Map<String, Condition> keyConditions = new LinkedHashMap<>();
    private Map<String, AttributeValue> exclusiveStartKey;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public QueryRequest withTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public QueryRequest withIndexName(String indexName) {
        this.indexName = indexName;
        return this;
    }

    public QueryRequest addKeyConditionsEntry(String key, Condition value) {
        if (keyConditions.containsKey(key)) {
            throw new IllegalArgumentException("Duplicated keys (" + key + ") are provided.");
        }
        keyConditions.put(key, value);
        return this;
    }

    public void setExclusiveStartKey(Map<String, AttributeValue> exclusiveStartKey) {
        this.exclusiveStartKey = exclusiveStartKey;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIndexName() {
        return indexName;
    }

    public Map<String, Condition> getKeyConditions() {
        return keyConditions;
    }

    public Map<String, AttributeValue> getExclusiveStartKey() {
        return exclusiveStartKey;
    }
}
