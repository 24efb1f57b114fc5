/*
 * Converts FcmSubscriptionRequest to and from a JSON object with snake_case keys. fromJson reads
 * names through options, whose order fixes the branch indices 0 to 4. It gathers values in locals
 * and notes in mask0 which optional keys appeared, then builds the object either directly or
 * through the defaults constructor. toJson always writes the five keys in a fixed order.
 */
package za.co.brivolia.kitchen.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class FcmSubscriptionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FcmSubscriptionRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fcm_token", "device_id",
      "app_version", "os_version", "device_model")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fcmToken")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "appVersion")

  /**
   * Cached defaults constructor; a race between threads only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<FcmSubscriptionRequest>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("FcmSubscriptionRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): FcmSubscriptionRequest {
    var fcmToken: String? = null
    var deviceId: String? = null
    var appVersion: String? = null
    var osVersion: String? = null
    var deviceModel: String? = null
    // Starts with every bit set; bits 2, 3 and 4 stand for appVersion, osVersion and deviceModel,
    // and a set bit means that parameter keeps its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Required keys reject an explicit JSON null here; a key that is absent is only caught
        // after the loop, by missingProperty.
        0 -> {
          // fcmToken
          fcmToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fcmToken",
              "fcm_token", reader)
        }
        1 -> {
          // deviceId
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
        }
        2 -> {
          // appVersion
          appVersion = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null counts as
          // supplied.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // osVersion
          osVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // deviceModel
          deviceModel = nullableStringAdapter.fromJson(reader)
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
    // 0xffffffe3 is every bit except 2, 3 and 4, so this branch runs only if all three optional
    // keys appeared. For example, a body with only fcm_token, device_id and app_version leaves
    // mask0 at 0xfffffffb, so the else branch runs and osVersion and deviceModel take their
    // defaults.
    if (mask0 == 0xffffffe3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FcmSubscriptionRequest(
          fcmToken = fcmToken ?: throw Util.missingProperty("fcmToken", "fcm_token", reader),
          deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
          appVersion = appVersion,
          osVersion = osVersion,
          deviceModel = deviceModel
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FcmSubscriptionRequest> = this.constructorRef ?:
          FcmSubscriptionRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // The trailing null fills the marker parameter; mask0 tells the constructor which earlier
      // arguments to replace with defaults.
      return localConstructor.newInstance(
          fcmToken ?: throw Util.missingProperty("fcmToken", "fcm_token", reader),
          deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
          appVersion,
          osVersion,
          deviceModel,
          mask0,
          null
      )
    }
  }

  /**
   * Null optional values are passed to the writer, and whether their keys appear depends on its
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: FcmSubscriptionRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fcm_token")
    stringAdapter.toJson(writer, value_.fcmToken)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("app_version")
    nullableStringAdapter.toJson(writer, value_.appVersion)
    writer.name("os_version")
    nullableStringAdapter.toJson(writer, value_.osVersion)
    writer.name("device_model")
    nullableStringAdapter.toJson(writer, value_.deviceModel)
    writer.endObject()
  }
}
