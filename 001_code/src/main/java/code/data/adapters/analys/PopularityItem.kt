/*
 * Holds one post's like, comment and repost counts, each with its share of an overall total as a
 * percentage. Each set...Stats method stores the count, derives the percentage and returns this so
 * the calls can be chained.
 */
package code.data.adapters.analys

data class PopularityItem constructor(private val id: Long? = null,
                                      val date: String? = null,
                                      private val title: String? = null,

                                      val preview: String? = null,

                                      var likeCount: Int = 0,
                                      var likePercent: Float = 0F,

                                      var commentsCount: Int = 0,
                                      var commentsPercent: Float = 0F,

                                      var repostsCount: Int = 0,
                                      var repostsPercent: Float = 0F) {

    fun setLikeStats(likeCount: Int, overallLikeCount: Int): PopularityItem {
        this.likeCount = likeCount
        // Rounds up: 3 of 7 likes gives 42.857…, stored as 43. An overall count of zero divides by
        // zero in floats, giving Infinity, or NaN when the count is also zero.
        this.likePercent = Math.ceil((likeCount / overallLikeCount.toFloat() * 100).toDouble()).toFloat()
        return this
    }

    fun setCommentsStats(commentsCount: Int, overallCommentsCount: Int): PopularityItem {
        this.commentsCount = commentsCount
        this.commentsPercent = Math.ceil((commentsCount / overallCommentsCount.toFloat() * 100).toDouble()).toFloat()
        return this
    }

    fun setRepostsStats(repostsCount: Int, overallRepostsCount: Int): PopularityItem {
        this.repostsCount = repostsCount
        this.repostsPercent = Math.ceil((repostsCount / overallRepostsCount.toFloat() * 100).toDouble()).toFloat()
        return this
    }
}
