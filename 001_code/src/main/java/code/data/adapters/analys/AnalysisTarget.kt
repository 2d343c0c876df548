package code.data.adapters.analys

/**
 * What the analysis screen ranks: the account's wall posts, photos or videos.
 */
enum class AnalysisTarget {
    POST,
    PHOTO,
    VIDEO
}
