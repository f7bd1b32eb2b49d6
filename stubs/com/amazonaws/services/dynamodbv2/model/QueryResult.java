// Stand-in for com.amazonaws.services.dynamodbv2.model.QueryResult (AWS SDK): one page of query
// items, with the key to resume from when more remain.
package com.amazonaws.services.dynamodbv2.model;

import java.util.List;
import java.util.Map;

/**
 * Lacks the SDK result's Count, ScannedCount and ConsumedCapacity.
 */
public class QueryResult {

    private List<Map<String, AttributeValue>> items;
    private Map<String, AttributeValue> lastEvaluatedKey;

    public List<Map<String, AttributeValue>> getItems() {
        return items;
    }

    public void setItems(List<Map<String, AttributeValue>> items) {
        this.items = items;
    }

    public Map<String, AttributeValue> getLastEvaluatedKey() {
        return lastEvaluatedKey;
    }

    public void setLastEvaluatedKey(Map<String, AttributeValue> lastEvaluatedKey) {
        this.lastEvaluatedKey = lastEvaluatedKey;
    }
}
