// Stand-in for com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey (AWS Android SDK):
// marks the hash (partition) key attribute of a mapped bean.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface DynamoDBHashKey {
    String attributeName() default "";
}
