/*
 * A signature such as "scale(float,String)" gives name scale and types float and String. invoke
 * uses the constructor's arguments whenever a call's argument count differs.
 */
package com.wiyun.engine.utils;

import java.lang.reflect.Method;

/**
 * Stand-in for WiEngine's target selector: names a public method of its target as "name" or
 * "name(type,...)", with default arguments for a call that brings none.
 */
public class TargetSelector {

    private final Object mTarget;
    private final String mName;
    private final Class<?>[] mParameterTypes;
    private final Object[] mArgs;

    public TargetSelector(Object target, String signature, Object... args) {
        mTarget = target;
        mArgs = args;
        int open = signature.indexOf('(');
        mName = open < 0 ? signature : signature.substring(0, open);
        String types = open < 0 ? "" : signature.substring(open + 1, signature.indexOf(')')).trim();
        String[] typeNames = types.isEmpty() ? new String[0] : types.split(",");
        mParameterTypes = new Class<?>[typeNames.length];
        try {
            for (int i = 0; i < typeNames.length; i++) {
                mParameterTypes[i] = typeOf(typeNames[i].trim());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(signature, e);
        }
    }

    private static Class<?> typeOf(String name) throws ClassNotFoundException {
        switch (name) {
            case "int":
                return int.class;
            case "long":
                return long.class;
            case "float":
                return float.class;
            case "double":
                return double.class;
            case "boolean":
                return boolean.class;
            case "String":
                return String.class;
            default:
                return Class.forName(name);
        }
    }

    public Object invoke(Object... args) {
        Object[] callArgs = args.length == mParameterTypes.length ? args : mArgs;
        try {
            Method method = mTarget.getClass().getMethod(mName, mParameterTypes);
            return method.invoke(mTarget, callArgs);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(mName, e);
        }
    }
}
