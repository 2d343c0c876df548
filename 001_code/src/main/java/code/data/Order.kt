/*
 * Holds an order record as Gson maps it from server keys, with order_views and object_owner
 * renamed to views and owner. Numeric fields default to zero. The object's text, type, image, time
 * and url default to null, so absent keys stay null.
 */
package code.data

import com.google.gson.annotations.SerializedName

data class Order(
    @SerializedName("id")
    var id: Long = 0L,
    @SerializedName("created_time")
    var createdTime: Long = 0L,
    @SerializedName("object_id")
    var objectId: Long = 0L,
    @SerializedName("object_text")
    var objectText: String? = null,
    @SerializedName("order_count")
    var orderCount: Int = 0,
    @SerializedName("order_views")
    var views: Int = 0,
    @SerializedName("order_processed")
    var orderProcessed: Int = 0,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("object_owner")
    var owner: Long = 0L,
    @SerializedName("object_type")
    var objectType: ContentType? = null,
    @SerializedName("object_img")
    var objectImg: String? = null,
    @SerializedName("object_time")
    var objectTime: String? = null,
    @SerializedName("object_url")
    var objectUrl: String? = null,
    @SerializedName("priority")
    var priority: Int = 0)
