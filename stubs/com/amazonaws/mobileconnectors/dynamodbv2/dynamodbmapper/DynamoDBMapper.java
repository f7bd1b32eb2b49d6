// Stand-in for com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper (AWS Android
// SDK): maps annotated beans to items and saves them into the client's local tables.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DynamoDBMapper {

    private final AmazonDynamoDBClient client;

    public DynamoDBMapper(AmazonDynamoDBClient client) {
        this.client = client;
    }

    /**
     * One getter/setter pair. The attribute name is the annotation's attributeName, else the
     * property name with a lower-case first letter (getUserID -> "userID").
     */
    private record Property(String name, Method getter, Method setter, boolean hashKey, boolean rangeKey) {
    }

    /** Saves the bean under its hash (and range) key; null properties are removed from the item. */
    public void save(Object object) {
        Class<?> clazz = object.getClass();
        String table = tableName(clazz);
        String hashKey = null;
        String rangeKey = null;
        Map<String, AttributeValue> values = new LinkedHashMap<>();
        for (Property p : properties(clazz)) {
            Object value = invoke(p.getter, object);
            if ((p.hashKey || p.rangeKey) && value == null) {
                throw new DynamoDBMappingException("Null key found for " + p.getter);
            }
            if (p.hashKey) {
                hashKey = p.name;
            } else if (p.rangeKey) {
                rangeKey = p.name;
            }
            values.put(p.name, toAttribute(value, p.getter.getReturnType()));
        }
        if (hashKey == null) {
            throw new DynamoDBMappingException("Public, zero-parameter hash key property must be annotated with "
                    + DynamoDBHashKey.class.getName() + " in " + clazz);
        }
        // Writes straight into the client's LocalTableStore files, where the SDK's UPDATE save
        // sends an UpdateItem request to DynamoDB.
        client.store.update(table, hashKey, rangeKey, values);
    }

    /** Turns query items into beans of the given class (an ArrayList). */
    public <T> List<T> marshallIntoObjects(Class<T> clazz, List<Map<String, AttributeValue>> itemAttributes) {
        tableName(clazz);
        List<Property> properties = properties(clazz);
        List<T> result = new ArrayList<>();
        for (Map<String, AttributeValue> item : itemAttributes) {
            T bean;
            try {
                bean = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new DynamoDBMappingException("Failed to instantiate new instance of class " + clazz, e);
            }
            for (Property p : properties) {
                AttributeValue value = item.get(p.name);
                if (value != null) {
                    invoke(p.setter, bean, fromAttribute(value, p.setter.getParameterTypes()[0], p.name));
                }
            }
            result.add(bean);
        }
        return result;
    }

    private static String tableName(Class<?> clazz) {
        DynamoDBTable table = clazz.getAnnotation(DynamoDBTable.class);
        if (table == null) {
            throw new DynamoDBMappingException("Class " + clazz + " must be annotated with " + DynamoDBTable.class);
        }
        return table.tableName();
    }

    private static List<Property> properties(Class<?> clazz) {
        List<Property> list = new ArrayList<>();
        Method[] methods = clazz.getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method m : methods) {
            String n = m.getName();
            if (m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class || m.isBridge()
                    || m.isSynthetic() || m.getReturnType() == void.class) {
                continue;
            }
            String prop = n.startsWith("get") ? n.substring(3) : n.startsWith("is") ? n.substring(2) : "";
            if (prop.isEmpty()) {
                continue;
            }
            DynamoDBHashKey hash = m.getAnnotation(DynamoDBHashKey.class);
            DynamoDBRangeKey range = m.getAnnotation(DynamoDBRangeKey.class);
            DynamoDBAttribute attr = m.getAnnotation(DynamoDBAttribute.class);
            Method setter;
            try {
                setter = clazz.getMethod("set" + prop, m.getReturnType());
            } catch (NoSuchMethodException e) {
                if (hash != null || range != null || attr != null) {
                    throw new DynamoDBMappingException("Expected a public, one-argument method called set" + prop
                            + " on class " + clazz.getName());
                }
                continue;
            }
            String name = hash != null ? hash.attributeName() : range != null ? range.attributeName()
                    : attr != null ? attr.attributeName() : "";
            if (name.isEmpty()) {
                name = prop.substring(0, 1).toLowerCase(Locale.ENGLISH) + prop.substring(1);
            }
            list.add(new Property(name, m, setter, hash != null, range != null));
        }
        return list;
    }

    private static AttributeValue toAttribute(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            return new AttributeValue().withS((String) value);
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
            return new AttributeValue().withN(value.toString());
        }
        // Only String, int/Integer and long/Long are mapped here, where the SDK's mapper also
        // handles types such as Boolean, Double, Date and sets.
        throw new DynamoDBMappingException("Unsupported type: " + type);
    }

    private static Object fromAttribute(AttributeValue value, Class<?> type, String name) {
        try {
            if (type == String.class && value.getS() != null) {
                return value.getS();
            }
            if ((type == int.class || type == Integer.class) && value.getN() != null) {
                return Integer.parseInt(value.getN());
            }
            if ((type == long.class || type == Long.class) && value.getN() != null) {
                return Long.parseLong(value.getN());
            }
        } catch (NumberFormatException e) {
            throw new DynamoDBMappingException("Couldn't unmarshall value " + value + " for " + name, e);
        }
        throw new DynamoDBMappingException("Expected " + type.getSimpleName() + " in value " + value + " for " + name);
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new DynamoDBMappingException("Couldn't invoke " + method, e);
        }
    }
}
