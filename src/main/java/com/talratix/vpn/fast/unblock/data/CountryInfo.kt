/*
 * A single shared, mutable country record whose name starts as France and whose code and city
 * start blank.
 */
package com.talratix.vpn.fast.unblock.data

object CountryInfo {
    var countryName = "France"
    var countryCode: String = ""
    var city: String = ""
}
