// Stand-in for com.amazonaws.services.dynamodbv2.model.AttributeValue (AWS SDK): a string (S) or
// number (N) attribute value of a DynamoDB item.
package com.amazonaws.services.dynamodbv2.model;

import java.util.Objects;

/**
 * Only S and N exist here; the SDK class also has binary, boolean, set, list and map values.
 */
public class AttributeValue {

    private String s;
    private String n;

    public AttributeValue withS(String s) {
        this.s = s;
        return this;
    }

    public AttributeValue withN(String n) {
        this.n = n;
        return this;
    }

    public String getS() {
        return s;
    }

    public String getN() {
        return n;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AttributeValue)) {
            return false;
        }
        AttributeValue other = (AttributeValue) o;
        return Objects.equals(s, other.s) && Objects.equals(n, other.n);
    }

    @Override
    public int hashCode() {
        return Objects.hash(s, n);
    }

    @Override
    public String toString() {
        return s != null ? "{S: " + s + "}" : "{N: " + n + "}";
    }
}
