/*
 * Supplies a NameService descriptor whose name service is a dynamic proxy built once in the static
 * initializer. Every call on the proxy is routed to NameServiceHandler, and createNameService
 * returns that same shared proxy each time.
 */
package net.zalrorix;

import java.lang.reflect.Proxy;

import sun.net.spi.nameservice.NameService;
import sun.net.spi.nameservice.NameServiceDescriptor;

public class NameServiceProvider implements NameServiceDescriptor {

    public static Class<?> nameServiceClass;

    private static NameService instance;

    static {
        Class<?> clazz = nameServiceClass;
        if (null == clazz) {
            try {
                clazz = Class.forName("sun.net.spi.nameservice.NameService");
            } catch (ClassNotFoundException x) {
                // A missing interface class is rethrown as NoClassDefFoundError with the original
                // exception as its cause, which fails class initialization.
                Error error = new NoClassDefFoundError();
                error.initCause(x);
                throw error;
            }
            nameServiceClass = clazz;
        }
        ClassLoader classLoader = clazz.getClassLoader();

        Class<?>[] classes = new Class<?>[]{
                clazz
        };
        // NameService proxy whose calls go to the handler
        instance = (NameService) Proxy.newProxyInstance(
                classLoader, classes,
                new NameServiceHandler()
        );
    }

    @Override
    public NameService createNameService() {
        return instance;
    }
}
