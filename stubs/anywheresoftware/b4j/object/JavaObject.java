/*
 * Stand-in for the framework's JavaObject library: calls methods, constructors and fields of any
 * object by reflection, and turns interface calls into events.
 */
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

public class JavaObject extends AbsObjectWrapper<Object> {

    /** Wraps the module's current activity. */
    public void InitializeContext(BA ba) {
        setObject(ba.getActivity());
    }

    /** Wraps a class, whose static methods RunMethod then calls. */
    public void InitializeStatic(String className) throws ClassNotFoundException {
        setObject(findClass(className));
    }

    /** Wraps a new instance made by the public constructor that accepts the arguments. */
    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        args = args == null ? new Object[0] : args;
        for (Constructor<?> c : findClass(className).getConstructors()) {
            if (accepts(c.getParameterTypes(), args)) {
                try {
                    setObject(c.newInstance(args));
                } catch (InvocationTargetException e) {
                    throw unwrap(e);
                }
                return;
            }
        }
        throw new NoSuchMethodException(className + " constructor");
    }

    /** Calls the public method of that name whose parameters accept the arguments. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        args = args == null ? new Object[0] : args;
        Object target = getObject();
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                m.setAccessible(true);
                try {
                    return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, args);
                } catch (InvocationTargetException e) {
                    throw unwrap(e);
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    /** The value of a field (of any access) declared by the object's class or a superclass. */
    public JavaObject GetFieldJO(String name) throws Exception {
        Object target = getObject();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                JavaObject jo = new JavaObject();
                jo.setObject(f.get(target));
                return jo;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * An object implementing the interface whose calls raise {@code <prefix>_event(methodName,
     * args)} and return the sub's result, or defaultReturn when it gives null or must wait for the
     * module's resume.
     */
    public Object CreateEventFromUI(final BA ba, String interfaceName, String prefix,
            final Object defaultReturn) throws ClassNotFoundException {
        final Class<?> iface = findClass(interfaceName);
        final String event = prefix.toLowerCase(BA.cul) + "_event";
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals":
                                    return proxy == args[0];
                                case "hashCode":
                                    return System.identityHashCode(proxy);
                                default:
                                    return iface.getName() + "@"
                                            + Integer.toHexString(System.identityHashCode(proxy));
                            }
                        }
                        final Object[] result = new Object[1];
                        final Object[] eventArgs = args == null ? new Object[0] : args;
                        final String name = method.getName();
                        ba.whenRunning(new Runnable() {
                            public void run() {
                                result[0] = ba.raiseEvent2(null, false, event, false, name, eventArgs);
                            }
                        });
                        return result[0] != null ? result[0] : defaultReturn;
                    }
                });
    }

    /** A class by name; a dotted nested name (a.b.Outer.Inner) is accepted too. */
    private static Class<?> findClass(String name) throws ClassNotFoundException {
        String n = name;
        while (true) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0)
                    throw new ClassNotFoundException(name);
                n = n.substring(0, dot) + "$" + n.substring(dot + 1);
            }
        }
    }

    /** Whether the arguments fit the parameter types; boxed values fit primitive ones. */
    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i]))
                return false;
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == int.class)
            return Integer.class;
        if (primitive == boolean.class)
            return Boolean.class;
        if (primitive == long.class)
            return Long.class;
        if (primitive == float.class)
            return Float.class;
        if (primitive == double.class)
            return Double.class;
        if (primitive == short.class)
            return Short.class;
        if (primitive == byte.class)
            return Byte.class;
        return Character.class;
    }

    private static Exception unwrap(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof Error)
            throw (Error) cause;
        return cause instanceof Exception ? (Exception) cause : e;
    }
}
