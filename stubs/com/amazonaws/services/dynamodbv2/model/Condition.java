// Stand-in for com.amazonaws.services.dynamodbv2.model.Condition (AWS SDK): one key condition of a
// query (operator plus its values).
package com.amazonaws.services.dynamodbv2.model;

import java.util.Arrays;
import java.util.List;

public class Condition {

    private String comparisonOperator;
    private List<AttributeValue> attributeValueList;

    public Condition withComparisonOperator(ComparisonOperator op) {
        this.comparisonOperator = op.toString();
        return this;
    }

    public Condition withAttributeValueList(AttributeValue... values) {
        // Replaces the list, whereas the SDK appends to any existing one.
        this.attributeValueList = Arrays.asList(values);
        return this;
    }

    public String getComparisonOperator() {
        return comparisonOperator;
    }

    public List<AttributeValue> getAttributeValueList() {
        return attributeValueList;
    }
}
