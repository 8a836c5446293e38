/*
 * Stand-in for the JDK 8 name service SPI (sun.net.spi.nameservice), removed in JDK 9 and absent
 * from Android: just the interface that net.zalrorix.NameServiceProvider proxies.
 */
package sun.net.spi.nameservice;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface NameService {
    InetAddress[] lookupAllHostAddr(String host) throws UnknownHostException;

    String getHostByAddr(byte[] addr) throws UnknownHostException;
}
