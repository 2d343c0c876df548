/*
 * Gson deserializer that checks the response envelope's status before it builds the typed result.
 */
package code.network.api

import code.utils.Tools
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ResponseDeserializer : JsonDeserializer<Any> {

    private val gson = Gson()

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Any? {
        return parseResponse(json, typeOfT, context)
    }

    fun parseResponse(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ApiResponse<*> {
        if (json != null && json.isJsonObject) {
            val response = gson.fromJson(json, ApiResponse::class.java)
            // The envelope is first read untyped only to check its status. For example, 404 throws
            // ClientException with the message, code and status, 401 also sets global error 1, and
            // 201 passes.
            if (response.status !in 200..299) {
                if (response.status == 401) Tools.setGlobalError(1)
                throw ClientException(response.message, response.code, response.status)
            }
        }
        // Non-object JSON skips the check, and the typed parse uses this class's own Gson rather
        // than the given context.
        return gson.fromJson<ApiResponse<*>>(json, typeOfT)
    }
}
