package com.belnenor.cagueta

/**
 * This class is empty and declares no members.
 */
class `IpResponse$$ExternalSyntheticBackport0`
