/*
 * Looks up a class by name and returns its public methods, inherited ones included, whose names
 * begin with "set" or "get". It counts the matches first, then fills an array of exactly that
 * size. An unknown class prints a stack trace and yields an empty array.
 */
package utility;

import java.lang.reflect.Method;

public class ClassMethodsFacade {

    private static Method[] getMethods(String className, String prefix) {
        Class<?> cls = null;
        Method[] m = new Method[0];
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // An unresolved class or any prefix other than "set" or "get" returns the empty array.
        if ((cls != null) && (prefix.equals("set") || prefix.equals("get"))) {
            Method[] allM = cls.getMethods();

            // count methods with the prefix
            int count = 0;
            for (Method element : allM)
                if (element.getName().startsWith(prefix)) count++;

            // create and fill array with methods
            m = new Method[count];
            // The counter is reset to become the write index for the second pass.
            count = 0;
            for (Method element : allM)
                if (element.getName().startsWith(prefix))
                    m[count++] = element;
        }
        return m;
    }

    public static Method[] getSetMethods(String className) {
        return getMethods(className, "set");
    }

    public static Method[] getGetMethods(String className) {
        return getMethods(className, "get");
    }
}
