// Stand-in for com.amazonaws.util.AWSRequestMetrics (AWS SDK): times the events of one client call.
package com.amazonaws.util;

import java.util.EnumMap;
import java.util.Map;

public class AWSRequestMetrics {

    public enum Field {
        ClientExecuteTime
    }

    private final Map<Field, Long> started = new EnumMap<>(Field.class);
    public final Map<Field, Long> elapsedNanos = new EnumMap<>(Field.class);

    public void startEvent(Field field) {
        started.put(field, System.nanoTime());
    }

    public void endEvent(Field field) {
        Long start = started.remove(field);
        if (start != null) {
            elapsedNanos.put(field, System.nanoTime() - start);
        }
    }
}
