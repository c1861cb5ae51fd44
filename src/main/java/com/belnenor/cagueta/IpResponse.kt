/*
 * Holds the fields Gson maps from the IP lookup reply; IpSearch checks status to tell a successful
 * lookup from a failed one.
 */
package com.belnenor.cagueta

data class IpResponse(
    val status: String,
    val country: String,
    val countryCode: String,
    val region: String,
    val regionName: String,
    val city: String,
    val zip: String,
    val lat: Double,
    val lon: Double,
    val timezone: String,
    val isp: String,
    val org: String,
    val query: String
)
