/*
 * Stand-in for the JDK 8 name service SPI (sun.net.spi.nameservice), removed in JDK 9 and absent
 * from Android. The app calls none of its members.
 */
package sun.net.spi.nameservice;

public interface NameServiceDescriptor {
}
