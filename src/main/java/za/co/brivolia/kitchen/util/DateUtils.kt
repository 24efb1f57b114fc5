/*
 * Parses ISO-8601 text into Johannesburg time and turns it into display strings for age, clock
 * time, today checks and rand amounts; every helper goes through parseIsoDateTime and yields an
 * empty string or false on unparseable input.
 */
package za.co.brivolia.kitchen.util

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

private val SAST = ZoneId.of("Africa/Johannesburg")

// Tries an instant, then a zoned date-time, then a local date-time; null if none parse.
fun parseIsoDateTime(iso: String): ZonedDateTime? {
    return try {
        Instant.parse(iso).atZone(SAST)
    } catch (e: Exception) {
        try {
            ZonedDateTime.parse(iso).withZoneSameInstant(SAST)
        } catch (e1: Exception) {
            try {
                LocalDateTime.parse(iso).atZone(SAST)
            } catch (e2: Exception) {
                null
            }
        }
    }
}

fun relativeTime(iso: String): String {
    val dt = parseIsoDateTime(iso) ?: return ""
    val now = ZonedDateTime.now(SAST)
    // Whole minutes truncate, so 150 minutes shows "2h ago" and 1440 shows "1d ago"; future times
    // give negative minutes and land in "just now".
    val minutes = ChronoUnit.MINUTES.between(dt, now)
    return when {
        minutes < 1 -> "just now"
        minutes < 60 -> "${minutes}m ago"
        minutes < 1440 -> "${minutes / 60}h ago"
        else -> "${minutes / 1440}d ago"
    }
}

fun formatTime(iso: String): String {
    val dt = parseIsoDateTime(iso) ?: return ""
    return dt.format(DateTimeFormatter.ofPattern("HH:mm"))
}

fun isToday(iso: String): Boolean {
    val dt = parseIsoDateTime(iso) ?: return false
    return dt.toLocalDate() == LocalDate.now(SAST)
}

/**
 * 12.5 becomes "R12.50"; the decimal mark follows the default locale.
 */
fun formatCurrency(amount: Double): String = "R%.2f".format(amount)
