package code.data

import com.google.gson.annotations.SerializedName

/**
 * The app's configuration from the backend (app-configurations).
 */
class AppParams(
  /**
   * The enabled sections of the app, comma-separated AppSectionsName keys.
   */
  @SerializedName("sections")
  var sections: String = "")
