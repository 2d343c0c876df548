package code.network.serialization

/**
 * The Serializer the app binds (BaseAppModule.provideSerializer), backed by Gson.
 */
class GsonSerializer : Serializer
