// Stand-in for com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute (AWS Android SDK):
// marks a mapped attribute of a bean, under attributeName.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface DynamoDBAttribute {
    String attributeName() default "";
}
