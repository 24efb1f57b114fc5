/*
 * Parses JSON with the Moshi instance NetworkModule builds and maps the results to domain objects,
 * checking the fallbacks for missing keys and unreadable values. One test covers an order with
 * only its required keys; the other covers a login response without a refresh token and an add-on
 * group with a non-numeric price.
 */
package za.co.brivolia.kitchen.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import za.co.brivolia.kitchen.data.dto.AddonGroupDto
import za.co.brivolia.kitchen.data.dto.OrderDto
import za.co.brivolia.kitchen.data.dto.TokenResponse
import za.co.brivolia.kitchen.data.dto.toDomain
import za.co.brivolia.kitchen.di.NetworkModule
import za.co.brivolia.kitchen.domain.model.OrderStatus
import za.co.brivolia.kitchen.domain.model.UserRole

/** The backend's JSON through the app's Moshi (NetworkModule) into the domain, fallbacks included. */
@RunWith(AndroidJUnit4::class)
class DtoMappingTest {
    /**
     * Uses the production provider, so the adapters are the ones the app uses.
     */
    private val moshi = NetworkModule.provideMoshi()

    @Test
    fun anOrderWithoutItsOptionalFieldsTakesTheFallbacks() {
        // Absent keys go through the committed adapter's defaults constructor.
        val order = moshi.adapter(OrderDto::class.java)
            .fromJson("""{"id": "o-1", "order_number": "7", "store_id": "s-1", "status": "en_route", "total_amount": "12.50"}""")!!
            .toDomain()
        // The snake_case "en_route" maps to EN_ROUTE.
        assertEquals(OrderStatus.EN_ROUTE, order.status)
        assertEquals("pending", order.paymentStatus)
        assertEquals("delivery", order.fulfillmentMethod)
        // total_amount arrives as the string "12.50" and becomes 12.5; a delta of 0.0 demands an
        // exact match.
        assertEquals(12.5, order.totalAmount, 0.0)
        // The JSON has no version or items, so both come from the defaults.
        assertEquals(1, order.version)
        assertEquals(emptyList<Any>(), order.items)
    }

    @Test
    fun loginAndAddOnResponsesMapToTheDomain() {
        val login = moshi.adapter(TokenResponse::class.java).fromJson(
            """{"access_token": "a", "user": {"id": "u", "email": "e@x", "role": "kitchen_staff", "store_id": null}}"""
        )!!
        // refresh_token is absent from the JSON, so refreshToken is null.
        assertNull(login.refreshToken)
        val user = login.user.toDomain()
        assertEquals(UserRole.KITCHEN_STAFF, user.role)
        // An explicit JSON null for store_id stays null in the domain user.
        assertNull(user.storeId)

        val group = moshi.adapter(AddonGroupDto::class.java).fromJson(
            """{"id": "g", "name": "Extras", "items": [{"id": "a", "name": "Cheese", "price": 12}, {"id": "b", "name": "Bacon", "price": "x"}]}"""
        )!!.toDomain()
        // The number 12 becomes 12.0, and the string "x" can't be read as a number, so it falls
        // back to 0.0.
        assertEquals(listOf(12.0, 0.0), group.items.map { it.price })
        // outOfStock isn't in the JSON, so it defaults to false.
        assertFalse(group.items[0].outOfStock)
    }
}
