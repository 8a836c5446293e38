package net.zalrorix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.InetAddress;

/**
 * Answers the name service proxy's calls with the platform's resolver: host names to addresses
 * and addresses back to host names.
 */
public class NameServiceHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "lookupAllHostAddr":
                // Every address for the name, returned in the array form the lookup expects.
                return InetAddress.getAllByName((String) args[0]);
            case "getHostByAddr":
                // When no name is found, the reverse lookup gives back the address text itself.
                return InetAddress.getByAddress((byte[]) args[0]).getHostName();
            default:
                // Any other method fails loudly rather than returning null.
                throw new UnsupportedOperationException(method.getName());
        }
    }
}
