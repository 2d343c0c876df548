/*
 * Server description of an app update: versions with min and max, url with an is-app flag, type,
 * text and package.
 */
package code.data

import com.google.gson.annotations.SerializedName

data class Update(
  @SerializedName("version")
  var version: Int,
  @SerializedName("version_min")
  var versionMin: Int,
  @SerializedName("version_max")
  var versionMax: Int,
  @SerializedName("url")
  var url: String,
  @SerializedName("type")
  var type: Int,
  @SerializedName("text")
  var text: String,
  @SerializedName("url_is_app")
  var urlIsApp: Int,
  @SerializedName("package")
  var packageName: String)
