package code.data.adapters.analys

/**
 * The two lists of the analysis screen: the items liked most and the items talked about most.
 */
enum class Analysis {
    MOST_POPULAR,
    MOST_INTERESTING
}
