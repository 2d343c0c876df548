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
  var sections: String = "",
  /**
   * Present only when a newer version of the app is out.
   */
  @SerializedName("update")
  var update: Update? = null,
  @SerializedName("ads")
  var ads: AdsData? = null,
  @SerializedName("ads_bonus")
  var adsBonus: AdsBonus? = null,
  @SerializedName("open_answer_price")
  var openAnswerPrice: Int = 0,
  @SerializedName("answer_cost")
  var answerCost: Int = 0,
  /**
   * 1 starts the app in the alternative mode (AlternativeMainActivity).
   */
  @SerializedName("alternative_mode")
  var alternativeMode: Int = 0,
  /**
   * 1 logs in through the web page (LoginActivity) instead of the native form.
   */
  @SerializedName("login_native_disabled")
  var loginNativeDisabled: Int = 0,
  /**
   * The text of the post or message that tells a friend of an avowal; <name> stands for the friend.
   */
  @SerializedName("message_template")
  var messageTemplate: String = "")
