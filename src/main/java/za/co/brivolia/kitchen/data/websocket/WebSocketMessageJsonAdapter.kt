/*
 * Converts WebSocketMessage objects to and from JSON objects keyed type, order_id, order_number,
 * status and customer_name. fromJson reads keys in any order by matching them against the options
 * table and skips unknown keys. It records in a bit mask which optional keys appeared. It then
 * calls the primary constructor, or, if any optional key was absent, a reflectively found
 * constructor that takes the mask so those fields keep their declared defaults. toJson writes the
 * same five keys in a fixed order, and both directions share the two string adapters built once
 * from the Moshi instance.
 */
package za.co.brivolia.kitchen.data.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class WebSocketMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebSocketMessage>() {
  /**
   * Index order here matches the when branches in fromJson, so 0 is type and 4 is customer_name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type",
      "order_id",
      "order_number",
      "status",
      "customer_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "orderId")

  @Volatile
  private var constructorRef: Constructor<WebSocketMessage>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("WebSocketMessage").append(')')
    }

  override fun fromJson(reader: JsonReader): WebSocketMessage {
    var type: String? = null
    var orderId: String? = null
    var orderNumber: String? = null
    var status: String? = null
    var customerName: String? = null
    // Starts with every bit set, and bits 1 to 4 are cleared as order_id, order_number, status and
    // customer_name are read, while bit 0 for type is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // type
          type = stringAdapter.fromJson(reader)
          // An explicit JSON null for type fails here, while an absent type fails later with a
          // missing-property error.
          if (type === null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        1 -> {
          orderId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          orderNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          customerName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Matches only when all four optional keys were read, even with null values; reading just type
    // and order_id leaves 0xfffffffd, so the constructor path below runs instead.
    if (mask0 == 0xffffffe1.toInt()) {
      return WebSocketMessage(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        orderId = orderId,
        orderNumber = orderNumber,
        status = status,
        customerName = customerName,
      )
    }
    // Cached after the first lookup; set bits in mask0 tell this constructor which arguments to
    // replace with their defaults.
    val localConstructor: Constructor<WebSocketMessage> = this.constructorRef ?:
        WebSocketMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
      type ?: throw Util.missingProperty("type", "type", reader),
      orderId,
      orderNumber,
      status,
      customerName,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: WebSocketMessage?) {
    if (value_ === null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("order_id")
    nullableStringAdapter.toJson(writer, value_.orderId)
    writer.name("order_number")
    nullableStringAdapter.toJson(writer, value_.orderNumber)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("customer_name")
    nullableStringAdapter.toJson(writer, value_.customerName)
    writer.endObject()
  }
}
