package net.zalrorix

import java.net.InetAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import sun.net.spi.nameservice.NameService

class NameServiceProviderTest {

    @Test
    fun providerLoadsAndTheProxyResolvesWithThePlatform() {
        Class.forName(NameServiceProvider::class.java.name)
        assertSame(NameService::class.java, NameServiceProvider.nameServiceClass)

        val service = NameServiceProvider().createNameService()
        val addresses = service.lookupAllHostAddr("localhost")
        // The emptiness check matters because all() is true for an empty array.
        assertTrue(addresses.isNotEmpty() && addresses.all(InetAddress::isLoopbackAddress))
        assertEquals("localhost", service.getHostByAddr(byteArrayOf(127, 0, 0, 1)))
    }
}
